/*
 * launch hands the launcher intent to runSplash. runSplash lets nextScreen drive the splash until
 * it starts a screen, then builds that screen with open. Loading happens on other threads, so
 * every wait pairs short real sleeps with idling the main looper, capped at 500 rounds. progress
 * and last are static and overwritten by each run, and reset must come before each test.
 */
package pl.weldevo.guitars;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lib.framework.service.billing.BillingManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pl.weldevo.bestacousticguitarfree.R;

/**
 * Runs the app in Robolectric as a user starts it: the manifest's launcher intent, the splash
 * while the sounds load, then the screen the splash opens.
 */
final class AppHost {

    /** Every progress text the splash showed during the last runSplash. */
    static final List<String> progress = new ArrayList<>();

    /** The controller of the activity that open built last. */
    static ActivityController<? extends Activity> last;

    private AppHost() {
    }

    /** Clears the process-wide caches that outlive one Robolectric test's application. */
    static void reset() throws Exception {
        // Nulling these static fields makes the next getPreferences or getDatabase call build them
        // again for this test's application. Without it, they would come back tied to an earlier
        // one.
        for (String[] f : new String[][]{{"pl.weldevo.guitars.AppGlobals", "preferences"},
                {"pl.weldevo.gms.payments.LocalBillingDb", "INSTANCE"}}) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Tests may switch the sound mode, and it is static, so it is put back to playing on
        // press.
        FretboardTouchHandler.setSoundMode(FretboardTouchHandler.SoundMode.SOUND_ON_DOWN);
        BillingManager.clearOwnedPurchases();
    }

    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return runSplash(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Opens the splash with this intent and runs the main looper until it starts the next screen. */
    static Activity runSplash(Intent intent) throws Exception {
        return open(nextScreen(intent));
    }

    /** Opens the splash with this intent and returns the intent of the screen that it starts. */
    static Intent nextScreen(Intent intent) throws Exception {
        // Cleared first, so progress holds only this run's texts.
        progress.clear();
        Activity splash = open(intent);
        TextView info = splash.findViewById(R.id.info_text);
        Intent next = null;
        // Each round sleeps 10 ms for the loading threads and advances the looper 333 ms so
        // delayed posts fire. At most 500 rounds run: about 5 s of real time and 166.5 s of looper
        // time.
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(333));
            progress.add(info.getText().toString());
            next = shadowOf(splash).getNextStartedActivity();
        }
        // A splash that has not finished never handed over, and the error lists every text it
        // showed.
        if (!splash.isFinishing()) {
            throw new AssertionError("the splash did not hand over: " + progress);
        }
        return next;
    }

    /** Builds the activity that the intent names and takes it to the screen. */
    static Activity open(Intent intent) throws Exception {
        // The class comes from the intent's component, so whatever screen the splash chose is the
        // one built.
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        last = controller;
        Activity activity = controller.get();
        shadowOf(getMainLooper()).idle();
        // A fret screen that finishes during setup is not waited for.
        if (activity instanceof FretActivity && !activity.isFinishing()) {
            waitForFretViews(activity);
        }
        return activity;
    }

    /** Runs the main looper until FretActivity's loading thread has handed its views their bitmaps. */
    static void waitForFretViews(Activity fret) throws Exception {
        ImageView thumb = fret.findViewById(R.id.miniak);
        // A drawable on the thumb strip marks that the loading thread has delivered, and the wait
        // is capped at 500 rounds of 10 ms.
        for (int i = 0; i < 500 && thumb.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** A press (down) or release (up) at x, y of the view. */
    static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0, and recycle returns the event to the
        // pool after dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }
}
