/*
 * Runs the main fretboard screen. onCreate sends the user back to SplashActivity when the static
 * sound tables are not yet filled; otherwise it calls initData. initData fixes the chord tables
 * and resource ids, picks the touch sound mode, and calls setupGuitar to wire MyGuitarView, the
 * eight grip ToggleButtons (through ChordButtons) and the chord list. The gripSetter toggle
 * switches between free play on the fretboard and the grip panel, where a chord picked in the list
 * is bound to the first checked grip button. Grip-to-chord bindings are read from preferences
 * during setup and written back in onDestroy.
 */
package pl.weldevo.guitars;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import lib.framework.core.base.CoreMainActivity;
import lib.framework.core.base.CoreModule;
import pl.weldevo.bestacousticguitarfree.R;

/**
 * Main fretboard screen: the guitar view, eight grip toggle buttons and a chord list with a
 * picture. It relies on the static stringSounds and chordSounds being filled before onCreate;
 * if either is null it reopens SplashActivity instead of building the UI.
 */
public class MainActivity extends CoreMainActivity
{


	/**
	 * Sound tables handed to the touch handler and ChordButtons; onCreate requires both to be
	 * non-null and otherwise redirects to SplashActivity.
	 */
	public static int[][] stringSounds = null;
	public static int[][] chordSounds = null;
	private ToggleButton[] gripButtons = null;
	/**
	 * Parallel to chordNames: index i of each names the same chord, and that index is what list
	 * positions, ChordButtons and the saved preferences use.
	 */
	private int[] chordDrawables = null;
	private String[] chordNames = null;
	private int[] gripIds = null;
	private AlertDialog goProDialog = null;
	private MyGuitarView guitarView = null;
	private Context activityContext = null;
	/**
	 * Set only after setupGuitar returns; onGripChange ignores clicks until then.
	 */
	private boolean guitarReady = false;
	/**
	 * True while the grip panel is shown and fretboard touches are disabled.
	 */
	private boolean gripActive = false;
	private ListView chordList = null;
	private IconTextAdapter chordAdapter = null;
	private ImageView chordImage = null;
	/**
	 * Display width in pixels, rewritten on each onCreate.
	 */
	public static int screenWidth;
	private int guitarViewId, fretLayoutId, selectedFretBackground,
			narrowFretBackground, standardFretBackground, tallFretBackground;

	private PopupDialogs popupController;
	private ChordButtons gripController;

	/**
	 * Opens the popup menu only when no popup is already open, and consumes the key either way;
	 * both parameters are ignored, so the settings icon can call it with 0 and null.
	 */
	private boolean handleMenuKey(int keyCode, KeyEvent event)
	{

		if (popupController.popup == null) {
			popupController.showMenu();

		}

		return true;
	}

