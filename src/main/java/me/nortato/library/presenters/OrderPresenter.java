/*
 * Drives the basket/order screen in either normal or review mode, fixed at construction. getData
 * loads the order and its venue from the repository and keeps both in fields.
 * updatePricesInSummary then validates the order at that venue to show the total, the fees and the
 * minimum-order state. pay checks the order before payment and reacts to each check result, and
 * confirmClearBasket deletes the venue's order. Because pay, clearing and the price update read
 * the order and venue fields, they rely on getData having delivered a result first.
 */
package me.nortato.library.presenters;

import android.support.annotation.NonNull;

import java.math.BigDecimal;

import me.nortato.library.entities.order.Order;
import me.nortato.library.entities.order.OrderCheckResult;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.http.Callback;
import me.nortato.library.http.Callback2;
import me.nortato.library.http.customer.NortatoSession;
import me.nortato.library.other.Utils;
import me.nortato.library.respositories.OrderRepository;
import me.nortato.library.views.OrderView;

import rx.functions.Action1;

public class OrderPresenter extends Presenter<OrderView> {

    /**
     * Both stay null until getData's first callback stores the repository's results.
     */
    Order order;
    Venue venue;
    OrderRepository orderRepository;
    /**
     * In review mode init switches the view, pay only finishes the activity with true, and goBack
     * passes the flag to finishActivity.
     */
    boolean isReview;

    public OrderPresenter(@NonNull OrderRepository orderRepository, boolean isReview) {
        this.orderRepository = orderRepository;
        this.isReview = isReview;
    }

    public void init() {
        if (isReview) {
            view().setReviewMode();
        }
    }

    public void getData() {
        view().showLoadingUi();
        // The first callback receives the order and venue; the second shows the empty screen and
        // leaves both fields as they were.
        orderRepository.getOrderAndVenue(isReview, new Callback2<Order, Venue>() {
            @Override
            public void next(Order orderResult, Venue venueResult) {
                order = orderResult;
                venue = venueResult;
                view().showContentUi(order, venue, isReview);
                // Prices are refreshed right after the content is shown, which shows the loading
                // UI again until the validated order arrives.
                updatePricesInSummary();
            }
        }, new Callback<Void>() {
            @Override
            public void next(Void result) {
                view().showEmptyUi();
            }
        });
    }

    /**
     * Returns a callback rather than acting now, so deletion happens only when it is invoked.
     * Afterwards the list is cleared and the total is set to the fixed string "0.00", not a value
     * formatted in the venue's currency.
     */
    public Callback<Void> confirmClearBasket() {
        return new Callback<Void>() {
            @Override
            public void next(Void result) {
                orderRepository.deleteOrderForVenue(venue, new Callback<Void>() {
                    @Override
                    public void next(Void result) {
                        view().clearAdapter();
                        view().showEmptyUi();
                        view().showOrderTotalUi("0.00");
                    }
                });
            }
        };
    }

    /**
     * In review mode the activity is finished with no check. Without a customer the login screen
     * opens and the button stays enabled. Otherwise the button is disabled and a progress dialog
     * is shown until the check answers.
     */
    public void pay() {
        if (isReview) {
            view().finishActivity(true);
        }else if(NortatoSession.getCurrentCustomer() == null) {
            view().startLoginSelectionActivity();
            view().setPaymentButtonEnabled(true);
        } else {
            view().setPaymentButtonEnabled(false);
            view().showProgressDialogUi(true);
            orderRepository.checkOrder(order).subscribe(
                    new Action1<OrderCheckResult>() {
                        @Override
                        public void call(OrderCheckResult result) {
                            // Any result code other than these three leaves the progress dialog up
                            // and the button disabled.
                            switch (result.getResult()) {
                                // order can be paid
                                case OrderCheckResult.SUCCESS:
                                    view().startPaymentActivity();
                                    view().setPaymentButtonEnabled(true);
                                    view().showProgressDialogUi(false);
                                    break;
                                // venue is closed
                                case OrderCheckResult.CLOSED:
                                    view().showProgressDialogUi(false);
                                    view().setPaymentButtonEnabled(true);
                                    view().startVenueClosedModal();
                                    break;
                                // some products are unavailable
                                case OrderCheckResult.PRODUCT_UNAVAILABLE:
                                    view().showProgressDialogUi(false);
                                    view().setPaymentButtonEnabled(true);
                                    view().startProductsUnavailableModal(result.getUnavailableProducts());
                                    // Reloads the order and venue after unavailable products are
                                    // reported, which also reruns the price summary through
                                    // getData.
                                    getData();
                                    break;
                            }
                        }
                    },
                    new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On a failed check the dialog is dismissed and the button re-enabled,
                            // so the user can try paying again.
                            throwable.printStackTrace();
                            view().showProgressDialogUi(false);
                            view().setPaymentButtonEnabled(true);
                        }
                    }
            );
        }
    }

    /**
     * Shows loading, then fills the summary from the repository's validated copy of the order at
     * the stored venue.
     */
    public void updatePricesInSummary() {
        view().showLoadingUi();
        orderRepository.getValidatedOrderAtVenue(venue)
                .subscribe(
                        new Action1<Order>() {
                            @Override
                            public void call(Order result) {
                                // A null result means there is nothing to pay: empty screen, zero
                                // total, no minimum warning, and the button enabled.
                                if (result == null) {
                                    view().showEmptyUi();
                                    view().showOrderTotalUi("0.00");
                                    view().showMinimumOrderUi(false, null);
                                    view().setPaymentButtonEnabled(true);
                                } else {
                                    // The total is formatted with the venue's currency code.
                                    String orderTotalString = Utils.formatPrice(result.getPaymentAmount(), venue.getCurrencyCode());
                                    view().showOrderTotalUi(orderTotalString);
                                    view().showFeesUi(result.getFees());
                                    BigDecimal minimumOrderAmount = venue.getSettings().getMinimumOrderTotal();
                                    // True only when the minimum is strictly greater than the
                                    // payment amount. A minimum of 10.00 with a payment of 9.99
                                    // shows the warning and disables paying, while a payment of
                                    // exactly 10.00 does not; compareTo ignores scale, so 10.0
                                    // equals 10.00.
                                    boolean isOrderTotalLessThanMinimum = minimumOrderAmount.compareTo(result.getPaymentAmount()) > 0;
                                    view().showMinimumOrderUi(isOrderTotalLessThanMinimum, Utils.formatPrice(minimumOrderAmount, venue.getCurrencyCode()));
                                    view().setPaymentButtonEnabled(!isOrderTotalLessThanMinimum);
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                view().showErrorUi();
                            }
                        }
                );
    }

    public void goBack() {
        view().finishActivity(isReview);
    }
}
