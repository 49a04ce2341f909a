package me.nortato.library.events;

/**
 * Event used to notify that an OrderItem's quantity has changed.
 */
public class OrderItemQuantityChangeEvent {
}
