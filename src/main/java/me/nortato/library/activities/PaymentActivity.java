/*
 * Checks out the current venue's stored order. onCreate loads that order from OrderDb and then
 * installs an OrderOptionsFragment, which reports the customer's choices back through
 * onOrderOptionsUpdated. Separately, the card pager is filled from PaymentCardDb. A tap on the
 * place-order button is checked in turn for options, a chosen card and the CVV rule, and the last
 * two cases reach placeOrder, directly or through the CVV modal's confirm callback. Add-card and
 * edit-card taps arrive as bus events and open CreditCardActivity, whose OK result reloads the
 * pager. Placing relies on the order, options and cards fields having been filled by these earlier
 * asynchronous steps.
 */
package me.nortato.library.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;
import me.nortato.library.adapters.PaymentCardPagerAdapter;
import me.nortato.library.database.cards.PaymentCardDb;
import me.nortato.library.database.order.OrderDb;
import me.nortato.library.entities.order.Order;
import me.nortato.library.entities.order.OrderOptions;
import me.nortato.library.entities.payment.PaymentCard;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.events.PaymentCardAddClickEvent;
import me.nortato.library.events.PaymentCardEditClickEvent;
import me.nortato.library.fragments.CvvModalFragment;
import me.nortato.library.fragments.OrderOptionsFragment;
import me.nortato.library.fragments.modals.ConnectionErrorModalFragment;
import me.nortato.library.fragments.modals.NetworkErrorModalFragment;
import me.nortato.library.http.ServerSaidNoException;
import me.nortato.library.http.customer.NortatoSession;
import me.nortato.library.other.Utils;
import me.nortato.library.presenters.PaymentPresenter;
import me.nortato.library.respositories.OrderRepository;
import me.nortato.library.respositories.OrderRepositoryImpl;
import me.nortato.library.respositories.SharedPreferencesRepository;
import me.nortato.library.respositories.SharedPreferencesRepositoryImpl;
import me.nortato.library.views.PaymentView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Paying for the venue's basket: the customer's cards to choose from, the order options
 * (collection time, table, delivery address, discount code), the CVV unless the customer chose
 * not to be asked, then the order is placed and StatusActivity follows it.
 */
