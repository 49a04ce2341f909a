/*
 * Loads global settings from the settings host with one uncached Volley request and stores the
 * delivery flag in default shared preferences under pref_key_delivery. If the request fails, the
 * shared error listener logs the error and shows a modal, and the stored flag is left as it was.
 */
package me.nortato.library.http.app;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;
import me.nortato.library.http.HttpBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches global app settings from the settings host, a resource outside the API address.
 */
public class AppSettingsHttp extends HttpBase {
    /**
     * Private constructor, because both methods are static.
     */
    private AppSettingsHttp() {
    }

    public static void getAppSettings() {
        String url = NortatoApplication.getContext().getString(R.string.settings_address) + "settings.json";

        JsonObjectRequest object = new JsonObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dealWithAppSettings(response);
            }
        }, getErrorListener("Error Loading AppSettingsHttp"));

        // Caching is turned off, so each call fetches the current settings from the host.
        object.setShouldCache(false);
        NortatoApplication.getInstance().addToRequestQueue(object, "getAppSettings");
    }

    private static void dealWithAppSettings(JSONObject response) {
        boolean hasDeliveryEnabled = false;

        try {
            // If the delivery key is missing or can't be read as a boolean, the flag stays false
            // and false is then written, which turns delivery off.
            hasDeliveryEnabled = response.getBoolean("delivery");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final SharedPreferences currentPrefs = PreferenceManager.getDefaultSharedPreferences(NortatoApplication.getContext());
        currentPrefs.edit().putBoolean("pref_key_delivery", hasDeliveryEnabled).apply();
    }
}
