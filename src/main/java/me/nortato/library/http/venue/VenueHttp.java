/*
 * Venue requests: fetching one venue or a filtered list, reading a venue's status, and sending a
 * recommendation. Typed responses are parsed through GsonRequest, while status and recommendation
 * use raw JSONObject requests. Every request is queued on the application's shared queue under a
 * string tag, and getVenues uses that tag to cancel earlier list requests before queueing a new
 * one. updateVenueStatus writes the fetched status into the current venue held by Venue before
 * notifying its callback.
 */
package me.nortato.library.http.venue;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.UnsupportedEncodingException;

import me.nortato.library.NortatoApplication;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.entities.venue.VenueLoadParams;
import me.nortato.library.entities.venue.VenueStatus;
import me.nortato.library.http.Callback;
import me.nortato.library.http.GsonRequest;
import me.nortato.library.http.HttpBase;
import me.nortato.library.other.NortatoLog;
import me.nortato.library.other.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class VenueHttp extends HttpBase {

    public static void getVenueById(int venueId,
                                    Response.Listener<Venue> listener) {
        // This path carries an api/ prefix, unlike the status and recommend paths.
        String endPoint = getApiAddress() + "api/venues/" + venueId;

        GsonRequest<Venue> request =
                new GsonRequest<>(endPoint, Venue.class, listener,
                        getErrorListener("ErrorLoading Venue by Id")
                );
        NortatoApplication.getInstance().addToRequestQueue(request, "getVenueById");
    }


    public static void recommendVenue(long venueId) {
        // The venue id travels as a query parameter rather than a path segment, and the body is an
        // empty JSON object.
        final String endPoint = getApiAddress() + "venues/recommend?venue_id=" + venueId;

        // Success and failure are only logged; no caller is notified.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT, endPoint, "{}",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        NortatoLog.d(VenueHttp.class, "Venue Recommended");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NortatoLog.e(VenueHttp.class, "Error Recommending Venue");
                        error.printStackTrace();
                    }
                }
        ) {
            // An empty response body counts as success with a null result
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The charset comes from the response headers, falling back to UTF-8 when none
                    // is given.
                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                    if (jsonString.length() == 0) {
                        return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
                    }
                    // A non-empty body that is not valid JSON becomes a ParseError delivered to
                    // the error listener.
                    return Response.success(new JSONObject(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };
        NortatoApplication.getInstance().addToRequestQueue(request, "recommendVenue");
    }

    public static void updateVenueStatus(final Venue venue, final Callback<String> callback) {
        final String endPoint = getApiAddress() + "venues/" + venue.getId() + "/status";

        // Built with Volley's URL-and-listeners constructor, which issues a GET; the update
        // happens locally in the listener.
        JsonObjectRequest request = new JsonObjectRequest(endPoint,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A missing or non-integer venue_status_id throws JSONException, which is
                        // only printed, so neither the current venue nor the callback is touched.
                        int venueStatusId = response.getInt("venue_status_id");
                        // The status is applied to the global current venue, not to the venue
                        // argument, which only supplies the id.
                        Venue.getCurrentVenue().setStatus(VenueStatus.venueStatusStringFromId(venueStatusId));
                        callback.next(VenueStatus.venueStatusStringFromId(venueStatusId));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the callback is never called.
                    NortatoLog.e(VenueHttp.class, "Error Updating Venue Status");
                    error.printStackTrace();
                }
            }
        );

        NortatoApplication.getInstance().addToRequestQueue(request, "getVenueStatus");
    }

    public static void getVenueStatus(Venue venue,
                                    Response.Listener<JSONObject> listener,
                                    Response.ErrorListener errorListener) {

        String endPoint = getApiAddress() + "venues/" + venue.getId() + "/status";

        JsonObjectRequest request = new JsonObjectRequest(endPoint, listener, errorListener);
        NortatoApplication.getInstance().addToRequestQueue(request, "getVenueStatus");
    }

    public static void getVenues(VenueLoadParams params, Response.Listener<Venue[]> listener,
                                 Response.ErrorListener errorListener) {
        // Cancels pending requests tagged getVenues, the same tag used when queueing below, so an
        // older list request still pending is dropped in favour of this one.
        NortatoApplication.getInstance().cancelPendingRequests("getVenues");

        String endPoint = getApiAddress() + "api/venues";
        // An owner id of 0 means no owner filter; any other value, say 7, switches to
        // api/owners/7/venues.
        if (params.getWhiteLabelOwnerId() != 0) {
            endPoint = getApiAddress() + "api/owners/"
                    + params.getWhiteLabelOwnerId() + "/venues";
        }
        // A null error listener falls back to the shared one with a fixed message.
        Response.ErrorListener requestErrorListener = errorListener == null ?
                getErrorListener("Error Loading Venues") : errorListener;
        GsonRequest<Venue[]> request =
                new GsonRequest<>(endPoint, Venue[].class, listener, requestErrorListener);

        LatLngBounds mapBounds = params.getMapBounds();
        // Bounds that contain the point 0,0 are treated like no bounds, so no map parameters are
        // sent; otherwise northeast maps to the right corner and southwest to the left.
        if (mapBounds != null && !mapBounds.contains(new LatLng(0,0))) {
            request.addParam("map-right-lat", Double.toString(mapBounds.northeast.latitude));
            request.addParam("map-right-lon", Double.toString(mapBounds.northeast.longitude));
            request.addParam("map-left-lat", Double.toString(mapBounds.southwest.latitude));
            request.addParam("map-left-lon", Double.toString(mapBounds.southwest.longitude));
        }

        if (Utils.isDemoMode()) {
            request.addParam("demo", "true");
        }

        LatLng userLocation = params.getUserLocation();
        // The user's position goes in request headers, not in the query parameters.
        if (userLocation != null) {
            request.addHeader("user-lat", Double.toString(userLocation.latitude));
            request.addHeader("user-lon", Double.toString(userLocation.longitude));
        }

        // One order_types parameter is added per entry under the same key, and likewise for
        // payment_types below; empty lists add none.
        for (String orderType : params.getOrderTypes()) {
            request.addParam("order_types", orderType);
        }

        for (String paymentType : params.getPaymentTypes()) {
            request.addParam("payment_types", paymentType);
        }


        NortatoApplication.getInstance().addToRequestQueue(request, "getVenues");
    }
}
