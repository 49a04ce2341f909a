/*
 * Declares the basket screen: content, error, loading and empty states, totals, fees,
 * minimum-order notice, payment button state, modals for unavailable products or a closed venue,
 * and moves to login or payment.
 */
package me.nortato.library.views;

import java.util.List;

import me.nortato.library.entities.order.Order;
import me.nortato.library.entities.venue.Venue;

public interface OrderView {

    /**
     * isReview tells whether the basket is shown for review only.
     */
    void showContentUi(Order order, Venue venue, boolean isReview);

    void showErrorUi();

    void showLoadingUi();

    void setPaymentButtonEnabled(boolean enabled);

    void clearAdapter();

    void setReviewMode();

    /**
     * Receives the unavailable products already joined into one string.
     */
    void startProductsUnavailableModal(String unavailableProducts);

    /**
     * Takes a flag plus a minimum amount already formatted as text.
     */
    void showMinimumOrderUi(boolean enabled, String orderMinimum);

    void showEmptyUi();

    void showOrderTotalUi(String orderTotal);

    void showFeesUi(List<Order.Fee> fees);

    void startVenueClosedModal();

    void showProgressDialogUi(boolean show);

    void finishActivity(boolean success);

    void startLoginSelectionActivity();

    void startPaymentActivity();
}