public class PaymentActivity extends BaseActivity implements PaymentView,
        OrderOptionsFragment.OrderOptionsListener, CvvModalFragment.CvvConfirmedListener {

    /**
     * Request code for both the add-card and edit-card launches; onActivityResult reloads the
     * pager after an OK result from either.
     */
    public static final int CARD_ADDED = 20;

    /**
     * Filled by the component inject call in onCreate; registered only between onResume and
     * onPause, so card events reach this screen only while it is in the foreground.
     */
    @Inject Bus bus;

    OrderRepository orderRepository = new OrderRepositoryImpl();
    /**
     * The presenter is built on the same repository instance that the activity uses for the total
     * and for posting.
     */
    PaymentPresenter presenter = new PaymentPresenter(orderRepository);
    SharedPreferencesRepository prefsRepository;
    /**
     * Starts empty so that the isEmpty check in onPlaceOrderClick works before loadCards returns;
     * each load replaces the whole list.
     */
    List<PaymentCard> cards = new ArrayList<>();
    ViewPager cardsPager;
    Button placeOrderButton;
    /**
     * Null until the OrderDb task completes; placeOrder writes the chosen card and options into
     * this same object before posting it.
     */
    Order order;
    /**
     * Null until the options fragment first reports; onPlaceOrderClick refuses to go on while it
     * is null.
     */
    OrderOptions options;
    Venue venue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The options are rebuilt from the stored order below, so a turned screen restores no
        // fragment without its order.
        super.onCreate(null);
        NortatoApplication.getInstance().getApplicationComponent().inject(this);
        setContentView(R.layout.payment_activity);
        // Paired with unbindView in onDestroy.
        presenter.bindView(this);
        prefsRepository = new SharedPreferencesRepositoryImpl(this);
        // Read once; the order lookup, the total's currency and the CVV rule all use this venue.
        venue = Venue.getCurrentVenue();

        cardsPager = (ViewPager) findViewById(R.id.payment_cards_pager);
        placeOrderButton = (Button) findViewById(R.id.payment_place_order);
        placeOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlaceOrderClick();
            }
        });
        findViewById(R.id.payment_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The continuation runs on the UI thread because it touches fragments and views. If the
        // venue has no stored order, the screen closes instead of showing options.
        OrderDb.getOrderForVenue(venue).continueWith(new Continuation<Order, Void>() {
            @Override
            public Void then(Task<Order> task) throws Exception {
                order = task.getResult();
                if (order == null) {
                    finish();
                    return null;
                }
                OrderOptionsFragment optionsFragment = new OrderOptionsFragment();
                optionsFragment.setListener(PaymentActivity.this);
                // The fragment gets the order so it can offer choices for it; it reports them back
                // through onOrderOptionsUpdated on this activity.
                optionsFragment.setCurrentOrder(order);
                getSupportFragmentManager().beginTransaction().replace(R.id.payment_options_container, optionsFragment).commit();
                // The total is fetched only once the order is known to exist.
                showTotal();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
        // -1 means no preferred card, so the pager opens on the first card, or on the add tile
        // when there are none.
        loadCards(-1);
    }

    private void showTotal() {
        // No subscribeOn or observeOn is applied here, unlike in placeOrder. A null priced order
        // leaves the total unchanged, and an error is only printed.
        orderRepository.getValidatedOrderAtVenue(venue).subscribe(new Action1<Order>() {
            @Override
            public void call(Order priced) {
                if (priced != null)
                    ((TextView) findViewById(R.id.payment_total)).setText(Utils.formatPrice(priced.getPaymentAmount(), venue.getCurrencyCode()));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /** Shows the stored cards, with the given one (or the first) chosen. */
    private void loadCards(final int selectedCardId) {
        PaymentCardDb.getPaymentCards().continueWith(new Continuation<List<PaymentCard>, Void>() {
            @Override
            public Void then(Task<List<PaymentCard>> task) throws Exception {
                // A null result becomes an empty list, so the adapter and the isEmpty check still
                // work.
                cards = task.getResult() == null ? new ArrayList<PaymentCard>() : task.getResult();
                PaymentCardPagerAdapter adapter = new PaymentCardPagerAdapter(PaymentActivity.this, cards);
                // With no cards, Math.min(1, 0) leaves the pager on the add tile at 0; with three
                // cards it lands on 1, the first card.
                cardsPager.setAdapter(adapter);
                // Page 0 is the "add card" tile: the pager starts on the given card, or the first.
                cardsPager.setCurrentItem(selectedCardId >= 0 ? adapter.getPositionFromId(selectedCardId) : Math.min(1, cards.size()));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void onOrderOptionsUpdated(OrderOptions options) {
        // Each report replaces the previous options; nothing is merged.
        this.options = options;
    }

    void onPlaceOrderClick() {
        // A dispatch type of NONE and a dispatch type of 0 both count as no choice, so a toast
        // asks for one.
        if (options == null || options.getDispatchType() == OrderOptions.NONE || options.getDispatchType() == 0) {
            Utils.showRedToast(this, R.string.choose_order_option);
        } else if (cards.isEmpty() || cardsPager.getCurrentItem() == 0) {
            // Position 0 is the add tile, so with no cards or the tile showing, the add-card
            // screen opens instead of an order being placed.
            onAddCardClick(null);
        } else if (prefsRepository.getDontPromptForCVV() && !venue.getSettings().isCvvMandatory()) {
            // Skipping the CVV needs both the customer's stored preference and a venue that does
            // not require a CVV; the order is then placed with a null CVV.
            placeOrder(null);
        } else {
            // Otherwise the modal asks for the CVV and answers through onCvvConfirmed or
            // onCvvCancel.
            CvvModalFragment cvvModal = new CvvModalFragment();
            cvvModal.setListener(this);
            cvvModal.show(getSupportFragmentManager());
        }
    }

    /**
     * Cancelling leaves everything as it was: no order is placed and the button stays enabled.
     */
    @Override
    public void onCvvCancel() {
    }

    @Override
    public void onCvvConfirmed(boolean isDontAskChecked, String cvv) {
        // An empty CVV is sent as null, the same as when the prompt is skipped.
        placeOrder(cvv == null || cvv.isEmpty() ? null : cvv);
    }

    /** Places the order with the chosen card and options; a refusal shows the server's message. */
    void placeOrder(String cvv) {
        // Disabled so that a second tap cannot post again while the request is in flight; it is
        // re-enabled only on failure, because success leaves the screen.
        placeOrderButton.setEnabled(false);
        // Subtracts one for the add tile, so pager position 2 picks cards.get(1).
        // onPlaceOrderClick has already ruled out position 0.
        order.setPaymentCard(cards.get(cardsPager.getCurrentItem() - 1));
        order.setCustomer(NortatoSession.getCurrentCustomer());
        order.setTableNumber(options.getTableNumber());
        order.setScheduledCollectionTime(options.getOrderCollectionTime());
        order.setDispatchType(options.getDispatchTypeString());
        // A voucher code is copied only when the options hold a code.
        if (options.getCode() != null) order.setVoucherCode(options.getCode().getVoucherCode());

        // Posting runs on the io scheduler, and the result comes back on the main thread so the
        // callbacks can touch views.
        orderRepository.postOrder(order, options, cvv)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Order>() {
                    @Override
                    public void call(Order posted) {
                        Intent intent = new Intent(PaymentActivity.this, StatusActivity.class);
                        // StatusActivity receives both the server's order ID and the local order's
                        // id. This screen then finishes, so Back does not return to it.
                        intent.putExtra("order", posted.getOrderID());
                        intent.putExtra("myorder", order.getId());
                        startActivity(intent);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        placeOrderButton.setEnabled(true);
                        // A ServerSaidNoException carries the server's networkError, which its
                        // modal shows; any other failure is printed and shown as a connection
                        // error.
                        if (throwable instanceof ServerSaidNoException) {
                            new NetworkErrorModalFragment().setNetworkError(((ServerSaidNoException) throwable).networkError)
                                    .show(getSupportFragmentManager());
                        } else {
                            throwable.printStackTrace();
                            new ConnectionErrorModalFragment().show(getSupportFragmentManager());
                        }
                    }
                });
    }

    /**
     * Also called directly with null from onPlaceOrderClick; the event itself is not read.
     */
    @Subscribe
    public void onAddCardClick(PaymentCardAddClickEvent event) {
        Intent intent = new Intent(this, CreditCardActivity.class);
        intent.putExtra("newCard", true);
        startActivityForResult(intent, CARD_ADDED);
    }

    @Subscribe
    public void onEditCardClick(PaymentCardEditClickEvent event) {
        Intent intent = new Intent(this, CreditCardActivity.class);
        intent.putExtra("editMode", true);
        // Edit mode carries the tapped card's id so that CreditCardActivity opens on that card.
        intent.putExtra("payment_id", event.getCardId());
        startActivityForResult(intent, CARD_ADDED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cardId extra selects the card just saved; with no data or no extra, -1 returns the
        // pager to the first card.
        if (requestCode == CARD_ADDED && resultCode == RESULT_OK)
            loadCards(data == null ? -1 : data.getIntExtra("cardId", -1));
    }

    @Override
    protected void onResume() {
        super.onResume();
        bus.register(this);
    }

    @Override
    protected void onPause() {
        // Unregistering before super.onPause mirrors the registration made after super.onResume.
        bus.unregister(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.unbindView(this);
        super.onDestroy();
    }
}
