/*
 * Presets a ModalFragment with the venue_offline title, venue_not_accepting_orders message, ok
 * button and closed image, and forwards the modal's close event to an optional callback from the
 * caller.
 */
package me.nortato.library.fragments.modals;

import android.support.v4.app.FragmentManager;

import me.nortato.library.R;
import me.nortato.library.http.Callback;

public class VenueClosedModalFragment {

    ModalFragment modal = new ModalFragment();
    Callback<Void> callback;

    public VenueClosedModalFragment() {
        modal.setTitleString(R.string.venue_offline);
        modal.setMessageString(R.string.venue_not_accepting_orders);
        modal.setButtonString(R.string.ok);
        modal.setImageDrawable(R.drawable.modal_closed);
        modal.setTAG("VenueClosedModalFragment");
        // The forwarding callback is installed once here and reads the field when the modal
        // closes, so setCallback can come later or not at all; with no callback, closing only
        // dismisses.
        modal.setCallback(new Callback<Void>() {
            @Override
            public void next(Void result) {
                if (callback != null)
                    callback.next(null);
            }
        });
    }

    public void show(FragmentManager f) {
        modal.show(f);
    }

    public VenueClosedModalFragment setCallback(Callback<Void> callback) {
        this.callback = callback;
        return this;
    }
}
