/*
 * Offers a ModalFragment with the venue_doesnt_accept_orders title, recommend button and recommend
 * image. When it is closed with a venue id set, it sends a recommendation for that venue through
 * VenueHttp and then runs the caller's callback. The setters return this and may be chained in any
 * order before show.
 */
package me.nortato.library.fragments.modals;

import android.support.v4.app.FragmentManager;

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;
import me.nortato.library.http.Callback;
import me.nortato.library.http.venue.VenueHttp;

public class RecommendVenueModalFragment {

    ModalFragment modal = new ModalFragment();
    Callback<Void> callback;

    public RecommendVenueModalFragment() {
        modal.setTitleString(R.string.venue_doesnt_accept_orders);
        modal.setMessageString(R.string.recommend_venue_nortato);
        modal.setButtonString(R.string.recommend);
        modal.setImageDrawable(R.drawable.modal_recommend);
        modal.setTAG("RecommendVenueModalFragment");
    }

    public RecommendVenueModalFragment setVenueName(String venueName) {
        // The same resource is formatted with the venue name here, whereas the constructor loads
        // it without arguments.
        String newTitle = NortatoApplication.getContext().getString(R.string.venue_doesnt_accept_orders, venueName);
        modal.setTitleString(newTitle);
        return this;
    }

    public RecommendVenueModalFragment setVenueId(long id) {
        // ModalFragment runs its callback on every close path, so the recommendation is sent
        // whether the button, close view or outside area is tapped; without setVenueId no callback
        // is installed, and the caller's callback never runs either.
        modal.setCallback(new Callback<Void>() {
            @Override
            public void next(Void result) {
                VenueHttp.recommendVenue(id);

                // Reads the field when the modal closes, so setCallback may be called after
                // setVenueId.
                if (callback != null)
                    callback.next(null);
            }
        });
        return this;
    }

    public RecommendVenueModalFragment setCallback(Callback<Void> callback) {
        this.callback = callback;
        return this;
    }

    public void show(FragmentManager f) {
        modal.show(f);
    }
}
