/*
 * Holds the launch options of the card form: whether it edits an existing card, whether a skip
 * button shows, whether it is in new-card mode, and which card id to edit. Each setter returns the
 * same object so calls can be chained, and fromIntent builds an instance from intent extras.
 */
package me.nortato.library.presenters;

import android.content.Intent;

public class CreditCardPresenterSettings {

    private boolean editMode;
    private boolean showSkip;
    private boolean newCardMode;
    private int editCardId;

    public boolean isEditMode() {
        return editMode;
    }

    public boolean isShowSkip() {
        return showSkip;
    }

    public boolean isNewCardMode() {
        return newCardMode;
    }

    public int getEditCardId() {
        return editCardId;
    }

    public CreditCardPresenterSettings setEditMode(boolean editMode) {
        this.editMode = editMode;
        return this;
    }

    public CreditCardPresenterSettings setShowSkip(boolean showSkip) {
        this.showSkip = showSkip;
        return this;
    }

    public CreditCardPresenterSettings setNewCardMode(boolean newCardMode) {
        this.newCardMode = newCardMode;
        return this;
    }

    public CreditCardPresenterSettings setEditCardId(int editCardId) {
        this.editCardId = editCardId;
        return this;
    }

    public static CreditCardPresenterSettings fromIntent(Intent intent) {
        // Missing boolean extras default to false, and a missing card id defaults to -1.
        return new CreditCardPresenterSettings()
                .setEditMode(intent.getBooleanExtra("editMode", false))
                .setNewCardMode(intent.getBooleanExtra("newCard", false))
                .setShowSkip(intent.getBooleanExtra("showSkip", false))
                .setEditCardId(intent.getIntExtra("payment_id", -1));
    }
}
