/*
 * Builds the full-screen popup menu, about, settings and exit dialogs shown over the hosting
 * activity's root_lay view. Each show method inflates a layout, wraps it through showPopup, wires
 * its buttons and then shows it; showPopup has to run first because the wiring uses the popup
 * field it assigns. The one popup field holds the dialog in use and is reset to null on dismiss,
 * so menu entries dismiss the menu before opening the next dialog into that same field. Settings
 * changes are written to the shared preferences as soon as they happen.
 */
package pl.weldevo.guitars;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Toast;

import lib.base.util.market.MarketLinks;

import pl.weldevo.bestacousticguitarfree.R;

class PopupDialogs {
	private final Activity activity;
	/**
	 * Holds the popup currently built or shown, or null after it is dismissed; opening another
	 * dialog overwrites it.
	 */
	PopupWindow popup = null;
	private final boolean fromFret;

	/**
	 * fromFret must match the activity's type: true for a FretActivity, false for a
	 * MainActivity. The settings and menu handlers cast or branch on it.
	 */
	public PopupDialogs(Activity activity, boolean fromFret) {
		this.activity = activity;
		this.fromFret = fromFret;
	}
	

	// Full-screen transparent popup; tapping anywhere on it closes it.
	private void showPopup(View view) {
		popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Buttons inside the view that have their own listeners take their own taps, so only taps
		// on parts without a listener reach this dismiss.
		view.setOnClickListener(v -> {
			popup.dismiss();
		});
	}

    private void showAbout() {
        // Inflating with a null parent drops the layout's root layout params; the popup's size
        // comes from showPopup instead.
        View view = ((LayoutInflater) activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.about2, null);
        showPopup(view);

        view.findViewById(R.id.buttonOK).setOnClickListener(v -> {
            popup.dismiss();
            popup = null;
        });

        popup.setOnDismissListener(() -> {
            popup = null;
        });
        // root_lay only supplies the window to attach to; the popup itself fills that window.
        popup.showAtLocation((View) activity.findViewById(R.id.root_lay), Gravity.CENTER, 0, 0);
    }

