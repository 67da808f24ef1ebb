/*
 * Opens the fret screen through the main menu and the splash and taps frets on the scrolled board.
 * It checks which notes the high string's pool played, then returns through the splash to the main
 * screen. A second test holds the assets' lock while it builds two fret screens and ends one
 * before its bitmaps arrive. Volume keys must work early, and the surviving screen must size its
 * thumb strip once loading ends.
 */
package pl.weldevo.guitars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pl.weldevo.bestacousticguitarfree.R;

@RunWith(RobolectricTestRunner.class)
public class FretViewTest {

    @Before
    public void reset() throws Exception {
        AppHost.reset();
    }

    @Test
    public void fretViewPlaysEachFretAndScrollsByTheStrip() throws Exception {
        Activity main = AppHost.launch();
        shadowOf(main).clickMenuItem(R.id.view);
        Activity fret = AppHost.runSplash(shadowOf(main).getNextStartedActivity());
        assertTrue(fret instanceof FretActivity);

        MyGuitarView board = fret.findViewById(R.id.iview);
        assertTrue(board.getEndBmWidth() > board.getViewWidth());
        // The board keeps the 2640 by 480 artwork's proportion, about 5.5, when scaled to the
        // view's height.
        assertEquals(2640f / 480, (float) board.getEndBmWidth() / board.getHeight(), 0.02);
        // Frets are 120 wide in the 480-high frame, so a fret spans a quarter of the height, and
        // the high string lies at 60.
        float fretWidth = board.getHeight() / 4f;
        float y = 60 * board.getHeight() / 480f;
        SoundPool high = AppGlobals.fretSoundPools[0];
        // The first tap hits the middle of fret 0, the second the middle of fret 3.
        AppHost.tap(board, fretWidth / 2, y);
        AppHost.tap(board, fretWidth * 3.5f, y);
        assertTrue(shadowOf(high).wasResourcePlayed(FretTables.noteSounds[0][0]));
        assertTrue(shadowOf(high).wasResourcePlayed(FretTables.noteSounds[0][3]));

        // the strip's right end scrolls the board to its last frets
        MyThumbView strip = fret.findViewById(R.id.miniak);
        AppHost.tap(strip, strip.getWidth(), 10);
        shadowOf(high).clearPlayed();
        float scrolled = board.getEndBmWidth() - board.getViewWidth();
        // Take a fret width of 120 and 1800 scrolled. last is 15 + 1 = 16, and the tap lands at
        // 16.5 × 120 − 1800 = 180 on screen, on the first fret that starts right of the left edge.
        int last = (int) (scrolled / fretWidth) + 1;
        AppHost.tap(board, (last + 0.5f) * fretWidth - scrolled, y);
        assertTrue(shadowOf(high).wasResourcePlayed(FretTables.noteSounds[0][last]));

        shadowOf(fret).clickMenuItem(R.id.view);
        Intent back = shadowOf(fret).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), back.getComponent().getClassName());
        // Without the FretActivity extra set, the splash hands over to the main screen.
        assertFalse(back.getBooleanExtra("FretActivity", false));
        assertTrue(AppHost.runSplash(back) instanceof MainActivity);
    }

    @Test
    public void fretViewShownBeforeItsBitmapsLoadsThemAndAnEarlyEndIsSafe() throws Exception {
        Activity main = AppHost.launch();
        shadowOf(main).clickMenuItem(R.id.view);
        Intent intent = AppHost.nextScreen(shadowOf(main).getNextStartedActivity());
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        ActivityController<FretActivity> ended;
        ActivityController<FretActivity> shown;
        // Decoding takes the assets' lock: while this thread holds it, the loading threads wait.
        synchronized (RuntimeEnvironment.getApplication().getAssets()) {
            ended = Robolectric.buildActivity(FretActivity.class, intent).setup();
            // This screen ends while its loader is still blocked on the lock, so its thread
            // finishes after the activity is gone.
            ended.pause().stop().destroy();
            shown = Robolectric.buildActivity(FretActivity.class, intent).setup();
            // Volume keys are handled before any bitmap has arrived.
            assertTrue(shown.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
            assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
        AppHost.waitForFretViews(shown.get());
        // Fifty more rounds give the ended screen's loader time to finish.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        MyGuitarView board = shown.get().findViewById(R.id.iview);
        MyThumbView strip = shown.get().findViewById(R.id.miniak);
        assertTrue(board.getEndBmWidth() > board.getViewWidth());
        // The highlight is the strip's share of the visible board. With a 400 strip, an 800 view
        // and a 2640 bitmap, 400 × 800 / 2640 ≈ 121, within 1.
        assertEquals(strip.getViewWidth() * board.getViewWidth() / board.getEndBmWidth(),
                strip.getHighlightWidth(), 1);
        // The ended screen's strip never receives a bitmap.
        assertNull(((MyThumbView) ended.get().findViewById(R.id.miniak)).getDrawable());
    }
}
