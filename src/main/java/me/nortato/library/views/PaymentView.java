/*
 * An empty interface for the payment screen; it declares no methods.
 */
package me.nortato.library.views;

public interface PaymentView
{
}
