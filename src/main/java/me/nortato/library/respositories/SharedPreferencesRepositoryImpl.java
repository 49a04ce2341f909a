/*
 * Stores the flags in the default shared preferences of the given context. Any flag that was never
 * written reads as false.
 */
package me.nortato.library.respositories;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesRepositoryImpl implements SharedPreferencesRepository {

    private SharedPreferences prefs;

    public SharedPreferencesRepositoryImpl(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public boolean isCurrentUserAnEmailLogin() {
        return prefs.getBoolean("pref_key_is_email_login", false);
    }

    @Override
    public void putDontPromptAskForCVV(boolean b) {
        // Uses the same key that getDontPromptForCVV reads, so a value written here is returned
        // there straight away, even before apply has finished writing it to disk.
        prefs.edit().putBoolean("pref_key_dont_prompt_cvv", b).apply();
    }

    @Override
    public boolean getDontPromptForCVV() {
        return prefs.getBoolean("pref_key_dont_prompt_cvv", false);
    }
}
