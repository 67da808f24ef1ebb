/*
 * Settings screen that loads one of two preference resources, chosen by FeatureFlags.isEnabled().
 * Only the default resource gets a listener on its play_mode list. That listener maps the values
 * MODE_DOWN and MODE_UP onto FretboardTouchHandler's sound mode.
 */
package pl.weldevo.guitars;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import pl.weldevo.bestacousticguitarfree.R;

public class Preferences extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!FeatureFlags.isEnabled()) {
			addPreferencesFromResource(R.xml.preferences);
			// findPreference gives null for an absent key, so preferences.xml must define
			// play_mode.
			ListPreference customPref = (ListPreference) findPreference("play_mode");
			customPref.setOnPreferenceChangeListener(this);

		} else {
			addPreferencesFromResource(R.xml.preferences_samsung);
		}

	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object value) {
		if (value.toString().equals("MODE_DOWN")) {

			FretboardTouchHandler
					.setSoundMode(FretboardTouchHandler.SoundMode.SOUND_ON_DOWN);

		} else if (value.toString().equals("MODE_UP")) {

			FretboardTouchHandler
					.setSoundMode(FretboardTouchHandler.SoundMode.SOUND_ON_UP);

		}

		// Returning true saves the new value even when it matched neither mode, leaving the sound
		// mode unchanged.
		return true;
	}
}
