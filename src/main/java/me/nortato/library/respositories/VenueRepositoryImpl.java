/*
 * Loads and checks venues in two styles. The callback-based getVenues uses VenueHttp, fills in
 * each venue's distance from the user, and sorts the list. The Observable form sends the same
 * parameters through the Retrofit API and emits venues one by one as the server returns them,
 * without setting distances or sorting. checkCurrentVenueStatus works on the static current venue:
 * it answers true at once when that venue already accepts orders, and otherwise asks the server
 * and updates the venue's status.
 */
package me.nortato.library.respositories;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nortato.library.NortatoApplication;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.entities.venue.VenueLoadParams;
import me.nortato.library.entities.venue.VenueStatus;
import me.nortato.library.http.Callback;
import me.nortato.library.http.VenueAPI;
import me.nortato.library.http.venue.VenueHttp;
import me.nortato.library.other.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VenueRepositoryImpl implements VenueRepository {

    /**
     * Created from the shared Retrofit instance at construction and used only by the Observable
     * getVenues.
     */
    VenueAPI api = NortatoApplication.getRetrofit().create(VenueAPI.class);

    @Override
    public void getVenues(final VenueLoadParams params, final Callback<ArrayList<Venue>> callback, final Callback<VolleyError> errorCallback) {
        // Read once before the request, so later changes to params do not affect the distance
        // step. A null value skips every distance calculation.
        final LatLng latLng = params.getUserLocation();
        VenueHttp.getVenues(params, new Response.Listener<Venue[]>() {
            @Override
            public void onResponse(Venue[] venuesArray) {
                final ArrayList<Venue> venues = new ArrayList<>(Arrays.asList(venuesArray));
                for (Venue venue : venues) {
                    LatLng venueLatLng = venue.getLatLng();
                    // When either location is missing, the distance is left unset, and the sort
                    // below compares whatever value the venue already holds.
                    if (venue.getLatLng() == null || latLng == null)
                        continue;
                    float distanceFromUser = Utils.distance(latLng, venueLatLng);
                    venue.setEstimatedDistance(distanceFromUser);
                }
                // Venues accepting orders come first, and within each group they are sorted by
                // ascending estimated distance. For example, open 5, closed 1 and open 2 sort to
                // open 2, open 5, closed 1.
                Collections.sort(venues, new Comparator<Venue>() {
                    @Override
                    public int compare(Venue lhs, Venue rhs) {
                        if (lhs.isAcceptingOrders() == rhs.isAcceptingOrders()) {
                            return Double.compare(lhs.getEstimatedDistance(), rhs.getEstimatedDistance());
                        } else {
                            return lhs.isAcceptingOrders() ? -1 : 1;
                        }
                    }
                });
                // Runs in the Volley response listener, after the distances are set and the list
                // is sorted.
                callback.next(venues);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorCallback.next(error);
            }
        });
    }

    @Override
    public void checkCurrentVenueStatus(final Callback<Boolean> listener) {
        // Requires a current venue to be set, since isAcceptingOrders is called on it directly.
        final Venue venue = getCurrentVenue();
        if (venue.isAcceptingOrders()) {
            listener.next(true);
        } else {
            VenueHttp.getVenueStatus(venue, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        int venueStatusId = response.getInt("venue_status_id");
                        // Writes the status to Venue.getCurrentVenue() at response time, which can
                        // be a different object from the venue that was queried.
                        Venue.getCurrentVenue().setStatus(VenueStatus.venueStatusStringFromId(venueStatusId));
                        // Only the open and last-call status ids count as accepting orders; every
                        // other id reports false.
                        if (venueStatusId == VenueStatus.OPEN_ID || venueStatusId == VenueStatus.LAST_CALL_ID) {
                            listener.next(true);
                        } else {
                            listener.next(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.next(false);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.next(false);
                }
            });
        }
    }


    @Override
    public void getVenueById(int venueId, final Callback<Venue> listener) {
        // Passes false for checkDistance.
        getVenueById(venueId, listener, false);
    }

    @Override
    public void getVenueById(int venueId, final Callback<Venue> listener, boolean checkDistance) {
        // Only a success listener is passed to VenueHttp, so listener is called only when a venue
        // arrives.
        VenueHttp.getVenueById(venueId, new Response.Listener<Venue>() {
            @Override
            public void onResponse(Venue venue) {
                listener.next(venue);
            }
        });
    }

    @Override
    public Observable<Venue> getVenues(final VenueLoadParams venueLoadParams) {
        // Sized for the four map-bound keys, and left empty when there are no usable bounds.
        final Map<String, String> mapBounds = new HashMap<>(4);
        // Each type is sent under a repeated order_types or payment_types key.
        final List<String> orderTypes = new ArrayList<>(venueLoadParams.getOrderTypes());
        final List<String> paymentTypes = new ArrayList<>(venueLoadParams.getPaymentTypes());
        String userLat = null;
        String userLong = null;
        LatLngBounds bounds = venueLoadParams.getMapBounds();
        // Bounds are sent only when they exist and do not cover latitude 0, longitude 0. Otherwise
        // none of the four keys is sent.
        if (bounds != null && !bounds.contains(new LatLng(0, 0))) {
            // The northeast corner is sent as the right-hand corner and the southwest corner as
            // the left-hand one.
            mapBounds.put("map-right-lat", Double.toString(bounds.northeast.latitude));
            mapBounds.put("map-right-lon", Double.toString(bounds.northeast.longitude));
            mapBounds.put("map-left-lat", Double.toString(bounds.southwest.latitude));
            mapBounds.put("map-left-lon", Double.toString(bounds.southwest.longitude));
        }
        final LatLng latLng = venueLoadParams.getUserLocation();
        // Without a user location, both coordinates stay null and are still passed to the API
        // call.
        if (latLng != null) {
            userLat = Double.toString(latLng.latitude);
            userLong = Double.toString(latLng.longitude);
        }
        // The request runs on the IO scheduler and results are delivered on the Android main
        // thread. flatMapIterable turns the single list into one item per venue.
        return api.getVenues(mapBounds, orderTypes, paymentTypes, userLat, userLong)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapIterable(new Func1<List<Venue>, Iterable<? extends Venue>>() {
                    @Override
                    public Iterable<? extends Venue> call(List<Venue> venues) {
                        return venues;
                    }
                });
    }

    /**
     * Returns the static current venue, so every instance of this repository sees the same venue.
     */
    public Venue getCurrentVenue() {
        return Venue.getCurrentVenue();
    }
}
