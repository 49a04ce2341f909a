/*
 * Wraps one ModalFragment preset with the oh_no title, connection_error message, ok button and
 * antenna image; its texts are resolved from resources when the wrapper is built, and show hands
 * the modal to the given manager.
 */
package me.nortato.library.fragments.modals;

import android.support.v4.app.FragmentManager;

import me.nortato.library.R;

public class ConnectionErrorModalFragment {

    ModalFragment modal = new ModalFragment();

    public ConnectionErrorModalFragment() {
        modal.setTitleString(R.string.oh_no);
        modal.setMessageString(R.string.connection_error);
        modal.setButtonString(R.string.ok);
        modal.setImageDrawable(R.drawable.modal_antenna);
        modal.setTAG("ConnectionErrorModalFragment");
    }

    public void show(FragmentManager f) {
        modal.show(f);
    }
}
