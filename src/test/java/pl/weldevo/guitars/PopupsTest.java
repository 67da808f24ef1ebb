/*
 * Launches the main screen for a device with no hardware menu key and works its popup windows.
 * These are the settings and menu-key popup with about, settings, link and view entries, and the
 * exit popup with no, rate and yes. The options menu is covered as well. Popups are reached
 * through the latest popup window the application shadow tracked. External links are checked as
 * view intents, or as toasts once Robolectric refuses intents that nothing resolves.
 */
package pl.weldevo.guitars;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewConfiguration;

import pl.weldevo.bestacousticguitarfree.R;

@RunWith(RobolectricTestRunner.class)
public class PopupsTest {

    private Activity main;

    @Before
    public void start() throws Exception {
        AppHost.reset();
        // Set before launch, so the main screen is created for a device without a menu key.
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        main = AppHost.launch();
    }

    private static PopupWindow popup() {
        // Always the newest popup, so each click acts on the popup opened last.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void click(int id) {
        popup().getContentView().findViewById(id).performClick();
    }

    private void menu() {
        main.onKeyDown(KeyEvent.KEYCODE_MENU, null);
    }

    private void assertOpens(String link) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(link, intent.getDataString());
    }

    @Test
    public void popupMenuOpensAboutSettingsLinksAndView() {
        main.findViewById(R.id.settings).performClick();
        // About opens its own popup, and its OK button closes it.
        click(R.id.m_about);
        assertTrue(popup().isShowing());
        click(R.id.buttonOK);
        assertFalse(popup().isShowing());

        menu();
        click(R.id.m_setts);
        click(R.id.vibrates);
        // The vibrates switch turns the stored preference off.
        assertFalse(AppGlobals.getPreferences().getBoolean("vibration_enable", true));
        click(R.id.p_onrelease);
        // The on-release choice is stored as MODE_UP and takes effect at once: the high string
        // sounds on release, not on press.
        assertEquals("MODE_UP", AppGlobals.getPreferences().getString("play_mode", ""));
        View guitar = main.findViewById(R.id.guitarView);
        float y = 60 * guitar.getHeight() / 480f;
        AppHost.touch(guitar, MotionEvent.ACTION_DOWN, 10, y);
        assertFalse(shadowOf(AppGlobals.soundPools[0]).wasResourcePlayed(R.raw.ac_e4));
        AppHost.touch(guitar, MotionEvent.ACTION_UP, 10, y);
        assertTrue(shadowOf(AppGlobals.soundPools[0]).wasResourcePlayed(R.raw.ac_e4));
        // A click on the popup's own content view closes it.
        popup().getContentView().performClick();
        assertFalse(popup().isShowing());

        menu();
        click(R.id.m_drums);
        assertOpens(main.getString(R.string.link_adds));
        // From here on, a start with no matching activity fails, so the apps link shows the
        // browser-not-found toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu();
        click(R.id.m_apps);
        assertEquals(main.getString(R.string.msg_browsernotfound), ShadowToast.getTextOfLatestToast());

        menu();
        click(R.id.m_view);
        // The view entry restarts the splash with the FretActivity flag and finishes the main
        // screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("FretActivity", false));
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitPopupClosesRatesOrFinishesAfterASecond() {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // No closes the exit popup and keeps the screen.
        click(R.id.e_no);
        assertFalse(popup().isShowing());
        assertFalse(main.isFinishing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        click(R.id.e_rate);
        // Rate opens this app's own store page.
        assertOpens("market://details?id=pl.weldevo.bestacousticguitarfree");

        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        click(R.id.e_yes);
        // Yes finishes only after one second of looper time.
        assertFalse(main.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(main.isFinishing());
    }

    @Test
    public void optionsMenuOpensItsPagesAndAbout() {
        shadowOf(main).clickMenuItem(R.id.about);
        assertEquals(main.getString(R.string.about),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Settings opens the Preferences activity, and the two link items open their resource
        // strings.
        shadowOf(main).clickMenuItem(R.id.enter_pref);
        assertEquals(Preferences.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.other_apps);
        assertOpens(main.getString(R.string.link));
        shadowOf(main).clickMenuItem(R.id.our_add);
        assertOpens(main.getString(R.string.link_adds));

        // Once unresolvable intents are refused, the same item shows the install-market toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(main).clickMenuItem(R.id.our_add);
        assertEquals(main.getString(R.string.install_market), ShadowToast.getTextOfLatestToast());
    }
}
