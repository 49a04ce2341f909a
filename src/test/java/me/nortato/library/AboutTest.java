package me.nortato.library;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.nortato.library.activities.AboutActivity;
import me.nortato.library.activities.FeedbackActivity;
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
        assertTrue(((TextView) about.findViewById(R.id.about_version)).getText().toString().startsWith("v3.4.0"));

        about.findViewById(R.id.about_terms).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(about).getNextStartedActivity().getAction());
        about.findViewById(R.id.about_support).performClick();
        assertTrue(Host.started(about, FeedbackActivity.class));

        about.findViewById(R.id.about_version).performLongClick();
        SettingsActivity settings = Host.follow(about, SettingsActivity.class);
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        Preference version = fragment.findPreference("pref_key_version");
        assertTrue(version.getSummary().toString().contains("3.4.0"));
    }
}
