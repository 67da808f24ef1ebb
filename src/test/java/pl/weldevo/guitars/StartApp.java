/*
 * Launches the app through AppHost after a reset. It then prints, rather than asserts, four
 * things: the splash messages in AppHost.progress, the class of the screen reached, the text of
 * the eight grip toggles, and whether the ads area is visible.
 */
package pl.weldevo.guitars;

import android.app.Activity;
import android.view.View;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.weldevo.bestacousticguitarfree.R;

/**
 * Starts the app in its host (README: mvn -B -q test -Dtest=StartApp) and prints what the
 * screen shows. Not one of the tests: its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.reset();
        Activity screen = AppHost.launch();
        System.out.println("Splash showed: " + String.join(" | ", AppHost.progress));
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        StringBuilder grips = new StringBuilder();
        for (int id : new int[]{R.id.grip0, R.id.grip1, R.id.grip2, R.id.grip3,
                R.id.grip4, R.id.grip5, R.id.grip6, R.id.grip7}) {
            // Each id must name a ToggleButton in the reached screen's layout; for an id the
            // layout lacks, findViewById returns null and this line throws.
            grips.append(((ToggleButton) screen.findViewById(id)).getText()).append(' ');
        }
        // trim drops the space appended after the last grip.
        System.out.println("Grips: " + grips.toString().trim());
        // Only VISIBLE counts as shown; INVISIBLE and GONE both print false.
        boolean ads = screen.findViewById(R.id.adsLayout).getVisibility() == View.VISIBLE;
        System.out.println("Ads area shown: " + ads);
    }
}
