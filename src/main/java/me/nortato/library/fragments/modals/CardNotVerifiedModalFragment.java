/*
 * Shows the shared modal with the google_play_error_title title, adding_payment_card_failed
 * message, dismiss button and modal_unhappy image, all set in the constructor; show places it in
 * the given FragmentManager.
 */
package me.nortato.library.fragments.modals;

import android.support.v4.app.FragmentManager;

import me.nortato.library.R;

public class CardNotVerifiedModalFragment {

    ModalFragment modal = new ModalFragment();

    public CardNotVerifiedModalFragment() {
        modal.setTitleString(R.string.google_play_error_title);
        modal.setMessageString(R.string.adding_payment_card_failed);
        modal.setButtonString(R.string.dismiss);
        modal.setImageDrawable(R.drawable.modal_unhappy);
        modal.setTAG("CardNotVerifiedModalFragment");
    }

    public void show(FragmentManager f) {
        modal.show(f);
    }
}
