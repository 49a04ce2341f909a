/*
 * Passive view for OrderPresenter. onCreate binds the views, reads the review flag and builds the
 * presenter with an OrderRepositoryImpl and that flag. It then binds itself, wires pay, clear and
 * back to presenter calls, and calls init followed by getData. After that the presenter drives the
 * screen through the OrderView methods, which switch between progress, error, empty and list views
 * and fill the adapters. A change of quantity in the item adapter comes back to the presenter as
 * an updatePricesInSummary call. onDestroy unbinds the presenter.
 */
package me.nortato.library.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;
import me.nortato.library.adapters.FeesAdapter;
import me.nortato.library.entities.order.Order;
import me.nortato.library.entities.order.OrderItem;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.fragments.confirmations.EmptyOrderConfirmationModal;
import me.nortato.library.fragments.modals.ProductsUnavailableModalFragment;
import me.nortato.library.fragments.modals.VenueClosedModalFragment;
import me.nortato.library.other.ui.OrderItemListAdapter;
import me.nortato.library.presenters.OrderPresenter;
import me.nortato.library.respositories.OrderRepositoryImpl;
import me.nortato.library.views.OrderView;

import rx.functions.Action1;

/**
 * The basket: the items of the venue's open order with their quantities, the fees and the total
 * priced by the server, and pay. With the "review" extra it shows a placed order instead.
 */
public class OrderActivity extends AppCompatActivity implements OrderView {

    OrderPresenter presenter;
    OrderItemListAdapter adapter;
    ListView itemList, feesList;
    TextView total, minimum, empty, error;
    Button payButton;
    View progress;
    boolean isReview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NortatoApplication.getInstance().getApplicationComponent().inject(this);
        setContentView(R.layout.order_activity);

        itemList = (ListView) findViewById(R.id.order_items_list);
        feesList = (ListView) findViewById(R.id.order_fees_list);
        total = (TextView) findViewById(R.id.order_total);
        minimum = (TextView) findViewById(R.id.order_minimum);
        empty = (TextView) findViewById(R.id.order_empty);
        error = (TextView) findViewById(R.id.order_error);
        payButton = (Button) findViewById(R.id.order_pay_button);
        progress = findViewById(R.id.order_progress);

        // Defaults to false when the extra is absent.
        isReview = getIntent().getBooleanExtra("review", false);
        presenter = new OrderPresenter(new OrderRepositoryImpl(), isReview);
        // Bound before init and getData, so every callback those calls trigger reaches this view.
        presenter.bindView(this);

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.pay();
            }
        });
        findViewById(R.id.order_clear_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirmClearBasket supplies the listener that the modal runs. The basket is
                // cleared only when the user confirms.
                EmptyOrderConfirmationModal.setOnConfirmListener(presenter.confirmClearBasket()).show(getSupportFragmentManager());
            }
        });
        findViewById(R.id.order_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.goBack();
            }
        });

        // init runs before getData, in this fixed order.
        presenter.init();
        presenter.getData();
    }

    @Override
    public void showContentUi(Order order, Venue venue, boolean isReview) {
        progress.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        itemList.setVisibility(View.VISIBLE);
        // The basket items are copied into a new ArrayList, so the adapter works on its own list.
        adapter = new OrderItemListAdapter(this, venue, isReview, new ArrayList<OrderItem>(order.getBasketItems()));
        itemList.setAdapter(adapter);
        // Every emission triggers a price update, whatever value it carries. Each call to
        // showContentUi subscribes on the new adapter.
        adapter.getQuantityObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                presenter.updatePricesInSummary();
            }
        });
    }

    @Override
    public void showErrorUi() {
        progress.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingUi() {
        progress.setVisibility(View.VISIBLE);
        error.setVisibility(View.GONE);
    }

    @Override
    public void setPaymentButtonEnabled(boolean enabled) {
        payButton.setEnabled(enabled);
    }

    @Override
    public void clearAdapter() {
        // The adapter is null until showContentUi first runs, and then there is nothing to clear.
        if (adapter != null) {
            adapter.emptyItems();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setReviewMode() {
        findViewById(R.id.order_clear_button).setVisibility(View.GONE);
        // Review mode hides clearing and relabels pay as OK. The click still goes to
        // presenter.pay, which knows the flag.
        payButton.setText(R.string.ok);
    }

    @Override
    public void startProductsUnavailableModal(String unavailableProducts) {
        new ProductsUnavailableModalFragment().setMissingProducts(unavailableProducts).show(getSupportFragmentManager());
    }

    @Override
    public void showMinimumOrderUi(boolean enabled, String orderMinimum) {
        minimum.setVisibility(enabled ? View.VISIBLE : View.GONE);
        // The text is set even while the view is hidden, so it is already correct when shown.
        minimum.setText(getString(R.string.minimum_order, orderMinimum));
    }

    @Override
    public void showEmptyUi() {
        progress.setVisibility(View.GONE);
        itemList.setVisibility(View.GONE);
        empty.setVisibility(View.VISIBLE);
        // An empty basket also disables payment.
        payButton.setEnabled(false);
    }

    @Override
    public void showOrderTotalUi(String orderTotal) {
        progress.setVisibility(View.GONE);
        total.setText(orderTotal);
    }

    @Override
    public void showFeesUi(List<Order.Fee> fees) {
        // A null fee list becomes an empty adapter, which clears any rows shown before.
        feesList.setAdapter(new FeesAdapter(this, fees == null ? new ArrayList<Order.Fee>() : fees));
    }

    @Override
    public void startVenueClosedModal() {
        new VenueClosedModalFragment().show(getSupportFragmentManager());
    }

    @Override
    public void showProgressDialogUi(boolean show) {
        progress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finishActivity(boolean success) {
        // The caller sees RESULT_OK or RESULT_CANCELED according to the presenter's success flag.
        setResult(success ? RESULT_OK : RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.fade_none, R.anim.bottom_slide_out);
    }

    @Override
    public void startLoginSelectionActivity() {
        startActivity(new Intent(this, LoginSelectionActivity.class));
    }

    @Override
    public void startPaymentActivity() {
        Intent intent = new Intent(this, PaymentActivity.class);
        // Forwards the venue id this screen received; 0 if it was absent.
        intent.putExtra("venue_id", getIntent().getIntExtra("venue_id", 0));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unbinds before super.onDestroy so the presenter stops calling into the activity that is
        // being destroyed.
        presenter.unbindView(this);
        super.onDestroy();
    }
}
