/*
 * Event carrying the id of the payment card chosen for editing.
 */
package me.nortato.library.events;

public class PaymentCardEditClickEvent {

    private int cardId;

    public PaymentCardEditClickEvent(int cardId) {
        this.cardId = cardId;
    }

    public int getCardId() {
        return cardId;
    }
}
