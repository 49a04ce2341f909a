/*
 * Shared helpers for the Volley request classes. Error listeners built here log the message, print
 * the stack trace, show a modal parsed from the server's JSON error body, and then run an optional
 * continuation. Subclasses build their URLs from the API address exposed here.
 */
package me.nortato.library.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import me.nortato.library.other.NortatoLog;
import me.nortato.library.other.Utils;
import me.nortato.library.other.modals.ModalController;
import me.nortato.library.other.modals.ModalControllerImpl;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpBase {
    protected static Response.ErrorListener getErrorListener(final String message) {
        // Same as the two-argument form, with no continuation.
        return getErrorListener(message, null);
    }

    protected static Response.ErrorListener getErrorListener(final String message,
                                                             final ErrorContinuation continuation) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Inside the anonymous listener, getClass() is the listener's own class, not the
                // subclass that asked for it.
                NortatoLog.e(getClass(), message);
                error.printStackTrace();
                showModalFromResponse(error);

                // Runs after the modal has been requested, whatever kind of error occurred.
                if (continuation != null)
                    continuation.then();
            }
        };
    }

    protected static void showModalFromResponse(VolleyError error) {
        String errorCode = null;
        String errorDesc = null;

        // No modal is shown when Volley has no network response or the response has no body.
        if (error.networkResponse != null) {
            if (error.networkResponse.data != null) {
                String errorString = new String(error.networkResponse.data);
                try {
                    JSONObject errorJson = new JSONObject(errorString);
                    // If error_code is missing, getString throws and both values stay null; if
                    // only error_desc is missing, the code is kept and the description stays null.
                    // Either way, the modal is still shown with whatever was parsed.
                    errorCode = errorJson.getString("error_code");
                    errorDesc = errorJson.getString("error_desc");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ModalController modalController = new ModalControllerImpl();
                modalController.showModal(errorCode, errorDesc);
            }
        }
    }

    protected static String getApiAddress() {
        return Utils.getApiAddress();
    }

    public interface ErrorContinuation {
        void then();
    }
}
