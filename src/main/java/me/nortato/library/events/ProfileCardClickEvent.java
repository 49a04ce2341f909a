/*
 * Event carrying the id of a clicked profile card, set at construction.
 */
package me.nortato.library.events;

public class ProfileCardClickEvent {

    private int cardId;

    public ProfileCardClickEvent(int cardId) {
        this.cardId = cardId;
    }

    public int getCardId() {
        return cardId;
    }
}