    private void showSettings() {
        View view = ((LayoutInflater) activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.settings2, null);
        showPopup(view);

        CheckBox vibrateCB = view.findViewById(R.id.vibrates);
        RadioButton ontapRB = view.findViewById(R.id.p_ontap);
        RadioButton onreleaseRB = view.findViewById(R.id.p_onrelease);
        // The defaults apply when the keys were never saved: vibration on and play mode MODE_DOWN.
        boolean vibrate_enable = AppGlobals.getPreferences(activity).getBoolean("vibration_enable", true);
        String play_mode = AppGlobals.getPreferences(activity).getString("play_mode", "MODE_DOWN");

        vibrateCB.setChecked(vibrate_enable);
        // A stored value other than MODE_DOWN or MODE_UP leaves both radio buttons unchecked.
        if (play_mode.compareTo("MODE_DOWN") == 0) {
            ontapRB.setChecked(true);
        } else if (play_mode.compareTo("MODE_UP") == 0) {
            onreleaseRB.setChecked(true);
        }

        // Listeners are attached after the initial setChecked calls, so restoring the saved state
        // neither writes back to preferences nor changes the sound mode.
        vibrateCB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            AppGlobals.getPreferences(activity).edit().putBoolean("vibration_enable", isChecked).commit();
        });

        // Only the button being checked acts; an uncheck callback with isChecked false does
        // nothing. Each change both saves the mode and applies it to FretboardTouchHandler at
        // once.
        ontapRB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                AppGlobals.getPreferences(activity).edit().putString("play_mode", "MODE_DOWN").commit();
                FretboardTouchHandler.setSoundMode(FretboardTouchHandler.SoundMode.SOUND_ON_DOWN);
            }
        });
        onreleaseRB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                AppGlobals.getPreferences(activity).edit().putString("play_mode", "MODE_UP").commit();
                FretboardTouchHandler.setSoundMode(FretboardTouchHandler.SoundMode.SOUND_ON_UP);
            }
        });

        popup.setOnDismissListener(() -> {
            popup = null;
        });

        // The reset-ads button is made visible whatever the layout's default is, and it calls
        // resetAds on the activity type that fromFret names.
        view.findViewById(R.id.resetAds).setVisibility(View.VISIBLE);
        view.findViewById(R.id.resetAds).setOnClickListener(v -> {
            if (fromFret) {
                ((FretActivity) activity).resetAds();
            } else {
                ((MainActivity) activity).resetAds();
            }
        });
        popup.showAtLocation((View) activity.findViewById(R.id.root_lay), Gravity.CENTER, 0, 0);
    }

    /**
     * url is a string resource id, not the address itself; it is resolved and opened with
     * ACTION_VIEW. If no installed app handles the link, startActivity throws and a short toast is
     * shown instead.
     */
    private void openLink(int url) {
        final String link = activity.getString(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity.getBaseContext(), activity.getString(R.string.msg_browsernotfound), Toast.LENGTH_SHORT).show();
        }
    }

    public void showExitDialog() {
        View view = ((LayoutInflater) activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.exit2, null);
        showPopup(view);

        view.findViewById(R.id.e_yes).setOnClickListener(v -> {
            popup.dismiss();
            popup = null;

			Runnable finishSubTask = () -> {
				// The flag is set before finish(), so it already holds true when the activity
				// closes.
				AppGlobals.exitRequested = true;
				activity.finish();
			};
			// new Handler() binds to the Looper of the thread handling the click, here the UI
			// thread, so finishing runs there 1000 ms after the dialog closes.
			Handler delayTask = new Handler();
			delayTask.postDelayed(finishSubTask, 1000);

        });

        view.findViewById(R.id.e_no).setOnClickListener(v -> {
            popup.dismiss();
            popup = null;
        });

        view.findViewById(R.id.e_rate).setOnClickListener(v -> {
            popup.dismiss();
            popup = null;
            // Opens the store page for this app's own package name.
            MarketLinks.openAppPage(activity, activity.getPackageName());
        });

        popup.setOnDismissListener(() -> {
            popup = null;
        });
        popup.showAtLocation((View) activity.findViewById(R.id.root_lay), Gravity.CENTER, 0, 0);
    }

    public void showMenu() {
        View view = ((LayoutInflater) activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.menu2, null);
        showPopup(view);

        view.findViewById(R.id.m_about).setOnClickListener(v -> {
            popup.dismiss();
            popup = null;
            // The menu is dismissed first because showAbout assigns a new PopupWindow to the same
            // field.
            showAbout();
        });

        view.findViewById(R.id.m_setts).setOnClickListener(v -> {
            popup.dismiss();
            popup = null;
            showSettings();
        });

        // When FretTables.enabled is set, the view-switch entry is hidden and gets no listener.
        if (FretTables.enabled) {
            view.findViewById(R.id.m_view).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.m_view).setOnClickListener(v -> {
                popup.dismiss();
                popup = null;
                if (!fromFret) {
                    // From MainActivity the splash is started with the FretActivity extra set to
                    // true; from FretActivity it starts without it. CLEAR_TOP drops any activities
                    // above an existing SplashActivity, and finish() closes this one in both
                    // cases.
                    Intent i = new Intent(activity, SplashActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("FretActivity", true);
                    activity.startActivity(i);
                    activity.finish();
                } else {
                    Intent i = new Intent(activity, SplashActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(i);
                    activity.finish();
                }
            });
        }
        view.findViewById(R.id.m_drums).setOnClickListener(v -> {
            popup.dismiss();
            popup = null;
            // link_adds and allaps_url are string resource ids that openLink resolves.
            openLink(R.string.link_adds);
        });
        view.findViewById(R.id.m_apps).setOnClickListener(v -> {
            popup.dismiss();
            popup = null;
            openLink(R.string.allaps_url);
        });

        // Also covers dismissals that skip the buttons, such as a tap on the backdrop, so popup is
        // not left pointing at a closed window.
        popup.setOnDismissListener(() -> {
            popup = null;
        });
        popup.showAtLocation((View) activity.findViewById(R.id.root_lay), Gravity.CENTER, 0, 0);
    }
}
