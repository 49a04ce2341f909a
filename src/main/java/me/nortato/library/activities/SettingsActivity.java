package me.nortato.library.activities;

import android.app.Activity;
import android.os.Bundle;

import me.nortato.library.fragments.SettingsFragment;

/**
 * The hidden settings screen, reached from About: locale, database export, version and the
 * server environment.
 */
public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation. After a recreation the framework restores the fragment,
        // and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }
}
