/*
 * Loads venues, checks whether the current venue accepts orders, and fetches one venue by id.
 * Results come back through Callback objects, except for the Observable form of getVenues.
 */
package me.nortato.library.respositories;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import me.nortato.library.entities.venue.Venue;
import me.nortato.library.entities.venue.VenueLoadParams;
import me.nortato.library.http.Callback;

import rx.Observable;

public interface VenueRepository {

    void getVenues(VenueLoadParams params, Callback<ArrayList<Venue>> success, Callback<VolleyError> error);

    void checkCurrentVenueStatus(Callback<Boolean> listener);

    void getVenueById(int venueId, Callback<Venue> listener);

    /**
     * The two-argument form is meant to call this one.
     */
    void getVenueById(int venueId, Callback<Venue> listener, boolean checkDistance);

    Observable<Venue> getVenues(VenueLoadParams params);

}
