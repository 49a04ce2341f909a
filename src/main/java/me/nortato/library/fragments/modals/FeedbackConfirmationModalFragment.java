/*
 * Configures one ModalFragment with the thanks title, no_secret message, no_thk_you button and
 * happy image, and a tag matching the class name; it sets no callback, so every way of closing it
 * just dismisses it.
 */
package me.nortato.library.fragments.modals;

import android.support.v4.app.FragmentManager;

import me.nortato.library.R;

public class FeedbackConfirmationModalFragment {

    ModalFragment modal = new ModalFragment();

    public FeedbackConfirmationModalFragment() {
        modal.setTitleString(R.string.thanks);
        modal.setMessageString(R.string.no_secret);
        modal.setButtonString(R.string.no_thk_you);
        modal.setImageDrawable(R.drawable.modal_happy);
        modal.setTAG("FeedbackConfirmationModalFragment");
    }

    public void show(FragmentManager f) {
        modal.show(f);
    }
}
