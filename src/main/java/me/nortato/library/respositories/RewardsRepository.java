/*
 * Caches whether the customer has a reward discount code, using the "pref_key_has_rewards" flag in
 * default shared preferences. checkForRewardCode asks the server and stores true only for a
 * non-null response, and false on a null response or any error. doesCustomerHaveRewardCode only
 * reads the cached flag, which is false until a check has stored a value.
 */
package me.nortato.library.respositories;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import me.nortato.library.NortatoApplication;
import me.nortato.library.entities.order.DiscountCode;
import me.nortato.library.http.customer.RewardsHttp;

public class RewardsRepository {

    public boolean doesCustomerHaveRewardCode() {
        return PreferenceManager.getDefaultSharedPreferences(NortatoApplication.getContext()).getBoolean("pref_key_has_rewards", false);
    }

    public void checkForRewardCode() {
        RewardsHttp.getCustomerDiscountCode(new Response.Listener<DiscountCode>() {
            @Override
            public void onResponse(DiscountCode response) {
                recordRewardInSharedPrefs(response != null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                recordRewardInSharedPrefs(false);
            }
        });
    }

    private void recordRewardInSharedPrefs(boolean hasReward) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(NortatoApplication.getContext());
        // apply updates the in-memory preferences at once and writes to disk in the background.
        prefs.edit().putBoolean("pref_key_has_rewards", hasReward).apply();
    }

}
