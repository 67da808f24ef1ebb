/*
 * Runs the fretboard screen: a large guitar image that scrolls sideways, steered by dragging on a
 * small thumbnail strip. onCreate builds the screen only when the static fretTable is non-null;
 * otherwise it sends the user to SplashActivity and finishes. setupScreen picks the layout and
 * drawables, applies the play-mode preference, then decodes both bitmaps on a worker thread and
 * enables touch only once they are queued to the views. Volume, menu and back keys are
 * intercepted, and the ad area is toggled through the CoreMainActivity hooks.
 */
package pl.weldevo.guitars;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import lib.framework.core.base.CoreMainActivity;
import lib.framework.core.base.CoreModule;
import pl.weldevo.bestacousticguitarfree.R;

public class FretActivity extends CoreMainActivity
{
    private MyGuitarView guitarView;
    private MyThumbView thumbView;
    private int guitarDrawableId;
    private int thumbDrawableId;
    private PopupDialogs popupController;
    private int guitarViewId;
    /**
     * Static, so it is shared by every instance. A null value makes onCreate redirect to the
     * splash screen; otherwise it is handed to the guitar view's touch handler.
     */
    public static int[][] fretTable;
    private int fretLayoutId;
    private Class<?> menuTarget = null;
    private AudioManager audioManager = null;
    /**
     * Set only on the redirect path. There setupScreen never ran, so guitarView and thumbView stay
     * null and onDestroy must not touch them.
     */
    private boolean redirectedToSplash;
    private void setupSettingsButton ()
    {
        // Devices with a hardware menu key hide the on-screen settings button. Elsewhere the
        // button opens the same menu as that key.
        if (ViewConfiguration.get(this).hasPermanentMenuKey())
        {
            findViewById(R.id.settings).setVisibility(View.GONE);

        }
        else
        {
            findViewById(R.id.settings).setOnClickListener(view -> onMenuKeyPressed(0, null));
        }
    }
    private boolean onMenuKeyPressed(int keyCode, KeyEvent event)
    {
        // The menu opens only when no popup is tracked, so repeated presses do not stack dialogs.
        // Returning true consumes the key either way.
        if(popupController.popup == null) {
            popupController.showMenu();
        }
        return true;
    }
    private void loadFretViews() {
        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        int scrW = display.widthPixels;
        int scrH = display.heightPixels;
        guitarView.enableAspectRatio();
        // The guitar is decoded at screen size and the thumbnail at a tenth of each side, so a
        // 1080x1920 screen requests a 108x192 thumbnail.
        Bitmap guitarBitmap = SoundManager.decodeSampledBitmap(getResources(), guitarDrawableId, scrW, scrH);
        guitarView.initTouchHandler(FretActivity.this, fretLayoutId, fretTable);

        Bitmap thumbBitmap = SoundManager.decodeSampledBitmap(getResources(), thumbDrawableId, scrW / 10, scrH / 10);
        // The views take the bitmaps on the UI thread, and not at all once this screen is destroyed.
        runOnUiThread(() -> {
            if (isDestroyed()) return;
            guitarView.setImageBitmap(guitarBitmap);
            thumbView.setImageBitmap(thumbBitmap);
            thumbView.setOnTouchListener((view, motionEvent) ->
            {
                float viewWidth = thumbView.getViewWidth();
                // Subtracting half the highlight width centres the highlight under the finger.
                // With view width 500, highlight width 100 and x = 300, the result is (300 - 50) /
                // 500 = 0.5. The fraction is not clamped, so x = 20 gives -0.06. The same value
                // goes to both views, which keeps them in step.
                float offset = (motionEvent.getX() - thumbView.getHighlightWidth() / 2) / viewWidth;
                guitarView.setScrollFraction(offset);
                thumbView.setOffset(offset);
                return true;
            });
        });

        guitarView.markReady();
    }
    private void setupScreen ()
    {
        guitarViewId = R.id.iview;
        // Fixed long-neck layout and artwork. A non-null menuTarget is what makes
        // onCreateOptionsMenu inflate the menu.
        fretLayoutId = FretTables.fretLongDim;
        guitarDrawableId = R.drawable.guitar_fret_long;
        menuTarget = SplashActivity.class;
        thumbDrawableId = R.drawable.miniegryf;

        // play_mode defaults to MODE_DOWN, which plays on touch down. Any other stored value plays
        // on release.
        if(AppGlobals.getPreferences(this).getString("play_mode","MODE_DOWN").equals("MODE_DOWN")) {
            FretboardTouchHandler.setSoundMode(FretboardTouchHandler.SoundMode.SOUND_ON_DOWN);
        }
        else {
            FretboardTouchHandler.setSoundMode(FretboardTouchHandler.SoundMode.SOUND_ON_UP);
        }

        // Set on the UI thread before loading starts, so the volume keys and onDestroy find them.
        guitarView = findViewById(guitarViewId);
        thumbView = findViewById(R.id.miniak);
        audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));

        // Bitmap decoding runs off the UI thread. Touch is enabled only afterwards, on the UI
        // thread, so the fretboard ignores input until loading finishes.
        new Thread (() -> {
            loadFretViews();
            runOnUiThread(() -> {
                guitarView.setTouchable(true);
                // The highlight covers the visible share of the full guitar image. A view 800 px
                // wide over a 3200 px bitmap gives 0.25.
                thumbView.setHighlight((float) guitarView.getViewWidth() / guitarView.getEndBmWidth());
            });
        }).start();
        setupSettingsButton();
    }
    public void resetAds(){
        getManager().refresh();
    }
    @Override
    public CoreModule createCoreModule() {
        return new AppModule(this);
    }
    @Override
    public  void hideAds() {
        findViewById(R.id.adsDivider).setVisibility(View.GONE);
        findViewById(R.id.adsLayout).setVisibility(View.GONE);
    }
    @Override
    public  void showAds() {
        findViewById(R.id.adsDivider).setVisibility(View.VISIBLE);
        findViewById(R.id.adsLayout).setVisibility(View.VISIBLE);
    }
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.alternative_scroll_main);

        // fretTable must be ready before the screen can map touches to frets.
        if (fretTable != null)
        {
            setupScreen();
        }
        else
        {
            redirectedToSplash = true;
            Intent intent = new Intent (FretActivity.this, SplashActivity.class);
            // CLEAR_TOP removes any activities above an existing SplashActivity in the task. The
            // extra flags the launch as coming from this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("FretActivity", true);

            startActivity(intent);
            finish();
        }

        // Created on both paths and after setupScreen. The settings button and the key handlers
        // only read it later, in response to input.
        popupController = new PopupDialogs(this,true);
    }
    @Override
    public boolean onCreateOptionsMenu (Menu menu)
    {
        // On the redirect path menuTarget stays null, so no menu is inflated, but true is still
        // returned.
        if (menuTarget != null)
        {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.main, menu);
        }
        return true;
    }
    @Override
    public void onDestroy() {
        // Releasing the bitmaps is skipped after a redirect because the views were never looked
        // up.
        if(!redirectedToSplash) {
            guitarView.recycleBitmap();
            thumbView.clearImage();
            System.gc();
        }
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP: // set volume to up
                // Each volume key moves the music stream one step and shows the system volume UI.
                // SoundManager.initVolume then refreshes its level. Returning true stops the
                // default handling.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);
                SoundManager.initVolume();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN: // set volume to down
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);
                SoundManager.initVolume();
                return true;
            case KeyEvent.KEYCODE_MENU: // pop up settings
                return onMenuKeyPressed(keyCode, event);
            case KeyEvent.KEYCODE_BACK:
                // Back opens an exit dialog instead of closing the screen, unless a popup is
                // already showing. The key is consumed in both cases.
                if(popupController.popup == null) {
                    popupController.showExitDialog();
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    public void onResume()
    {
        super.onResume();
    }
    @Override
    public boolean onOptionsItemSelected (MenuItem item)
    {
        // The superclass result is ignored, and this method always reports the item as handled.
        super.onOptionsItemSelected(item);

        switch (item.getItemId())
        {
            case R.id.view:
                // Returns to the splash screen and finishes this one.
                Intent intent = new Intent (FretActivity.this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.enter_pref:
                startActivity(new Intent(FretActivity.this, Preferences.class));
                break;
            case R.id.about:
                LayoutInflater inflater = LayoutInflater.from(FretActivity.this);
                View dialogView = inflater.inflate(R.layout.about, null);

                AlertDialog.Builder builder = new AlertDialog.Builder(FretActivity.this);
                builder.setTitle(getString(R.string.about));
                builder.setView(dialogView);
                builder.create().show();

                break;
            case R.id.other_apps:
                Intent intentOtherApps = new Intent(Intent.ACTION_VIEW);
                intentOtherApps.setData(Uri.parse(getString(R.string.link)));
                // If no app can open the link, startActivity throws, and the catch shows a toast
                // instead of crashing.
                try{
                    startActivity(intentOtherApps);
                }catch(Exception e){
                    Toast.makeText(getBaseContext(), getString(R.string.install_market), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.our_add:
                Intent intentAdds = new Intent(Intent.ACTION_VIEW);
                intentAdds.setData(Uri.parse(getString(R.string.link_adds)));

                try{
                    startActivity(intentAdds);
                }catch(Exception e){
                    Toast.makeText(getBaseContext(), getString(R.string.install_market), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
