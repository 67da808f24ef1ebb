/*
 * Each click's intent is read back with getNextStartedActivity, and rows are paired with packages
 * by index.
 */
package pl.weldevo.guitars;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.weldevo.bestacousticguitarfree.R;

/** The other apps screen: each row opens its app's store page. */
@RunWith(RobolectricTestRunner.class)
public class OtherAppsTest {

    @Test
    public void eachRowOpensItsStorePage() {
        Activity activity = Robolectric.buildActivity(OtherApps.class).setup().get();
        // rows and packages are parallel arrays: the row at index i must open the store page for
        // the package at index i.
        int[] rows = {R.id.other_apps, R.id.piano, R.id.classic, R.id.metronom, R.id.slapbass, R.id.fuzz};
        String[] packages = {"pl.weldevo.bestbassguitarfree", "com.weldevo.piano", "pl.weldevo.bestclassicguitarfree",
                "com.weldevo.metronomedemo", "pl.weldevo.bestslapbass", "com.bestfuzzguitar"};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            // The address is the store's details scheme followed by the package name, compared as
            // a whole string.
            assertEquals("market://details?id=" + packages[i], intent.getDataString());
        }
    }
}