	private void initSettingsButton() {
		ImageView settings = findViewById(R.id.settings);

		// Hides the on-screen settings icon on API 10 and below, and on API 14+ devices with a
		// hardware menu key; on API 11 to 13, or on 14+ without such a key, tapping it opens the
		// same menu as the menu key.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1 ||
				(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
						ViewConfiguration.get(this).hasPermanentMenuKey())
				)
			settings.setVisibility(View.GONE);
		else
			settings.setOnClickListener(v -> handleMenuKey(0, null));
	}


	/**
	 * Mirrors checked grips onto the list, scrolling to and highlighting each grip's chord; with
	 * several grips checked, the last one in button order ends up selected.
	 */
	private void syncGripsToList()
	{
		for (int i = 0; i < 8; i++) {
			if (gripButtons[i].isChecked()) {
				chordList.setItemChecked(gripController.chordIndexOf(i), true);
				chordList.setSelection(gripController.chordIndexOf(i));
				chordAdapter.setSelectedIndex(gripController.chordIndexOf(i));
			}
		}

	}

	private void updateChordView()
	{

		// Finds the first checked grip, then matches its button text against chordNames to recover
		// the chord index; if the text matches no name, the picture keeps its previous chord but
		// the panel is still shown.
		int index = -1;
		String chordName = "";
		for (int i = 0; i < 8; i++) {
			if (gripButtons[i].isChecked()) {
				index = i;
				break;
			}
		}

		if (index != -1) {
			chordName = gripButtons[index].getText().toString();
			for (int i = 0; i < chordNames.length; i++) {
				if (chordName.equals(chordNames[i])) {
					showChordImage(i);
					break;
				}
			}
			findViewById(R.id.chord_image).setVisibility(View.VISIBLE);
			findViewById(R.id.txtView).setVisibility(View.VISIBLE);
			findViewById(R.id.lista).setVisibility(View.VISIBLE);
			syncGripsToList();

		}
		else {
			// No grip is checked: hide the chord panel and prompt with a centered toast.
			findViewById(R.id.chord_image).setVisibility(View.INVISIBLE);
			findViewById(R.id.txtView).setVisibility(View.INVISIBLE);
			findViewById(R.id.lista).setVisibility(View.INVISIBLE);
			Toast toast = Toast.makeText(activityContext,
					getString(R.string.toast), Toast.LENGTH_SHORT
			);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

		}

	}

	private void showChordImage(int chordId)
	{

		chordImage.setImageResource(chordDrawables[chordId]);
	}


	private void showGoProDialog()
	{
		// Built once and reused on later calls; Yes opens the market link from resources, No just
		// closes.
		if (goProDialog == null) {
			View dialogView = LayoutInflater.from(this).inflate(R.layout.go_pro, null);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.go_pro_title));
			builder.setView(dialogView);
			builder.setPositiveButton(getString(R.string.yes),
					(dialog, which)->
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.go_to_market))))
			);
			builder.setNegativeButton(getString(R.string.no), (dialog, which)-> {
			});
			goProDialog = builder.create();
		}
		goProDialog.show();
	}


	private void setupGuitar()
	{
		guitarView = findViewById(guitarViewId);
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int displayWidth = displayMetrics.widthPixels;
		int displayHeight = displayMetrics.heightPixels;
		float aspectRatio = (float) displayWidth / (float) displayHeight;
		final float WIDE_ASPECT = 16f / 9f;
		final double NARROW_ASPECT = 1.25;
		final double STANDARD_ASPECT = 4.0 / 3.0;
		final double TALL_ASPECT = 1.5;

		// pick the fretboard background for the closest screen aspect ratio; 16:9 keeps the current one
		float closestRatio = Math.abs(aspectRatio - WIDE_ASPECT);

		// Example: 1280x800 gives 1.6; the distances are about 0.178 to 16:9, 0.35 to 1.25, 0.267
		// to 4:3 and 0.1 to 1.5, so only the 1.5 test wins and the tall background is chosen. Each
		// test compares against the best distance so far, so a later candidate wins only when
		// strictly closer.
		if (Math.abs(aspectRatio - NARROW_ASPECT) < closestRatio) {
			closestRatio = Math.abs(aspectRatio - (float) NARROW_ASPECT);
			selectedFretBackground = narrowFretBackground;
		}
		if (Math.abs(aspectRatio - STANDARD_ASPECT) < closestRatio) {
			closestRatio = Math.abs(aspectRatio - (float) STANDARD_ASPECT);
			selectedFretBackground = standardFretBackground;
		}
		if (Math.abs(aspectRatio - TALL_ASPECT) < closestRatio) {
			selectedFretBackground = tallFretBackground;
		}


		// The chosen background is decoded through SoundManager.decodeSampledBitmap, with the
		// display width and height as the requested size.
		guitarView.setImageBitmap(
				SoundManager.decodeSampledBitmap(
						getResources(),
						selectedFretBackground,
						displayWidth,
						displayHeight)
		);

		// The touch handler must exist before the view is first laid out: onSizeChanged calls
		// touchHandler.setSize, and once ready, touches go to the touch handler.
		guitarView.initTouchHandler(this, fretLayoutId, stringSounds);
		guitarView.markReady();

		gripButtons = new ToggleButton[8];

		for (int i = 0; i < 8; i++) {
			gripButtons[i] = findViewById(gripIds[i]);
		}
		// If ChordButtons construction throws, the stack trace is printed and gripController stays
		// null; onGripChange checks for that.
		try {
			gripController = new ChordButtons(gripButtons, chordSounds, chordNames, stringSounds);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// Must come after the controller is created, since each button's default comes from the
		// controller's current chord.
		restoreGripBindings();

		// Used by onKeyDown for the volume keys.
		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		// The chord panel starts GONE; later toggles switch it between VISIBLE and INVISIBLE.
		findViewById(R.id.chord_image).setVisibility(View.GONE);
		findViewById(R.id.txtView).setVisibility(View.GONE);
		findViewById(R.id.lista).setVisibility(View.GONE);

		ToggleButton gripSetter = findViewById(R.id.gripSetter);
		gripSetter.setChecked(false);
		setupChordList();
		chordImage = findViewById(R.id.chord_image);
		initSettingsButton();
	}

	private void restoreGripBindings()
	{
		for (int i = 0; i < 8; i++) {
			// The controller's own chord for button i is the fallback, so a missing preference
			// keeps it; the stored value is applied by the button's view id.
			int defaultId = gripController.chordIndexOf(i);
			int chord = AppGlobals.getPreferences(this).getInt("button" + i, defaultId);
			gripController.assignChord(gripButtons[i].getId(), chord);
		}
	}

	private void initData()
	{

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		guitarViewId = R.id.guitarView;
		fretLayoutId = FretTables.fretDim;
		// 24 names, in the same order as chordDrawables; updateChordView matches grip button text
		// against these strings.
		chordNames = new String[]{"E-dur", "e-moll", "A-dur", "a-moll", "D-dur", "d-moll", "G-dur", "g-moll", "C-dur", "c-moll", "F-dur",
				"f-moll", "B-dur", "b-moll", "Es-dur", "es-moll", "As-dur", "as-moll", "Cis-dur", "cis-moll", "Fis-dur", "fis-moll", "H-dur", "h-moll"};
		gripIds = new int[]{R.id.grip0, R.id.grip1, R.id.grip2, R.id.grip3, R.id.grip4, R.id.grip5, R.id.grip6, R.id.grip7};
		// All four candidates start as the same drawable; setupGuitar then picks among these
		// fields by aspect ratio.
		selectedFretBackground = narrowFretBackground = standardFretBackground =
				tallFretBackground = R.drawable.guitar_fret;
		chordDrawables = new int[]{
				R.drawable.e_dur,
				R.drawable.e_mol,
				R.drawable.a_dur,
				R.drawable.a_mol,
				R.drawable.d_dur,
				R.drawable.d_mol,
				R.drawable.g_dur,
				R.drawable.g_mol,
				R.drawable.c_dur,
				R.drawable.c_mol,
				R.drawable.f_dur,
				R.drawable.f_mol,
				R.drawable.b_dur,
				R.drawable.b_mol,
				R.drawable.es_dur,
				R.drawable.es_mol,
				R.drawable.as_dur,
				R.drawable.as_mol,
				R.drawable.cis_dur,
				R.drawable.cis_mol,
				R.drawable.fis_dur,
				R.drawable.fis_mol,
				R.drawable.h_dur,
				R.drawable.h_mol
		};

		activityContext = this;

		// ustawiamy dzwiek przy dotknieciu gryfu w zaleznosci od ustawien

		if (AppGlobals.getPreferences(this).getString("play_mode", "MODE_DOWN").equals("MODE_DOWN")) {
			// MODE_DOWN, which is also the default when play_mode is unset, plays on touch down;
			// any other stored value plays on release.
			FretboardTouchHandler.setSoundMode(FretboardTouchHandler.SoundMode.SOUND_ON_DOWN);
		}
		else {
			FretboardTouchHandler.setSoundMode(FretboardTouchHandler.SoundMode.SOUND_ON_UP);
		}

		setupGuitar();
		// Set after setupGuitar so that grip clicks during setup are ignored; fretboard touch is
		// enabled last.
		guitarReady = true;
		guitarView.setTouchable(true);

		// one-time info dialog on first launch
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// The flag is stored right after the dialog is shown, so the dialog appears only while
		// first_run is still 0.
		if (prefs.getInt("first_run", 0) == 0) {

			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.check_title))
					.setMessage(getString(R.string.check_view))
					.setPositiveButton("Ok", (dialog, which) -> { })
					.show();

			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("first_run", 1);
			editor.apply();
		}

	}


	private void saveGripBindings()
	{
		// Writes one preference per grip, under button0 to button7, holding its current chord
		// index: the same keys restoreGripBindings reads.
		for (int i = 0; i < 8; i++) {
			AppGlobals.getPreferences(this)
					.edit()
					.putInt("button" + i, gripController.chordIndexOf(i))
					.apply();
		}
	}


	private void setupChordList()
	{
		chordList = findViewById(R.id.lista);
		IconTextItem[] items = new IconTextItem[chordNames.length];
		// List positions below this count bind to the checked grip; other positions show the
		// go-pro dialog.
		final int unlockedChordsCount = 24;
		for (int i = 0; i < chordNames.length; i++) {
			// Picks each row's icon by the same count.
			if (i < unlockedChordsCount)
				items[i] = new IconTextItem(R.drawable.unlock, chordNames[i]);
			else
				items[i] = new IconTextItem(R.drawable.lock, chordNames[i]);
		}

		chordAdapter = new IconTextAdapter(this, R.layout.list_item_layout, items);
		chordList.setAdapter(chordAdapter);
		chordList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		chordList.setOnItemClickListener((parent, view, position, id)->
		{
			// A list click acts only when some grip is checked, and the chord goes to the first
			// checked grip in button order.
			int selectedIndex = -1;
			for (int i = 0; i < 8; i++) {
				if (gripButtons[i].isChecked()) {
					selectedIndex = i;
					break;
				}
			}
			if (selectedIndex != -1) {

				if (position < unlockedChordsCount) {
					gripController.assignChord(gripButtons[selectedIndex].getId(), position);
					showChordImage(position);
					chordList.setItemChecked(position, true);
					chordAdapter.setSelectedIndex(position);
				}
				else {
					// Puts the list selection back on the grips' chords before showing the offer.
					syncGripsToList();
					showGoProDialog();
				}
			}
		});
	}


	public void animateGripOff()
	{
		// Leaves the grip panel: re-enables fretboard touches, advances the flipper, unchecks
		// gripSetter and hides the chord panel.
		gripActive = false;
		Animation offAnim = AnimationUtils.loadAnimation(this, R.anim.grip_off);
		guitarView.startAnimation(offAnim);
		guitarView.setTouchable(true);
		((ViewFlipper) findViewById(R.id.viewFlipper2)).showNext();
		((ToggleButton) findViewById(R.id.gripSetter)).setChecked(false);
		findViewById(R.id.chord_image).setVisibility(View.INVISIBLE);
		findViewById(R.id.txtView).setVisibility(View.INVISIBLE);
		findViewById(R.id.lista).setVisibility(View.INVISIBLE);
	}

	public void animateGripOn()
	{
		// Opposite of animateGripOff: fretboard touches are disabled while the grips are shown,
		// and updateChordView either shows the panel or shows a toast when no grip is checked.
		gripActive = true;
		Animation onAnim = AnimationUtils.loadAnimation(this, R.anim.grip_on);
		guitarView.startAnimation(onAnim);
		guitarView.setTouchable(false);
		((ViewFlipper) findViewById(R.id.viewFlipper2)).showNext();
		updateChordView();
		((ToggleButton) findViewById(R.id.gripSetter)).setChecked(true);

	}

	public void resetAds()
	{
		getManager().refresh();
	}

	@Override
	public CoreModule createCoreModule() {
		// Supplies the app's module to the base CoreMainActivity.
		return new AppModule(this);
	}

	@Override
	public void hideAds() {
		findViewById(R.id.adsDivider).setVisibility(View.GONE);
		findViewById(R.id.adsLayout).setVisibility(View.GONE);
	}

	@Override
	public void showAds() {
		findViewById(R.id.adsDivider).setVisibility(View.VISIBLE);
		findViewById(R.id.adsLayout).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Stored statically so that other classes can read MainActivity.screenWidth.
		screenWidth = displayMetrics.widthPixels;

		if (chordSounds == null || stringSounds == null) {
			// Marks this instance so that onDestroy skips cleanup of views and controllers that
			// were never built.
			redirectedToSplash = true;
			Intent intent = new Intent(this, SplashActivity.class);
			// CLEAR_TOP finishes the activities above an existing SplashActivity in the task
			// instead of stacking another one on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

		} else {
			initData();
		}
		// Created on both paths, since onKeyDown and the settings icon read popupController.popup.
		popupController = new PopupDialogs(this, false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	private boolean redirectedToSplash;
	@Override
	public void onDestroy()
	{

		// Bindings are saved and the fretboard bitmaps released only when initData ran.
		if (!redirectedToSplash) {
			saveGripBindings();
			guitarView.recycleBitmap();
			chordImage = null;
			guitarReady = false;
			System.gc();
		}

		// Clears the shared AppGlobals exit flag as this activity goes away.
		if(AppGlobals.exitRequested)
			AppGlobals.exitRequested = false;

		super.onDestroy();

	}

	/**
	 * Click handler shared by the grip buttons and gripSetter. The toggle is first forwarded to
	 * ChordButtons, then gripSetter switches the panel, and while the panel is open the chord view
	 * is refreshed.
	 */
	public void onGripChange(View view)
	{

		if (!guitarReady)
			return;
		if (gripController == null) {
			Log.d("test", "obiekt nie zainicjalizowany");
			return;
		}

		gripController.onButtonToggled(view.getId());

		if (view.getId() == R.id.gripSetter) {
			if (!gripActive) {
				animateGripOn();

			}
			else {
				animateGripOff();
			}
		}

		if (gripActive) {
			updateChordView();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode){
			case KeyEvent.KEYCODE_MENU:
				return handleMenuKey(keyCode, event);

			// Volume keys are consumed and applied to STREAM_MUSIC, the stream chosen in initData,
			// with the system volume UI shown; SoundManager.initVolume runs after each change.
			case KeyEvent.KEYCODE_VOLUME_UP:
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				SoundManager.initVolume();
				return true;

			case KeyEvent.KEYCODE_VOLUME_DOWN:
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				SoundManager.initVolume();
				return true;

			// Back closes the grip panel first; otherwise it asks to exit unless a popup is open.
			// The key is always consumed, so back never finishes the activity directly.
			case KeyEvent.KEYCODE_BACK:
				if(gripActive)
					animateGripOff();
				else if(popupController.popup == null){
					popupController.showExitDialog();
				}
				return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	private AudioManager audioManager;

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.view:
				// Reopens SplashActivity with the FretActivity extra and finishes this screen.
				Intent intent = new Intent(this, SplashActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("FretActivity", true);
				startActivity(intent);
				finish();
				break;

			case R.id.enter_pref:
				startActivity(new Intent(this, Preferences.class));
				break;

			case R.id.other_apps:
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(getString(R.string.link)));
				// When no app can handle the link, startActivity throws and a toast asks the user
				// to install the market.
				try {
					startActivity(intent);
				}
				catch (Exception e) {

					Toast.makeText(
							getBaseContext(),
							getString(R.string.install_market),
							Toast.LENGTH_SHORT
					).show();

				}
				break;

			case R.id.our_add:

				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(getString(R.string.link_adds)));
				try {
					startActivity(intent);
				}
				catch (Exception e) {

					Toast.makeText(
							getBaseContext(),
							getString(R.string.install_market),
							Toast.LENGTH_SHORT
					).show();

				}
				break;

			case R.id.about:
				View dialogView = LayoutInflater.from(this).inflate(R.layout.about, null);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.about));
				builder.setView(dialogView);
				builder.setPositiveButton("OK", (dialog, which)-> {
				});
				builder.create().show();
				break;

			default:
				Log.e("Mirkos", "tutaj");
				break;
		}
		// Every item, including unknown ones, is reported as handled.
		return true;
	}


	@Override
	public void onResume()
	{
		super.onResume();
		// Records this screen in AppGlobals.activeSounds each time it resumes.
		AppGlobals.activeSounds = "main";
	}


}
