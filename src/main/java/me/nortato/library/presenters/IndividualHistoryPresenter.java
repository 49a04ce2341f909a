/*
 * Builds the receipt screen for one past order from two sources that share the same order id: a
 * locally stored history record and the order fetched over HTTP. getData checks for a signed-in
 * customer and shows loading. The database lookup then fills the header fields (code,
 * venue-and-time title, date), and the HTTP response fills the money fields, card, items and
 * status. Each source sends its own partly filled view data object through a separate view call,
 * and nothing here orders the two results against each other. notLoggedInConfirm sends the user
 * back to the main screen.
 */
package me.nortato.library.presenters;

import android.support.annotation.NonNull;

import com.android.volley.Response;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import me.nortato.library.database.order.OrderHistoryDb;
import me.nortato.library.entities.order.Order;
import me.nortato.library.entities.order.OrderHistory;
import me.nortato.library.entities.order.OrderHistoryViewData;
import me.nortato.library.entities.order.OrderItem;
import me.nortato.library.entities.order.OrderStatus;
import me.nortato.library.http.Callback;
import me.nortato.library.http.customer.NortatoSession;
import me.nortato.library.http.order.OrderHttp;
import me.nortato.library.other.Utils;
import me.nortato.library.views.IndividualHistoryView;

import rx.functions.Action1;

public class IndividualHistoryPresenter extends Presenter<IndividualHistoryView> {

    public IndividualHistoryPresenter(int orderId) {
        this.orderId = orderId;
    }

    /**
     * Set once in the constructor and used as the key for both the database lookup and the HTTP
     * request.
     */
    int orderId;


    public void getData(){
        // Without a current customer only the error UI is shown, and neither source is queried.
        if(NortatoSession.getCurrentCustomer() == null){
            view().showErrorUi();
        }else {
            view().showLoadingUi();
            // The header comes from the stored history record; on error only the stack trace is
            // printed, so no header call reaches the view.
            OrderHistoryDb.getById(orderId)
                    .subscribe(
                            new Action1<OrderHistory>() {
                                @Override
                                public void call(OrderHistory orderHistory) {
                                    // A fresh object carrying only header fields; the money fields
                                    // stay unset here and arrive through showOrderUi instead.
                                    OrderHistoryViewData data = new OrderHistoryViewData();
                                    data.setCode(orderHistory.getCode());
                                    data.setTitle(getReceiptTitle(orderHistory));
                                    data.setDate(getDateTitle(orderHistory));
                                    view().showOrderHistoryUi(data);
                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }
                    );

            // The order with the same id supplies the money fields, each formatted with the
            // order's own currency code.
            OrderHttp.getOrderById(
                    orderId,
                    new Response.Listener<Order>() {
                        @Override
                        public void onResponse(Order order) {
                            String currencyCode = order.getCurrencyCode();
                            OrderHistoryViewData data = new OrderHistoryViewData();
                            // The card number is left unset when the order's customer has no
                            // payment method.
                            if(order.getCustomer().getPaymentMethod()!=null) {
                                data.setCardNumber(order.getCustomer().getPaymentMethod().getMaskedCardNumber());
                            }
                            data.setDiscount(Utils.formatPrice(order.getDiscountAmount(), currencyCode));
                            data.setFees(Utils.formatPrice(order.getFeesTotal(), currencyCode));
                            data.setGratuity(Utils.formatPrice(order.getTipAmount(), currencyCode));
                            // The subtotal is recomputed from the basket lines, while the total is
                            // the order's payment amount as received.
                            data.setSubtotal(Utils.formatPrice(getSubTotal(order), currencyCode));
                            data.setTax(Utils.formatPrice(order.getTaxTotal(), currencyCode));
                            data.setTotal(Utils.formatPrice(order.getPaymentAmount(), currencyCode));
                            // The basket is copied into a new list, so later changes to the
                            // order's list do not reach the view data; no basket gives no items.
                            data.setItems(order.getBasketItems() == null ? new ArrayList<OrderItem>() : new ArrayList<>(order.getBasketItems()));
                            data.setCurrencyCode(order.getCurrencyCode());
                            // A missing status is shown as NONE.
                            if(order.getStatus()==null){
                                data.setStatus(OrderStatus.NONE);
                            }else{
                                data.setStatus(order.getStatus().getStatusid());
                            }
                            view().showOrderUi(data);
                        }
                    }
            );
        }
    }

    /**
     * Returns an empty string for a null record; otherwise it treats getTime as epoch milliseconds
     * and formats it in the device locale as weekday name, two-digit day, full month name and
     * four-digit year.
     */
    @NonNull
    private String getDateTitle(OrderHistory orderHistory) {
        if (orderHistory == null) {
            return "";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.getDefault());
            return sdf.format(new Date(orderHistory.getTime()));
        }
    }

    /**
     * Joins the venue and a 24-hour time as "venue @ HH:mm", so a venue "Cafe" at 14:05 gives
     * "Cafe @ 14:05".
     */
    @NonNull
    private String getReceiptTitle(OrderHistory orderHistory) {
        Date d = new Date(orderHistory.getTime());
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return orderHistory.getVenue() + " @ " + sdf.format(d);
    }

    /**
     * Sums item price times quantity over the basket, and a null basket gives zero. For example,
     * lines of 3.50 × 2 and 1.25 × 1 give 7.00 + 1.25 = 8.25.
     */
    @NonNull
    private BigDecimal getSubTotal(Order order) {
        BigDecimal subTotal = BigDecimal.ZERO;
        if(order.getBasketItems()!=null) {
            for (OrderItem orderItem : order.getBasketItems()) {
                BigDecimal quantity = new BigDecimal(orderItem.getQuantity());
                BigDecimal itemPrice = orderItem.getItemPrice();
                BigDecimal linePrice = itemPrice.multiply(quantity);
                subTotal = subTotal.add(linePrice);
            }
        }
        return subTotal;
    }

    /**
     * Ignores its argument and asks the view to start the main activity.
     */
    public Callback<Void> notLoggedInConfirm = new Callback<Void>() {
        @Override
        public void next(Void result) {
            view().startMainActivity();
        }
    };
}
