/*
 * Same wrapper shape as PaymentMethodJson, but typed to SecurePaymentMethod so the extra key id
 * travels inside payment_method.
 */
package me.nortato.library.entities.payment;

public class SecurePaymentMethodJson {
    private SecurePaymentMethod payment_method;

    public SecurePaymentMethod getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(SecurePaymentMethod payment_method) {
        this.payment_method = payment_method;
    }
}
