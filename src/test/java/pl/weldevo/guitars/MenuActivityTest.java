/*
 * Builds a fresh chooser screen for each test. For each button, menu item and dialog answer, it
 * checks which intent starts and whether the screen finishes.
 */
package pl.weldevo.guitars;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import pl.weldevo.bestacousticguitarfree.R;

/** The guitar chooser: its button, options menu and exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /**
     * JUnit makes a new test instance per test, so each test gets its own activity already taken
     * through setup.
     */
    private final MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();

    /**
     * Acts on the newest dialog, which must be showing, then idles the main looper so work posted
     * by the button runs before the caller checks.
     */
    private AlertDialog click(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void electricButtonOpensGuitar() {
        activity.findViewById(R.id.electricButton).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The flags must be exactly reorder-to-front, with nothing else set.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, next.getFlags());
    }

    @Test
    public void menuShowsAboutAndGoProOpensMarket() {
        shadowOf(activity).clickMenuItem(R.id.about);
        assertEquals(activity.getString(R.string.about), shadowOf(click(AlertDialog.BUTTON_POSITIVE)).getTitle());
        // Closing about with OK starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(activity).clickMenuItem(R.id.go_pro);
        // Confirming go pro opens the market string from resources as a view intent.
        click(AlertDialog.BUTTON_POSITIVE);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.go_to_market)), market.getData());
    }

    @Test
    public void backAsksAndFinishesOnlyOnYes() {
        activity.onBackPressed();
        // Declining keeps the screen, and only the positive answer finishes it.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
