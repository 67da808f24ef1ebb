/*
 * Exercises FretboardTouchHandler without a view. Its constructor must reject both a broken layout
 * text and a layout whose entries disagree with the sound table. Taps fed straight to it must pick
 * a note only inside a string's band and a fret's span. A wrapped context swaps the raw resources,
 * so any layout text can be fed in.
 */
package pl.weldevo.guitars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.MotionEvent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class FretboardRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void reset() throws Exception {
        AppHost.reset();
    }

    /** A context whose raw resources all read as this text. */
    private Context rawText(String text) {
        Resources base = context.getResources();
        // A Resources copy over the same assets, metrics and configuration that differs only in
        // openRawResource.
        Resources res = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                // Every id reads the same bytes, so whichever raw file the handler opens sees this
                // text.
                return new ByteArrayInputStream(text.getBytes());
            }
        };
        return new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                return res;
            }
        };
    }

    @Test
    public void layoutFileErrorsAreRejected() {
        // This short text fails while it is being read, before any count is compared.
        Exception early = assertThrows(Exception.class, () ->
                new FretboardTouchHandler(rawText("60 60\nstrings\n60 60\n"), 1, new int[][]{{1}}));
        assertEquals("Blad podczas odczytu plikow wspolrzednych", early.getMessage());
        // The real layout read with fretDim yields entries that do not match noteSounds, so the
        // count check rejects it.
        Exception counts = assertThrows(Exception.class, () ->
                new FretboardTouchHandler(context, FretTables.fretDim, FretTables.noteSounds));
        assertEquals("Tablica dzwiekow i plik pomocniczy sie nie zgadzaja", counts.getMessage());
    }

    private static void tap(FretboardTouchHandler handler, int x, int y) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
            handler.onTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void stringAndFretBoundsDecideTheNote() throws Exception {
        // Fills AppGlobals.fretSoundPools, the pools the taps below are checked against.
        SoundManager.loadFretSounds(context);
        FretboardTouchHandler handler =
                new FretboardTouchHandler(context, FretTables.fretLongDim, FretTables.noteSounds);
        // the view hands its height first: this keeps the layout file's own pixel frame
        handler.setSize(480, 2640);
        ShadowSoundPool high = shadowOf(AppGlobals.fretSoundPools[0]);

        // Frets are 120 wide in the 2640 by 480 frame, so x 119 is fret 0 and x 120 is fret 1. y
        // 83 and 37 both fall inside the high string's band around 60.
        tap(handler, 119, 83);
        tap(handler, 120, 37);
        assertTrue(high.wasResourcePlayed(FretTables.noteSounds[0][0]));
        assertTrue(high.wasResourcePlayed(FretTables.noteSounds[0][1]));

        high.clearPlayed();
        // y 84 and 36 sit just outside that band, and x 2640, the far right edge, lies past the
        // last fret.
        tap(handler, 300, 84);
        tap(handler, 300, 36);
        tap(handler, 2640, 60);
        for (int fret = 0; fret < 22; fret++) {
            assertFalse(high.wasResourcePlayed(FretTables.noteSounds[0][fret]));
        }
        // Fret 2 of the next string stays silent too, since neither y reaches its band.
        assertFalse(shadowOf(AppGlobals.fretSoundPools[1]).wasResourcePlayed(FretTables.noteSounds[1][2]));
    }
}
