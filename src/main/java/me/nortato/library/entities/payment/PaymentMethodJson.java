/*
 * Wraps one PaymentMethod in a field named payment_method, so serializing by field name nests the
 * method under that key.
 */
package me.nortato.library.entities.payment;

public class PaymentMethodJson {
    private PaymentMethod payment_method;

    public PaymentMethod getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(PaymentMethod payment_method) {
        this.payment_method = payment_method;
    }
}
