/*
 * Builds the app's settings screen from the preferences XML and wires two tappable entries: one
 * opens the system locale settings, the other exports the database and shows a toast with the
 * result. The environment-switch entry is enabled by a resource flag and labelled with the current
 * environment. While the screen is resumed, changing that entry stores the new environment and
 * sends a broadcast.
 */
package me.nortato.library.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.widget.Toast;

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;
import me.nortato.library.other.Constants;
import me.nortato.library.other.Utils;

public class SettingsFragment extends PreferenceFragment implements
		SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

	/**
	 * Fallback value when the environment preference holds no stored string.
	 */
	public static final String DEV = "2";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		findPreference("pref_key_locale").setOnPreferenceClickListener(this);
		findPreference("pref_key_export_db").setOnPreferenceClickListener(this);

		// Version code is written in as a fixed value
		findPreference("pref_key_version").setSummary(
				String.format(getString(R.string.application_version_pref),
						NortatoApplication.getFullVersion(), 1606241750));

		Preference environment = findPreference("pref_key_switch_env");
		// The entry stays visible but can't be tapped unless the allow_switching resource is true.
		environment.setEnabled(getResources().getBoolean(R.bool.allow_switching));
		environment.setSummary(Utils.getEnvironment().toString());
		environment.setDefaultValue(Integer.toString(Utils.getEnvironment().getValue()));
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if (key.equals("pref_key_switch_env")) {
			// Integer.valueOf throws on a non-numeric stored string, so the value must be a plain
			// integer.
			int environment = Integer.valueOf(sharedPreferences.getString(key, DEV));
            Constants.ApiLevel api = Constants.ApiLevel.parse(environment);
            
            Utils.setEnvironment(api);

            // The broadcast carries no extras, only the action string, so receivers must re-read
            // the environment themselves.
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction(getString(R.string.switch_broadcast));
            getActivity().sendBroadcast(broadcastIntent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Listening only between onResume and onPause means changes made while the screen is
		// hidden are not applied here.
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference.getKey().equals("pref_key_locale")) {
			Intent locale = new Intent(Settings.ACTION_LOCALE_SETTINGS);
			this.startActivityForResult(locale, 0);
		}

		if ("pref_key_export_db".equals(preference.getKey())) {
			// The export runs synchronously on the calling thread before the toast is shown.
			boolean success = NortatoApplication.getInstance()
					.getDatabaseHelper().exportDatabaseToUserStorage();
			Toast.makeText(
					getActivity(),
					success ? R.string.pref_export_db_success
							: R.string.pref_export_db_fail,
					Toast.LENGTH_LONG).show();
		}

		return false;
	}
}
