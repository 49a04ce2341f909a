/*
 * Presets a ModalFragment with the where_did_you_go title, log_back_in message, whoops button and
 * lock image, and lets the caller attach a callback.
 */
package me.nortato.library.fragments.modals;

import android.support.v4.app.FragmentManager;

import me.nortato.library.R;
import me.nortato.library.http.Callback;

public class NotLoggedInModalFragment {

    ModalFragment modal = new ModalFragment();

    public NotLoggedInModalFragment() {
        modal.setTitleString(R.string.where_did_you_go);
        modal.setMessageString(R.string.log_back_in);
        modal.setButtonString(R.string.whoops);
        modal.setImageDrawable(R.drawable.modal_lock);
        modal.setTAG("NotLoggedInModalFragment");
    }

    /**
     * Passes the callback straight to the modal, which runs it before dismissing on any close
     * path; it returns this so it can be chained before show.
     */
    public NotLoggedInModalFragment setCallback(Callback<Void> callback) {
        modal.setCallback(callback);
        return this;
    }

    public void show(FragmentManager f) {
        modal.show(f);
    }
}
