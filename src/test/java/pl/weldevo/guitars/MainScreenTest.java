/*
 * Launches the app through the splash onto the main guitar screen and taps strings at the heights
 * where the layout places them. It then checks which per-string or chord sound pool played. The
 * tests cover open strings, vibration, sound on release, grips that swap or silence a string, and
 * the chord panel. They also cover the first-run dialog and the volume keys. Every test starts
 * from AppHost.reset, so the static preferences and sound mode begin fresh.
 */
package pl.weldevo.guitars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pl.weldevo.bestacousticguitarfree.R;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private Activity main;
    private View guitar;

    @Before
    public void start() throws Exception {
        AppHost.reset();
        main = AppHost.launch();
        guitar = main.findViewById(R.id.guitarView);
    }

    /** The y of string i (0 high E .. 5 low E) on the fretboard as laid out. */
    private float stringY(int i) {
        // Strings sit 72 apart starting at 60 in a 480-high frame, so string 2 is at 204, which on
        // a 960-high view is 408.
        return (60 + 72 * i) * guitar.getHeight() / 480f;
    }

    /**
     * Both kinds of pool are cleared, so the following checks see only the next taps.
     */
    private static void clearPlayed() {
        for (SoundPool pool : AppGlobals.soundPools) shadowOf(pool).clearPlayed();
        for (SoundPool pool : AppGlobals.chordSoundPools) shadowOf(pool).clearPlayed();
    }

    private static boolean played(SoundPool pool, int resId) {
        return shadowOf(pool).wasResourcePlayed(resId);
    }

    @Test
    public void startLoadsSoundsOnSplashThenOpensMain() {
        assertTrue(main instanceof MainActivity);
        // The first recorded text already carries the progress prefix, and the list reaches full
        // completion.
        assertTrue(AppHost.progress.get(0).startsWith("Sounds loaded in: "));
        assertTrue(AppHost.progress.contains("Sounds loaded in: 100%"));
        assertTrue(guitar.getHeight() > 0);

        // With no string sounds loaded, the main screen finishes during create and starts the
        // splash instead.
        MainActivity.stringSounds = null;
        Activity early = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(early.isFinishing());
        Intent next = shadowOf(early).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void eachStringPlaysItsOwnSoundAndVibrates() {
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        float x = guitar.getWidth() / 2f;
        for (int i = 0; i < 6; i++) {
            clearPlayed();
            AppHost.tap(guitar, x, stringY(i));
            for (int j = 0; j < 6; j++) {
                // Exactly one pool, the tapped string's, played its open sound.
                assertEquals(i == j, played(AppGlobals.soundPools[j], FretTables.openStrings[j][0]));
            }
        }
        assertTrue(shadowOf(vibrator).isVibrating());
        // The last tap left a 30 ms vibration running.
        assertEquals(30, shadowOf(vibrator).getMilliseconds());

        clearPlayed();
        // Halfway between the first two strings, at 96 of 480, no string is hit.
        AppHost.tap(guitar, x, (stringY(0) + stringY(1)) / 2);
        for (int j = 0; j < 6; j++) {
            assertFalse(played(AppGlobals.soundPools[j], FretTables.openStrings[j][0]));
        }

        // commit writes synchronously, and cancel clears the earlier vibration, so only the new
        // tap could restart it.
        AppGlobals.getPreferences().edit().putBoolean("vibration_enable", false).commit();
        vibrator.cancel();
        AppHost.tap(guitar, x, stringY(3));
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void soundOnReleaseWaitsForTheRelease() {
        // The static mode is put back by AppHost.reset before the next test.
        FretboardTouchHandler.setSoundMode(FretboardTouchHandler.SoundMode.SOUND_ON_UP);
        clearPlayed();
        AppHost.touch(guitar, MotionEvent.ACTION_DOWN, 10, stringY(2));
        assertFalse(played(AppGlobals.soundPools[2], FretTables.openStrings[2][0]));
        AppHost.touch(guitar, MotionEvent.ACTION_UP, 10, stringY(2));
        assertTrue(played(AppGlobals.soundPools[2], FretTables.openStrings[2][0]));
    }

    @Test
    public void checkedGripPlaysItsChord() {
        ToggleButton eMajor = main.findViewById(R.id.grip0);
        ToggleButton dMajor = main.findViewById(R.id.grip4);
        // With grip0 checked, string 2 plays from its chord pool while string 0 keeps its plain
        // sound.
        eMajor.performClick();
        clearPlayed();
        AppHost.tap(guitar, 10, stringY(2));
        AppHost.tap(guitar, 10, stringY(0));
        assertTrue(played(AppGlobals.chordSoundPools[2], R.raw.ac_g_3));
        // -1: the plain string
        assertTrue(played(AppGlobals.soundPools[0], R.raw.ac_e4));

        dMajor.performClick();
        // Grips behave like radio buttons: checking one unchecks the other.
        assertTrue(dMajor.isChecked());
        assertFalse(eMajor.isChecked());
        clearPlayed();
        AppHost.tap(guitar, 10, stringY(5));
        // 0: silent
        assertFalse(played(AppGlobals.soundPools[5], R.raw.ac_e2));
        assertEquals(0, shadowOf(AppGlobals.chordSoundPools[5]).getResourcePlaybacks(R.raw.ac_e2).size());

        // Clicking the checked grip again unchecks it, and string 2 returns to its plain sound.
        dMajor.performClick();
        clearPlayed();
        AppHost.tap(guitar, 10, stringY(2));
        assertTrue(played(AppGlobals.soundPools[2], R.raw.ac_g3));
    }

    @Test
    public void chordPanelAssignsChordsToTheCheckedGrip() throws Exception {
        ViewFlipper flipper = main.findViewById(R.id.viewFlipper2);
        ToggleButton setter = main.findViewById(R.id.gripSetter);
        ImageView picture = main.findViewById(R.id.chord_image);
        ListView list = main.findViewById(R.id.lista);

        // The setter flips to the chord panel and shows a toast. The chord list stays hidden until
        // a grip is picked, and the guitar is silent meanwhile.
        setter.performClick();
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals(main.getString(R.string.toast), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, list.getVisibility());
        clearPlayed();
        AppHost.tap(guitar, 10, stringY(0));
        assertFalse(played(AppGlobals.soundPools[0], R.raw.ac_e4));

        ToggleButton grip1 = main.findViewById(R.id.grip1);
        // Picking a grip shows the list and the picture of that grip's current chord.
        grip1.performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(R.drawable.e_mol, shadowOf(picture.getDrawable()).getCreatedFromResId());
        // Row 8 assigns its chord to grip1, which renames the button and swaps the picture.
        list.performItemClick(null, 8, 8);
        assertEquals("C-dur", grip1.getText().toString());
        assertEquals(R.drawable.c_dur, shadowOf(picture.getDrawable()).getCreatedFromResId());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(0, flipper.getDisplayedChild());
        assertFalse(setter.isChecked());

        // the binding outlives the screen
        AppHost.last.pause().stop().destroy();
        // A fresh main screen still shows the label, so it comes from state kept outside the
        // destroyed activity.
        main = AppHost.launch();
        assertEquals("C-dur", ((ToggleButton) main.findViewById(R.id.grip1)).getText().toString());
    }

    @Test
    public void firstRunDialogShowsOnce() throws Exception {
        assertEquals(main.getString(R.string.check_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The dialog shadow is reset after the screen is destroyed, so any dialog seen next comes
        // from the second launch.
        AppHost.last.pause().stop().destroy();
        ShadowAlertDialog.reset();
        AppHost.launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void volumeKeysSetStreamAndPlayVolume() {
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        // AppGlobals.volume follows stream volume over maximum. With a maximum of 15, raising 5 to
        // 6 gives 0.4, and lowering back gives about 0.33.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(6f / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AppGlobals.volume, 1e-6);
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        assertEquals(5f / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AppGlobals.volume, 1e-6);
    }
}
