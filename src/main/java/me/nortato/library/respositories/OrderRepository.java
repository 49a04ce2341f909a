package me.nortato.library.respositories;

import me.nortato.library.entities.order.Order;
import me.nortato.library.entities.order.OrderCheckResult;
import me.nortato.library.entities.order.OrderOptions;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.http.Callback;
import me.nortato.library.http.Callback2;

import rx.Observable;

/**
 * Order operations offered in both Observable and callback styles; implementations choose
 * threading and error delivery.
 */
public interface OrderRepository {
    Observable<Order> postOrder(Order order, OrderOptions orderOptions, String cvv);

    Observable<Order> validateOrder(Order order);

    Observable<OrderCheckResult> checkOrder(Order order);

    void pollForOrder(int orderId, Callback<Order> callback);

    void getOrderForVenue(Venue venue, Callback<Order> callback);

    void validateOrder(Order order, Callback<Order> callback);

    /**
     * A server order id other than 0 is set on the order with the local id; otherwise the local id,
     * if not -1, picks the order; with neither, the first order with a status is taken.
     */
    void getOrderFromOrderIdOrLocalId(int orderId, int localId, Callback<Order> orderCallback);

    void getOpenOrderForVenue(Venue venue, Callback<Order> orderCallback, Callback<Void> errorCallback);

    void deleteOrderForVenue(Venue venue, Callback<Void> callback);

    Observable<Order> getValidatedOrderAtVenue(Venue venue);

    /**
     * Orders and venues come back together through one callback, and any failure goes to
     * errorCallback.
     */
    void getOrderAndVenue(boolean isReview, Callback2<Order, Venue> orderVenueCallback2, Callback<Void> errorCallback);
}
