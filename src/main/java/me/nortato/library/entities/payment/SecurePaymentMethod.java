/*
 * Adds an integer forward_encryption_key_id to PaymentMethod; it stays 0 until
 * setForwardEncryptionKeyId is called.
 */
package me.nortato.library.entities.payment;

public class SecurePaymentMethod extends PaymentMethod {
    private int forward_encryption_key_id;

    public int getForward_encryption_key_id() {
        return forward_encryption_key_id;
    }

    public void setForwardEncryptionKeyId(int forwardEncryptionKeyId) {
        this.forward_encryption_key_id = forwardEncryptionKeyId;
    }
}
