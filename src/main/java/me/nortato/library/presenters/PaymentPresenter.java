/*
 * Presenter for the payment view that keeps the order repository given to its constructor,
 * alongside order and venue fields.
 */
package me.nortato.library.presenters;

import me.nortato.library.entities.order.Order;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.respositories.OrderRepository;
import me.nortato.library.views.PaymentView;

public class PaymentPresenter extends Presenter<PaymentView> {

    Order order;
    Venue venue;
    OrderRepository orderRepository;

    public PaymentPresenter(OrderRepository orderRepository) {
        this.orderRepository = orderRepository;
    }


}
