/*
 * Robolectric tests of the About and Settings screens. The first builds About, checks the shown
 * version, clicks the terms and support links, then long-presses the version to reach Settings and
 * reads the version preference there. The second signs in, opens Main and Settings, fires the
 * export preference and checks the toast and the backup file. It then changes the stored
 * environment preference and waits for the environment and session to follow.
 */
package me.nortato.library;

import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import me.nortato.library.activities.AboutActivity;
import me.nortato.library.activities.FeedbackActivity;
import me.nortato.library.activities.MainActivity;
import me.nortato.library.http.customer.NortatoSession;
import me.nortato.library.other.Constants;
import me.nortato.library.other.Utils;
import me.nortato.library.activities.SettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16: About's version and links, its long press to Settings, and Settings' preferences. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Test
    public void aboutLinksAndLongPressToSettings() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Only the prefix is compared, so anything after the version number still passes.
        assertTrue(((TextView) about.findViewById(R.id.about_version)).getText().toString().startsWith("v3.4.0"));

        about.findViewById(R.id.about_terms).performClick();
        // The terms link must fire a view intent rather than an in-app screen.
        assertEquals(Intent.ACTION_VIEW, shadowOf(about).getNextStartedActivity().getAction());
        about.findViewById(R.id.about_support).performClick();
        assertTrue(Host.started(about, FeedbackActivity.class));

        about.findViewById(R.id.about_version).performLongClick();
        SettingsActivity settings = Host.follow(about, SettingsActivity.class);
        // Settings places its PreferenceFragment in the activity's content frame, so it is found
        // by android.R.id.content.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        Preference version = fragment.findPreference("pref_key_version");
        assertTrue(version.getSummary().toString().contains("3.4.0"));
    }

    @Test
    public void settingsExportTheDatabaseAndSwitchingEnvironmentResetsTheSession() {
        Host.signIn();
        // Main is built first so that its restart after the switch shows up as an activity it
        // starts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);

        Preference export = fragment.findPreference("pref_key_export_db");
        // Calls the preference's click handler directly instead of clicking a list row.
        export.getOnPreferenceClickListener().onPreferenceClick(export);
        assertEquals(settings.getString(R.string.pref_export_db_success), ShadowToast.getTextOfLatestToast());
        // The backup is expected under a fixed name at the root of external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "backup_nortato.db").exists());

        // commit writes synchronously, so the value is stored before the wait begins. The
        // following check shows "1" selects the sandbox environment.
        PreferenceManager.getDefaultSharedPreferences(settings).edit().putString("pref_key_switch_env", "1").commit();
        Host.waitFor(() -> Utils.getEnvironment() == Constants.ApiLevel.SANDBOX && NortatoSession.getCurrentCustomer() == null);
        // After the switch, the main screen is expected to start a fresh main screen.
        assertTrue(Host.started(main, MainActivity.class));
    }
}
