/*
 * Asks for the geocode of a street and postcode by queuing a request to the geocode JSON path
 * under the geocode_address resource, with the address and sensor values added as request
 * parameters.
 */
package me.nortato.library.http.customer;

import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;
import me.nortato.library.entities.geocode.GoogleGeocodeResponse;
import me.nortato.library.http.GsonRequest;
import me.nortato.library.http.HttpBase;

public class GeocodeHttp extends HttpBase {
    public static void getGeocodeAddress(String streetDetails,
                                         String postCode,
                                         Response.Listener<GoogleGeocodeResponse> listener) {

        String endPoint = NortatoApplication.getContext().getString(R.string.geocode_address) + "maps/api/geocode/json";

        GsonRequest<GoogleGeocodeResponse> request = new GsonRequest<>(endPoint,
                GoogleGeocodeResponse.class, listener, getErrorListener("Error Getting Google Geocode Result"));

        try {

            // Each part is URL-encoded on its own and joined with ",+", e.g. " 1 High St " and
            // "AB1 2CD" give "1+High+St,+AB1+2CD"; only the street is trimmed.
            String encodedString = URLEncoder.encode(streetDetails.trim(), "UTF-8") + ",+" + URLEncoder.encode(postCode, "UTF-8");
            request.addParam("address", encodedString);
            request.addParam("sensor", "false");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        NortatoApplication.getInstance().addToRequestQueue(request, "getGeocodeAddress");
    }
}
