/*
 * Shows a placed order's progress and lets the customer collect, tip, rate, share or close it.
 * onResume hides the mode-specific views, then either loads the order through getData or reuses
 * the cached one, and calls setContentUi. It also starts retrieveOrderStatus, which polls every
 * five seconds. Each answer from the poll runs through updateInMemoryOrder, which updates the
 * in-memory order and calls onStatusChanged, and then through updateStatusBars. A closed, refunded
 * or rejected status sets isOrderClosed and stops polling. Polling also stops in onStop and after
 * a confirmed close. setContentUi picks barcode mode or collection-code mode from the current
 * venue's settings.
 */
package me.nortato.library.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindBool;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import me.nortato.library.R;
import me.nortato.library.database.customer.CustomerDb;
import me.nortato.library.database.order.OrderDb;
import me.nortato.library.entities.order.Order;
import me.nortato.library.entities.order.OrderStatus;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.fragments.confirmations.ConfirmationModalFragment;
import me.nortato.library.http.Callback;
import me.nortato.library.http.customer.NortatoSession;
import me.nortato.library.http.order.OrderHttp;
import me.nortato.library.other.Constants;
import me.nortato.library.other.Utils;
import me.nortato.library.other.ui.AutoResizeTextView;
import me.nortato.library.other.ui.StarBar;
import me.nortato.library.other.ui.StatusBar;
import me.nortato.library.other.ui.TipBar;
import me.nortato.library.respositories.MenuRepository;
import me.nortato.library.respositories.MenuRepositoryImpl;
import me.nortato.library.respositories.OrderRepository;
import me.nortato.library.respositories.OrderRepositoryImpl;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StatusActivity extends BaseActivity {


    @Bind(R.id.status_collect_code_view)
    LinearLayout collectCodeView;
    @Bind(R.id.status_collect_code_txt)
    TextView collectionCode;
    @Bind(R.id.status_collect_text)
    AutoResizeTextView scheduledOrderText;
    @Bind(R.id.social_twitter)
    ImageView twitterIcon;
    @Bind(R.id.social_facebook)
    ImageView facebookIcon;
    @Bind(R.id.status_review)
    AutoResizeTextView reviewLayout;
    @Bind(R.id.pay_on_arrival)
    TextView payOnArrivalText;
    @Bind(R.id.star_bar)
    StarBar starBar;
    @Bind(R.id.tip_bar)
    TipBar tipBar;
    @Bind(R.id.food_status_bar)
    StatusBar foodStatusBar;
    @Bind(R.id.drink_status_bar)
    StatusBar drinkStatusBar;
    @Bind(R.id.status_close_order)
    MaterialRippleLayout closeOrderButton;

    //Barcode Related
    @Bind(R.id.status_barcode_view)
    LinearLayout barcodeView;
    @Bind(R.id.status_barcode_image)
    ImageView barcodeImage;
    @Bind(R.id.status_barcode_number)
    AutoResizeTextView barcodeNumber;
    @Bind(R.id.status_barcode_venue_text)
    AutoResizeTextView barcodeVenueText;

    @BindBool(R.bool.gratuity_supported) boolean isGratuitySupported;

    /**
     * This starts as the "order" intent extra (default 0), because polling can begin before the
     * order has loaded. getData then replaces it with the loaded order's id.
     */
    int orderId;
    /**
     * This stays null until getData's callback delivers an order. updateStatusBars, closeActivity
     * and the poll callback all check it before use.
     */
    Order order;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run there
     * and may touch views directly.
     */
    Handler handler = new Handler();
    /**
     * Set only by onStatusChanged for a terminal status. It stops the poller from rescheduling and
     * makes closeActivity delete closed orders.
     */
    boolean isOrderClosed = false;
    /**
     * Set by setContentUi. shouldStatusBarBeVisible reads it, so the product-group bars stay
     * hidden in barcode mode.
     */
    boolean isShowBarcode = false;

    MenuRepository menuRepository;
    OrderRepository orderRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.status_activity);

        // This must follow setContentView, because the generated binder requires each view to
        // exist.
        ButterKnife.bind(this);

        orderRepository = new OrderRepositoryImpl();
        menuRepository = new MenuRepositoryImpl();

        orderId = getIntent().getIntExtra("order", 0);

        // A launch from a push notification retrieves the session first. The shown code does not
        // wait for that call to finish.
        if (getIntent().getBooleanExtra("fromPush", false)) {
            NortatoSession nortatoSession = new NortatoSession();
            nortatoSession.retrieve();
        }
    }

    /**
     * The repository looks the order up by the "order" id or the "myorder" local id. A null result
     * restarts the app through the splash screen. Otherwise the order is stored and the screen is
     * built once a current venue exists.
     */
    private void getData() {
        orderRepository.getOrderFromOrderIdOrLocalId(getIntent().getIntExtra("order", 0), getIntent().getIntExtra("myorder", -1), new Callback<Order>() {
            @Override
            public void next(Order result) {
                if (result == null) {
                    startSplashActivity();
                } else {
                    order = result;
                    orderId = result.getOrderID();
                    // setContentUi reads Venue.getCurrentVenue() without a null check, so the
                    // venue's menu is loaded first when no venue is current.
                    if (Venue.getCurrentVenue() == null) {
                        menuRepository.getMenuForVenue(order.getVenueId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Void>() {
                                    @Override
                                    public void onCompleted() {
                                        // The UI is built on completion, not in onNext. If the
                                        // stream errors, the app is restarted instead.
                                        setContentUi();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                        startSplashActivity();
                                    }

                                    @Override
                                    public void onNext(Void aVoid) {

                                    }
                                });
                    } else {
                        setContentUi();
                    }
                }
            }
        });
    }

    private void startSplashActivity() {
        //something went wrong, restart the app
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    public void setContentUi() {

        isShowBarcode = Venue.getCurrentVenue().getSettings().isBarcodeCollection();

        if (isShowBarcode){

            String barcode = "REC19081508584119214";

            barcodeVenueText.setText(Venue.getCurrentVenue().getName());

            // The barcode text is grouped into threes with a space before every third character,
            // starting at index 0. For example, "ABCDEFG" gives " ABC DEF G", which trim turns
            // into "ABC DEF G".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < barcode.length(); i++){
                if ((i % 3) == 0) {
                    sb.append(" ");
                }
                sb.append(barcode.charAt(i));
            }

            barcodeNumber.setText(sb.toString().trim());

            try {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

                // The barcode spans three quarters of the screen width and is half as tall. On a
                // 1080-pixel-wide screen that is 810 by 405.
                int width = (int)(displaymetrics.widthPixels * 0.75);
                int height = width/2;

                Bitmap bitmap = Utils.encodeAsBitmap(barcode, BarcodeFormat.CODE_128, width ,height);
                barcodeImage.setImageBitmap(bitmap);

                barcodeImage.setVisibility(View.VISIBLE);

            } catch (WriterException e) {
                e.printStackTrace();
            }

            barcodeView.setVisibility(View.VISIBLE);

        } else {

            // In collection-code mode the code, scheduled time, tips, pay-on-arrival note and
            // rating stars are set up. Barcode mode sets up none of them.
            collectionCode.setText(order.getCollectionCode());
            collectCodeView.setVisibility(View.VISIBLE);

            setupCollectionTimeText();

            setupTips();
            setupPayOnArrival();
            setupStarBar();

        }

        // This runs in both modes, but in barcode mode shouldStatusBarBeVisible hides both bars.
        updateStatusBars();
        setupSocial();
    }

    public void setupCollectionTimeText() {
        // A scheduled collection time of zero or less is treated as not scheduled, so the text
        // stays as it is.
        if (order.getScheduledCollectionTime() > 0) {
            setScheduledCollectionTimeText(order.getScheduledCollectionTime(), Venue.getCurrentVenue().getTime_zone());
        }
    }

    public void setupPayOnArrival() {
        if (order.isUnPaid()) {
            payOnArrivalText.setVisibility(View.VISIBLE);

            // A table number above zero selects the on-delivery wording. Otherwise the on-pickup
            // wording fills the second argument of the pay_on_pickup string.
            String s = order.getTableNumber() > 0 ? getString(R.string.on_delivery) : getString(R.string.on_pickup);
            payOnArrivalText.setText(getString(R.string.pay_on_pickup, Utils.formatPrice(order.getPaymentAmount(), order.getCurrencyCode()), s));
        }
    }

    public void setupTips() {
        boolean venueTipsAllowed = false;

        if (Venue.getCurrentVenue() != null) {
            venueTipsAllowed = Venue.getCurrentVenue().getSettings().isTipsAllowed();
        }

        // The tip bar needs both the app's gratuity_supported resource and the venue's tips
        // setting. A missing venue counts as not allowed.
        if (isGratuitySupported && venueTipsAllowed) {
            setupTipBar();
        }
    }

    private void setupStarBar() {
        String[] quips = getResources().getStringArray(R.array.status_rating_quips);
        starBar.setQuips(quips);
        starBar.setListener(new StarBar.OnStarClickListener() {
            @Override
            public void onStarClick(int value) {
                // Each star tap sends a rating for the loaded order straight away, and the result
                // is not checked here.
                OrderHttp.putRating(order.getOrderID(), value);
            }
        });

    }

    @OnClick(R.id.status_bck_btn)
    void onBackButtonClicked() {
        closeActivity();
    }

    @OnClick(R.id.status_review)
    void onReviewClick() {
        // Clicks are disabled so that repeated taps start OrderActivity only once. onResume turns
        // them back on.
        reviewLayout.setClickable(false);
        // OrderActivity gets the order through the static current order, and gets the review flag
        // and venue id through extras.
        Order.setCurrentOrder(order);
        Intent orderActivityIntent = new Intent(this, OrderActivity.class);
        orderActivityIntent.putExtra("review", true);
        orderActivityIntent.putExtra("venue_id", order.getVenueId());
        startActivity(orderActivityIntent);
        overridePendingTransition(R.anim.top_slide_in, R.anim.fade_none);
    }

    @OnClick(R.id.status_return_to_menu)
    void onReturnToMenuClick() {
        closeActivity();
    }

    @OnClick(R.id.social_twitter)
    void onTwitterClick() {
        Venue venue = Venue.getCurrentVenue();
        Utils.startTwitterIntent(this, venue.generateTweet());
    }

    @OnClick(R.id.social_facebook)
    void onFacebookClick() {
        Utils.startFacebookIntent(this, "");
    }

    @OnClick(R.id.status_close_order)
    void onCloseOrderClick() {
        ConfirmationModalFragment dialog = new ConfirmationModalFragment();
        dialog.setTitle(getString(R.string.status_close_order_confirm));
        dialog.setMessage(getString(R.string.status_close_order_title));
        dialog.setCancelText(getString(R.string.cancel));
        dialog.setConfirmText(getString(R.string.status_close_order_confirm));
        dialog.setListener(new ConfirmationModalFragment.ConfirmationDialogListener() {
            @Override
            public void onConfirmClick() {
                // Only a successful response is handled here. It stops polling, saves the new
                // statuses to the database, then refreshes the in-memory order and the bars.
                OrderHttp.closeOrder(order, new Response.Listener<Order>() {
                    @Override
                    public void onResponse(Order updatedOrder) {
                        handler.removeCallbacks(retrieveOrderStatus); //stop polling
                        OrderDb.updateOrderStatusesInDb(updatedOrder); //update in db too
                        updateInMemoryOrder(updatedOrder);
                        updateStatusBars();
                    }
                });
            }

            @Override
            public void onCancelClick() {
                // ignore
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * The time is formatted as a short time in the default locale but in the venue's zone. Java's
     * TimeZone.getTimeZone falls back to GMT for an id it does not recognise.
     */
    private void setScheduledCollectionTimeText(long scheduledOrderMillis, String timeZone) {
        TimeZone tz = TimeZone.getTimeZone(timeZone);
        Date date = new Date(scheduledOrderMillis);
        DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
        dateFormat.setTimeZone(tz);
        scheduledOrderText.setText(String.format(getString(R.string.collection_text), dateFormat.format(date)));
        scheduledOrderText.setVisibility(View.VISIBLE);
    }

    private void setupTipBar() {
        // An unpaid order gets no tip bar, even when tips are allowed.
        if (order.isUnPaid()) {
            tipBar.setVisibility(View.GONE);
        } else {
            tipBar.setVisibility(View.VISIBLE);

            String[] quips = {getString(R.string.tip_one), getString(R.string.tip_two), getString(R.string.tip_three)};
            String[] level4Quips = getResources().getStringArray(R.array.tip_response);
            tipBar.setQuips(quips);
            tipBar.setLevel4Quips(level4Quips);

            tipBar.setOnTipClickListener(new TipBar.OnTipClickListener() {
                @Override
                public void onTipClick(int tipLevel) {
                    // The tip is the order total times the factor for that level, rounded half-up
                    // to two decimals. For instance, a total of 12.50 with a factor of 0.15 gives
                    // 1.875, which rounds to 1.88.
                    BigDecimal tipValue = order.getOrderTotal()
                            .multiply(Constants.TIP_LEVELS[tipLevel])
                            .setScale(2, BigDecimal.ROUND_HALF_UP);

                    OrderHttp.putTip(order.getOrderID(), tipValue);
                    // The chosen level is stored as the customer's default tip, and the
                    // preselection below reads that default.
                    CustomerDb.updateDefaultTip(tipLevel);
                }
            });

            // A stored default tip above zero is preselected. Otherwise level 0 is selected.
            if (order.getCustomer().getDefaultTip() > 0) {
                int tipTag = order.getCustomer().getDefaultTip();
                tipBar.setTipLevel(tipTag);
            } else {
                tipBar.setTipLevel(0);
            }
        }
    }

    private void setupSocial() {
        twitterIcon.setVisibility(View.VISIBLE);
        facebookIcon.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // These views are hidden before the rebuild. setContentUi and updateStatusBars only show
        // the ones the current mode and statuses need.
        collectCodeView.setVisibility(View.GONE);
        barcodeView.setVisibility(View.GONE);
        foodStatusBar.setVisibility(View.GONE);
        drinkStatusBar.setVisibility(View.GONE);

        // On the first resume the order loads asynchronously, so setContentUi runs later from
        // getData's callback. Later resumes reuse the cached order.
        if (order == null) {
            getData();
        } else {
            setContentUi();
        }
        // Polling starts on every resume, even before the order has loaded. onStop removes the
        // runnable.
        handler.post(retrieveOrderStatus);
        if (!reviewLayout.isClickable())
            reviewLayout.setClickable(true);
    }

    private void updateInMemoryOrder(Order updatedOrder) {
        order.setCollectionCode(updatedOrder.getCollectionCode());
        collectionCode.setText(order.getCollectionCode());

        // The order's status must be stored before onStatusChanged runs, because setOrderClosedUi
        // reads it from the order rather than from its argument.
        order.setOrderStatusId(updatedOrder.getStatus().getStatusid());
        onStatusChanged(updatedOrder.getStatus().getStatusid());

        // A null or empty list leaves the current statuses alone. Group 1 updates the food status
        // and group 2 the drink status, and other group ids are ignored.
        if ((updatedOrder.getProductGroupStatuses() != null) && (updatedOrder.getProductGroupStatuses().size() > 0))
            for (Order.Status productGroupOrderStatus : updatedOrder.getProductGroupStatuses()) {
                if (productGroupOrderStatus.getGroupid() == 1)
                    order.setFoodStatusId(productGroupOrderStatus.getStatusid());
                if (productGroupOrderStatus.getGroupid() == 2)
                    order.setDrinkStatusId(productGroupOrderStatus.getStatusid());
            }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Without this, the poller would keep running and posting to the handler while the
        // activity is not visible.
        handler.removeCallbacks(retrieveOrderStatus);
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    private void closeActivity() {
        // After a terminal status, closed orders are removed from the local database when the
        // customer leaves this screen.
        if (isOrderClosed) OrderDb.deleteClosedOrders();

        // With no order or no current venue, the screen returns to MainActivity. Otherwise it
        // returns to that venue's ProductActivity. Either way the existing instance is brought
        // forward instead of a new one being stacked.
        if (order == null || Venue.getCurrentVenue() == null) {
            Intent i = new Intent(this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
        } else {
            Intent i = new Intent(this, ProductActivity.class);
            i.putExtra("venue_id", order.getVenueId());
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            i.putExtra("shouldAnimate", true);
            startActivity(i);
        }
        overridePendingTransition(R.anim.fade_none, R.anim.right_slide_out);
        finish();
    }

    private Runnable retrieveOrderStatus = new Runnable() {
        @Override
        public void run() {
            // Once the order is closed, a pending run does nothing and does not reschedule itself,
            // so polling ends.
            if (!isOrderClosed) {
                orderRepository.pollForOrder(orderId, new Callback<Order>() {
                    @Override
                    public void next(final Order updatedOrder) {
                        // An answer that comes before getData has loaded the order waits for the
                        // next poll.
                        if (order == null) return;
                        updateInMemoryOrder(updatedOrder);
                        updateStatusBars();
                    }
                });
                // The next poll is scheduled as soon as this request is sent, not when it answers.
                // Polls therefore run every five seconds however slow the responses are.
                handler.postDelayed(retrieveOrderStatus, 5000L);
            }
        }
    };

    private void updateStatusBars() {
        if (order != null) {
            // Visibility is set before the status value, and both come from the in-memory order
            // fields that updateInMemoryOrder keeps current.
            foodStatusBar.setVisibility(shouldStatusBarBeVisible(order.getFoodStatusId()) ? View.VISIBLE : View.GONE);
            drinkStatusBar.setVisibility(shouldStatusBarBeVisible(order.getDrinkStatusId()) ? View.VISIBLE : View.GONE);
            foodStatusBar.setStatus(order.getFoodStatusId());
            drinkStatusBar.setStatus(order.getDrinkStatusId());
        }
    }

    /**
     * A product-group bar is hidden in barcode mode, when the group has no status (NONE), and for
     * the terminal statuses CLOSED, REFUNDED and REJECTED, which setOrderClosedUi covers instead.
     */
    private boolean shouldStatusBarBeVisible(int statusId) {
        return (!isShowBarcode && statusId != OrderStatus.NONE &&
                statusId != OrderStatus.CLOSED &&
                statusId != OrderStatus.REFUNDED &&
                statusId != OrderStatus.REJECTED);
    }

    /**
     * Hides all live-status views and shows the finished-order layout. Stars for rating appear
     * only for CLOSED; REFUNDED and REJECTED get refunded or rejected text instead.
     */
    private void setOrderClosedUi(int orderStatusId) {
        foodStatusBar.setVisibility(View.GONE);
        drinkStatusBar.setVisibility(View.GONE);
        barcodeView.setVisibility(View.GONE);

        tipBar.setVisibility(View.GONE);
        scheduledOrderText.setVisibility(View.GONE);
        payOnArrivalText.setVisibility(View.GONE);

        //return to menu button
        findViewById(R.id.status_return_to_menu).setVisibility(View.VISIBLE);
        //review layout
        findViewById(R.id.order_complete_layout).setVisibility(View.VISIBLE); //keep hidden until the order closed

        if (orderStatusId == OrderStatus.CLOSED) {
            starBar.setVisibility(View.VISIBLE);
        } else {
            starBar.setVisibility(View.GONE);
            TextView completeText = (TextView) findViewById(R.id.order_complete_text);

            //refunded
            if (orderStatusId == OrderStatus.REFUNDED)
                completeText.setText(R.string.your_order_is_refunded);

            //rejected
            if (orderStatusId == OrderStatus.REJECTED)
                completeText.setText(R.string.your_order_is_rejected);
        }
    }

    /**
     * Shows the close button only for STARTED or READY. CLOSED, REFUNDED or REJECTED is terminal:
     * polling stops and the finished-order layout replaces the status views.
     */
    public void onStatusChanged(int orderStatusId) {
        //Customer can close the order only while its status is STARTED or READY
        if (orderStatusId >= OrderStatus.STARTED &&
                orderStatusId < OrderStatus.CLOSED)
            closeOrderButton.setVisibility(View.VISIBLE);
        else
            closeOrderButton.setVisibility(View.GONE);

        //closed, refunded or rejected
        if (orderStatusId == OrderStatus.CLOSED
                || orderStatusId == OrderStatus.REFUNDED
                || orderStatusId == OrderStatus.REJECTED) {
            // The flag is set as well as removing the callbacks, so a poll that is already running
            // will not reschedule itself.
            isOrderClosed = true;
            handler.removeCallbacks(retrieveOrderStatus);
            setOrderClosedUi(order.getOrderStatusId());
        }
    }
}
