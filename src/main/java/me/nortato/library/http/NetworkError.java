/*
 * Carries an HTTP status code and raw error body taken from either a failed Volley request or a
 * Retrofit response, so error handling can treat both clients alike. Instances come only from the
 * two factory methods.
 */
package me.nortato.library.http;

import com.android.volley.VolleyError;

import java.io.IOException;

import retrofit2.Response;

public class NetworkError {
    private int statusCode;
    private byte[] data;

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getData() {
        return data;
    }

    private NetworkError() {
    }

    public static NetworkError fromVolleyError(VolleyError volleyError) {
        NetworkError error = new NetworkError();
        // With no network response, the status stays 0 and the data stays null.
        if (volleyError != null && volleyError.networkResponse != null) {
            error.statusCode = volleyError.networkResponse.statusCode;
            error.data = volleyError.networkResponse.data;
        }
        return error;
    }

    public static NetworkError fromRetrofitResponse(Response response) {
        NetworkError error = new NetworkError();
        if (response != null && response.errorBody() != null) {
            error.statusCode = response.code();
            try {
                // The body is read once and then closed; if reading throws, the status is already
                // set but the data stays null.
                error.data = response.errorBody().bytes();
                response.errorBody().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return error;
    }
}
