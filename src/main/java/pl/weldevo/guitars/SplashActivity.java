/*
 * Chooses between the fret and main sound sets from FretTables.enabled or, if that is off, from
 * the FretActivity intent extra. It passes itself to GuitarApplication.startSoundLoading as the
 * listener for progress text and completion. The same flag decides which screen is opened once
 * loading ends.
 */
package pl.weldevo.guitars;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import pl.weldevo.bestacousticguitarfree.R;

/**
 * Loading screen that starts sound loading and, on onLoaded, moves to the fret or main screen.
 */
public class SplashActivity extends AppCompatActivity implements ChordListener {

    private TextView infoText;
    /**
     * Decides both which set is loaded and which screen follows, so it must not change between
     * startLoading and onLoaded.
     */
    private boolean fromFretActivity = false;

    private void startLoading() {
        // FretTables.enabled forces the fret set whatever the intent extra says.
        if (FretTables.enabled) {
            fromFretActivity = true;
        } else {
            fromFretActivity = getIntent().getBooleanExtra("FretActivity",
                    false);
        }

        GuitarApplication guitarApplication = (GuitarApplication) getApplication();
        guitarApplication.startSoundLoading(fromFretActivity, this);
    }

    @Override
    public void onLoaded() {
        if (fromFretActivity) {
            startActivity(new Intent(this, FretActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Finishing removes the splash from the back stack, so pressing back on the next screen
        // does not return here.
        SplashActivity.this.finish();
    }

    @Override
    public void onProgress(String text) {
        infoText.setText(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        fromFretActivity = getIntent().getBooleanExtra("FretActivity", false);
        // Assigned before loading starts, since onProgress writes to it.
        infoText = findViewById(R.id.info_text);
        startLoading();
    }
}
