package pl.weldevo.guitars;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Vibrator;
import android.preference.PreferenceManager;

/**
 * Process-wide static state shared by the whole app, with no synchronisation.
 */
public class AppGlobals {

	private static SharedPreferences preferences;
	
	private static Context appContext;
	
	public static SoundPool[] soundPools;
	
	public static SoundPool[] soundPoolsExtra;
	public static SoundPool[] soundPoolsAlt;
	
	public static Vibrator vibrator;
	
	public static int[][] tuningTable;
	public static int[][] fretTable;
	public static int[][] stringTable;
	
	public static boolean vibrationEnabled;
	public static boolean initialized;

	public static float volume;
	public static double rate;
	
	public static String name;
	
	public static Context getContext() {
		return AppGlobals.appContext;
		
	}
	
	public static boolean chordSelected;
	public static int selectedChord;
	
	/**
	 * Caches on first call and reads getContext, so setContext must run first.
	 */
	public static SharedPreferences getPreferences() {
		if (AppGlobals.preferences == null) {
			AppGlobals.preferences = PreferenceManager.getDefaultSharedPreferences(AppGlobals.getContext());
			
		}
		
		return AppGlobals.preferences;
		
	}
	
	/**
	 * The context is used only while nothing is cached; later calls return the first instance.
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
