/*
 * Presets a ModalFragment with the google_play_error_title title, google_play_returned_error_desc
 * message, ok button and warning image; resource strings are looked up when the constructor runs,
 * and show adds the modal to the back stack.
 */
package me.nortato.library.fragments.modals;

import android.support.v4.app.FragmentManager;

import me.nortato.library.R;

public class GoogleLoginErrorModalFragment {

    ModalFragment modal = new ModalFragment();

    public GoogleLoginErrorModalFragment() {
        modal.setTitleString(R.string.google_play_error_title);
        modal.setMessageString(R.string.google_play_returned_error_desc);
        modal.setButtonString(R.string.ok);
        modal.setImageDrawable(R.drawable.modal_warning);
        modal.setTAG("GoogleLoginErrorModalFragment");
    }

    public void show(FragmentManager f) {
        modal.show(f);
    }
}
