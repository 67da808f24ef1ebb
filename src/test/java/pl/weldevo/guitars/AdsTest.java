/*
 * Drives the real menus on both the main and the fret screen. The ad area and its divider must
 * disappear once the billing manager reports an owned purchase and the user picks reset ads. That
 * purchase must then sit in the purchase table as exactly one row.
 */
package pl.weldevo.guitars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;

import com.android.billingclient.api.Purchase;

import lib.framework.service.billing.BillingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.weldevo.bestacousticguitarfree.R;
import pl.weldevo.gms.payments.LocalBillingDb;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void reset() throws Exception {
        // Drops the cached preferences and database, so a purchase row from an earlier test cannot
        // leak in.
        AppHost.reset();
    }

    /** Free user: ads shown; after a purchase and reset-ads, hidden and the purchase cached. */
    private static void assertResetAdsHidesAdsOnceBought(Activity screen) throws Exception {
        assertEquals(View.VISIBLE, screen.findViewById(R.id.adsLayout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.adsDivider).getVisibility());

        // The owned purchase is added before reset ads is clicked; that click then finds it and
        // hides the ads.
        BillingManager.addOwnedPurchase(new Purchase("{\"purchaseToken\":\"p1\"}", "s1"));
        // The menu key opens the popup menu, and its settings entry opens a second popup holding
        // reset ads.
        screen.onKeyDown(KeyEvent.KEYCODE_MENU, null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.m_setts).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.resetAds).performClick();

        assertEquals(View.GONE, screen.findViewById(R.id.adsLayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.adsDivider).getVisibility());
        // Reads the raw column, so the check covers the stored string itself and not how the DAO
        // maps it back.
        try (Cursor rows = LocalBillingDb.Companion.getDatabase(screen).getOpenHelper()
                .getReadableDatabase().query("SELECT data FROM gms_purchases")) {
            assertTrue(rows.moveToFirst());
            assertEquals("{\"purchaseToken\":\"p1\"}|s1", rows.getString(0));
            assertEquals(1, rows.getCount());
        }
    }

    @Test
    public void mainScreenHidesAdsOncePurchased() throws Exception {
        assertResetAdsHidesAdsOnceBought(AppHost.launch());
    }

    @Test
    public void fretScreenHidesAdsOncePurchased() throws Exception {
        Activity main = AppHost.launch();
        shadowOf(main).clickMenuItem(R.id.view);
        // The view menu item goes through the splash, whose next screen is the fret screen.
        assertResetAdsHidesAdsOnceBought(AppHost.runSplash(shadowOf(main).getNextStartedActivity()));
    }
}
