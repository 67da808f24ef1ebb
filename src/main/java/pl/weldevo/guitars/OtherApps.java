/*
 * Screen listing related apps; tapping a row opens the store page for one fixed package name
 * through MarketLinks.openAppPage.
 */
package pl.weldevo.guitars;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import lib.base.util.market.MarketLinks;

import pl.weldevo.bestacousticguitarfree.R;

public class OtherApps extends Activity {
    /**
     * All six rows must exist in otherapps_layout. A missing id returns null, and setting its
     * listener would throw.
     */
    private void setupAppLinks() {
        LinearLayout otherApps = this.findViewById(R.id.other_apps);
        LinearLayout piano = this.findViewById(R.id.piano);
        LinearLayout classic = this.findViewById(R.id.classic);
        LinearLayout metronome = this.findViewById(R.id.metronom);
        LinearLayout slapBass = this.findViewById(R.id.slapbass);
        LinearLayout fuzz = this.findViewById(R.id.fuzz);

		otherApps.setOnClickListener(v -> MarketLinks.openAppPage(OtherApps.this, "pl.weldevo.bestbassguitarfree"));
		piano.setOnClickListener(v -> MarketLinks.openAppPage(OtherApps.this, "com.weldevo.piano"));
		classic.setOnClickListener(v -> MarketLinks.openAppPage(OtherApps.this, "pl.weldevo.bestclassicguitarfree"));
		metronome.setOnClickListener(v -> MarketLinks.openAppPage(OtherApps.this, "com.weldevo.metronomedemo"));
		slapBass.setOnClickListener(v -> MarketLinks.openAppPage(OtherApps.this, "pl.weldevo.bestslapbass"));
		fuzz.setOnClickListener(v -> MarketLinks.openAppPage(OtherApps.this, "com.bestfuzzguitar"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupAppLinks looks up its rows.
        setContentView(R.layout.otherapps_layout);
        setupAppLinks();
    }
}
