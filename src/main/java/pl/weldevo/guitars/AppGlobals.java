/*
 * Holds process-wide static state shared across the app: the application context, a lazily created
 * default SharedPreferences, sound pools with their sound id tables, the vibrator, volume, load
 * progress and the chord selection that ChordButtons writes. setContext must run before the
 * no-argument getPreferences, since that overload builds the preferences from the stored context.
 */
package pl.weldevo.guitars;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Vibrator;
import android.preference.PreferenceManager;

public class AppGlobals {

	private static SharedPreferences preferences;
	
	private static Context appContext;
	
	public static SoundPool[] soundPools;
	
	public static SoundPool[] chordSoundPools;
	public static SoundPool[] fretSoundPools;
	
	public static Vibrator vibrator;
	
	public static int[][] chordSoundIds;
	public static int[][] soundIds;
	public static int[][] fretSoundIds;
	
	public static boolean chordSoundsLoaded;
	public static boolean exitRequested;

	public static float volume;
	public static double loadProgress;
	
	public static String activeSounds;
	
	public static Context getContext() {
		return AppGlobals.appContext;
		
	}
	
	public static boolean chordSelected;
	public static int selectedChord;
	
	public static SharedPreferences getPreferences() {
		if (AppGlobals.preferences == null) {
			AppGlobals.preferences = PreferenceManager.getDefaultSharedPreferences(AppGlobals.getContext());
			
		}
		
		return AppGlobals.preferences;
		
	}
	
	/**
	 * Both overloads cache the first SharedPreferences they build, so later calls return that same
	 * instance whatever context they are given.
	 */
	public static SharedPreferences getPreferences(Context context) {
		if (AppGlobals.preferences == null) {
			AppGlobals.preferences = PreferenceManager.getDefaultSharedPreferences(context);
			
		}
		
		return AppGlobals.preferences;
		
	}

	public static void setContext(Context context) {
		AppGlobals.appContext = context;
		
	}
	
}
