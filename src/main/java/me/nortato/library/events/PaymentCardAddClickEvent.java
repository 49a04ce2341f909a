/*
 * Event with no data; its arrival alone signals an add-card click.
 */
package me.nortato.library.events;

public class PaymentCardAddClickEvent {

    public PaymentCardAddClickEvent() {}
}
