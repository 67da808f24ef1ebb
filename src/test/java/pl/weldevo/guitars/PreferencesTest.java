/*
 * Builds the Preferences activity under Robolectric, checks that the vibration and play-mode
 * entries exist, and calls the play-mode change listener directly instead of clicking. After each
 * call it reads FretboardTouchHandler's static sound mode through reflection. That mode is static
 * and outlives a test, so resetMode sets it back to SOUND_ON_DOWN after every test.
 */
package pl.weldevo.guitars;

import static org.junit.Assert.*;

import android.preference.Preference;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings screen and its play mode choice. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @After
    public void resetMode() {
        FretboardTouchHandler.setSoundMode(FretboardTouchHandler.SoundMode.SOUND_ON_DOWN);
    }

    private static Object mode() throws Exception {
        // The field is looked up by name, so renaming it gives NoSuchFieldException; get(null)
        // works only because it is static.
        Field field = FretboardTouchHandler.class.getDeclaredField("soundMode");
        field.setAccessible(true);
        return field.get(null);
    }

    @Test
    public void showsSettingsAndPlayModeSwitchesTouchMode() throws Exception {
        Preferences activity = Robolectric.buildActivity(Preferences.class).setup().get();
        assertNotNull(activity.findPreference("vibration_enable"));
        Preference pref = activity.findPreference("play_mode");
        Preference.OnPreferenceChangeListener listener = pref.getOnPreferenceChangeListener();
        assertTrue(listener.onPreferenceChange(pref, "MODE_UP"));
        assertEquals(FretboardTouchHandler.SoundMode.SOUND_ON_UP, mode());
        // An unknown value leaves the mode as the previous call set it, still SOUND_ON_UP; the
        // return value is not checked here.
        listener.onPreferenceChange(pref, "OTHER");
        assertEquals(FretboardTouchHandler.SoundMode.SOUND_ON_UP, mode());
        listener.onPreferenceChange(pref, "MODE_DOWN");
        assertEquals(FretboardTouchHandler.SoundMode.SOUND_ON_DOWN, mode());
    }
}
