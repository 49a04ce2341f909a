/*
 * Shows one past order: the header details, the list of ordered items and a footer with the price
 * breakdown. onCreate reads the order id from the "id" extra, using -1 when it is absent, creates
 * an IndividualHistoryPresenter for that id, binds to it and asks it for data. The
 * IndividualHistoryView methods then show the loading indicator, the header, the full order with
 * its footer, or a not-logged-in dialog. The back button and the system back key both go through
 * exitActivity, which clears the list adapter and finishes after the shared-element transition.
 */
package me.nortato.library.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.math.BigDecimal;

import me.nortato.library.R;
import me.nortato.library.adapters.HistoryOrderReviewAdapter;
import me.nortato.library.entities.order.OrderHistoryViewData;
import me.nortato.library.entities.order.OrderStatus;
import me.nortato.library.fragments.modals.NotLoggedInModalFragment;
import me.nortato.library.other.Utils;
import me.nortato.library.other.ui.MaterialMenuView;
import me.nortato.library.presenters.IndividualHistoryPresenter;
import me.nortato.library.views.IndividualHistoryView;

public class HistoryIndividualOrderActivity extends BaseActivity implements IndividualHistoryView {

    @Bind(R.id.his_bck_btn) MaterialMenuView backButton;
    @Bind(R.id.ord_his_productList) ListView list;
    @Bind(R.id.hist_rev_topbar) RelativeLayout orderTopLayout;
    @Bind(R.id.order_his_date) TextView dateTitle;
    @Bind(R.id.history_loading) CircularProgressView loading;
    @Bind(R.id.hist_rev_code) TextView code;
    @Bind(R.id.hist_rev_venue) TextView venue;
    @Bind(R.id.hist_rev_payment_card) TextView cardUsed;

    /**
     * Replaced with a new holder, bound to a freshly inflated footer, on each showOrderUi call.
     */
    public FooterViewHolder footer;

    IndividualHistoryPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transition feature must be requested before super.onCreate and setContentView add
        // any content.
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_history_review_activity);
        ButterKnife.bind(this);
        int orderId = getIntent().getIntExtra("id", -1);
        presenter = new IndividualHistoryPresenter(orderId);
        presenter.bindView(this);
        presenter.getData();
    }

    @OnClick(R.id.his_bck_btn)
    void onBackClick() {
        exitActivity();
    }

    @Override
    public void showOrderHistoryUi(OrderHistoryViewData data) {
        code.setText(data.getCode());
        venue.setText(data.getTitle());
        dateTitle.setText(data.getDate());
    }

    @Override
    public void showOrderUi(OrderHistoryViewData data) {
        loading.setVisibility(View.GONE);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating with the list as parent but attachToRoot false gives the footer the list's
        // layout params without adding it; it is added as a footer below.
        View footerView = inflater.inflate(R.layout.order_history_review_footer, list, false);
        footer = new FooterViewHolder();
        ButterKnife.bind(footer, footerView);

        // With no card number, the payment text is left as the layout defines it.
        if (data.getCardNumber() != null) {
            String cardUsedText = getString(R.string.paid_by_card_ending) + " " + data.getCardNumber();
            cardUsed.setText(cardUsedText);
        }
        // A CLOSED order shows the full total. Any other status shows the amount under a refund
        // label named after the status, and the total as zero in the order's currency.
        if (data.getStatus() == OrderStatus.CLOSED) {
            footer.total.setText(data.getTotal());
        } else {
            String orderStatusString = OrderStatus.getStringForId(data.getStatus());
            footer.refund.setVisibility(View.VISIBLE);
            footer.refundLabel.setVisibility(View.VISIBLE);
            footer.refundLabel.setText(orderStatusString);
            footer.refund.setText(data.getTotal());
            // Example: a refunded order shows its amount next to the status label, and the total
            // line shows zero formatted in the same currency.
            footer.total.setText(Utils.formatPrice(BigDecimal.ZERO, data.getCurrencyCode()));
        }
        footer.gratuity.setText(data.getGratuity());
        footer.discount.setText(data.getDiscount());
        footer.tax.setText(data.getTax());
        footer.subtotal.setText(data.getSubtotal());
        footer.fees.setText(data.getFees());

        HistoryOrderReviewAdapter adapter = new HistoryOrderReviewAdapter(this, data.getItems(), data.getCurrencyCode());
        // Turns off the overscroll effect at the list's ends.
        list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        list.setAdapter(adapter);
        // Added after the adapter is set, the footer appears below the last item.
        list.addFooterView(footerView);
    }

    @Override
    public void showLoadingUi() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorUi() {
        // INVISIBLE hides the top bar but keeps its space. The dialog reports the user's choice
        // through the presenter's notLoggedInConfirm callback.
        orderTopLayout.setVisibility(View.INVISIBLE);
        new NotLoggedInModalFragment()
                .setCallback(presenter.notLoggedInConfirm)
                .show(getSupportFragmentManager());
    }

    @Override
    public void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public void exitActivity() {
        // Both exit paths come through here: the list adapter is cleared, then the activity
        // finishes after its shared-element transition.
        list.setAdapter(null);
        supportFinishAfterTransition();
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same route as the on-screen back button.
        exitActivity();
    }

    @Override
    protected void onDestroy() {
        presenter.unbindView(this);
        super.onDestroy();
    }

    /**
     * Holds the footer's text views. The fields are package-visible so its binder can assign them.
     */
    public static class FooterViewHolder {
        @Bind(R.id.ord_his_rev_total) TextView total;
        @Bind(R.id.history_refunded_label) TextView refundLabel;
        @Bind(R.id.history_refunded) TextView refund;
        @Bind(R.id.history_tax) TextView tax;
        @Bind(R.id.history_fees) TextView fees;
        @Bind(R.id.history_subtotal) TextView subtotal;
        @Bind(R.id.history_gratuity) TextView gratuity;
        @Bind(R.id.history_discount) TextView discount;
    }

}
