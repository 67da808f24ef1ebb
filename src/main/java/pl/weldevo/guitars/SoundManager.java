/*
 * Loads guitar sounds into SoundPools and plays or pauses them. loadMainSounds fills one pool per
 * open-string row plus one per chord column; loadFretSounds fills one pool per fret-table row.
 * Each load also stores the context, the vibrator and the current volume that playback reads, and
 * sets activeSounds, which playSound and pauseSound use to pick a set. The unload methods release
 * the pools and clear activeSounds, after which play and pause do nothing until a load runs again.
 */
package pl.weldevo.guitars;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;

/**
 * Static loader and player for the guitar sounds; all state lives in AppGlobals, and
 * AppGlobals.activeSounds selects which set is active.
 */
public class SoundManager {

    /**
     * Picks a downsampling factor from the bounds-only decode, taking the smaller of the rounded
     * height and width ratios. For example, an image 1000 tall and 2000 wide with a 400x400
     * request gives ratios 3 (2.5 rounded) and 5, so the factor is 3. An image within the request
     * keeps 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * Stores the music-stream volume as a fraction of its maximum; for example, 9 of 15 gives 0.6.
     * Both play methods use this value for the left and right channels.
     */
    static void initVolume() {
        AudioManager audioManager = (AudioManager) AppGlobals.getContext().getSystemService(Context.AUDIO_SERVICE);
        float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        AppGlobals.volume = actualVolume / maxVolume;
    }

    /**
     * Each pool allows one stream, so at most one sound plays per pool at a time. Separate pools
     * let different strings sound together.
     */
    private static SoundPool createSoundPool() {
        SoundPool soundPool = null;
        // The builder is used from Lollipop on; older versions use the constructor with the same
        // one-stream limit on the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(1)
                    .build();

        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        return soundPool;
    }

    public static Bitmap decodeSampledBitmap(Resources res,
                                             int imageResourceId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions that calculateInSampleSize needs, without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, imageResourceId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        // RGB_565 takes 2 bytes per pixel and has no alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // decoding may fail transiently, so retry a few times
        Bitmap bmp = null;
        for (int i = 0; i < 10; i++)
            if ((bmp = BitmapFactory.decodeResource(res, imageResourceId,
                    options)) != null)
                break;
        // Null if all ten attempts failed.
        return bmp;
    }

    public static void loadFretSounds(Context context) {
        // Rows are strings and columns are frets, matching the [string][fret] indexing in
        // playFretSound.
        FretActivity.fretTable = FretTables.noteSounds;
        AppGlobals.setContext(context);
        AppGlobals.vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);

        initVolume();
        AppGlobals.activeSounds = "fret";
        int loopProgress = 0;
        int loopMax = 0;
        // One pool per row, so all sounds of a string share that string's single-stream pool.
        AppGlobals.fretSoundPools = new SoundPool[FretActivity.fretTable.length];

        for (int i = 0; i < FretActivity.fretTable.length; i++) {
            AppGlobals.fretSoundPools[i] = createSoundPool();
        }
        // Every row is sized by row 0, so the table must be rectangular and non-empty.
        AppGlobals.fretSoundIds = new int[FretActivity.fretTable.length][FretActivity.fretTable[0].length];

        // Progress for the loading screen: with 6 rows of 20 sounds, loopMax is 120 and
        // loadProgress rises by 1/120 per load.
        loopMax = FretActivity.fretTable.length
                * FretActivity.fretTable[0].length;
        for (int i = 0; i < FretActivity.fretTable.length; i++) {
            for (int j = 0; j < FretActivity.fretTable[0].length; j++) {
                int soundId = FretActivity.fretTable[i][j];
                // SoundPool.load returns its id at once and loads in the background. loadProgress
                // therefore counts requests made, not sounds ready to play.
                AppGlobals.fretSoundIds[i][j] = AppGlobals.fretSoundPools[i].load(
                        AppGlobals.getContext(), soundId, 1);
                loopProgress++;
                AppGlobals.loadProgress = (double) loopProgress / (double) loopMax;
                Log.d(LogTags.logTag, "Statics.initMainSounds: " + AppGlobals.loadProgress);
            }
        }

    }

    public static void loadMainSounds(Context context) {
        // Rows are strings and columns are frets, as playMainSound reads them.
        MainActivity.stringSounds = FretTables.openStrings;
        AppGlobals.setContext(context);

        initVolume();
        AppGlobals.vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);

        AppGlobals.activeSounds = "main";
        int loopProgress = 0;
        int loopMax = 0;

        AppGlobals.soundPools = new SoundPool[MainActivity.stringSounds.length];

        for (int i = 0; i < MainActivity.stringSounds.length; i++) {
            AppGlobals.soundPools[i] = createSoundPool();
        }
        AppGlobals.soundIds = new int[MainActivity.stringSounds.length][MainActivity.stringSounds[0].length];
        // Chord cells are indexed [chord][string], so chord pools are made per column, not per
        // row.
        MainActivity.chordSounds = FretTables.chordFrets;

        // The id table keeps the chord table's shape, so the -1 and 0 marker cells can be stored
        // in it unchanged.
        AppGlobals.chordSoundIds = new int[MainActivity.chordSounds.length][MainActivity.chordSounds[0].length];

        // Counts every chord cell, including -1 and 0 cells that load nothing, so loadProgress
        // ends at exactly 1.
        loopMax = MainActivity.stringSounds.length * MainActivity.stringSounds[0].length
                + MainActivity.chordSounds.length * MainActivity.chordSounds[0].length;

        for (int i = 0; i < MainActivity.stringSounds.length; i++) {
            for (int j = 0; j < MainActivity.stringSounds[0].length; j++) {
                int soundId = MainActivity.stringSounds[i][j];
                AppGlobals.soundIds[i][j] = AppGlobals.soundPools[i].load(
                        AppGlobals.getContext(), soundId, 1);
                loopProgress++;
                AppGlobals.loadProgress = (double) loopProgress / (double) loopMax;
                Log.d(LogTags.logTag, "Statics.initMainSounds: " + AppGlobals.loadProgress);
            }
        }

        // playMainSound and pauseMainSound index these pools by string, just as they index the
        // plain pools. The chord table therefore needs at least as many columns as the string
        // table has rows.
        AppGlobals.chordSoundPools = new SoundPool[MainActivity.chordSounds[0].length];
        for (int i = 0; i < MainActivity.chordSounds[0].length; i++) {
            AppGlobals.chordSoundPools[i] = createSoundPool();
        }

        for (int i = 0; i < AppGlobals.chordSoundIds.length; i++) {
            for (int j = 0; j < AppGlobals.chordSoundIds[0].length; j++) {
                // Marker cells are copied rather than loaded, so playMainSound can still tell them
                // apart.
                if (MainActivity.chordSounds[i][j] == -1) {
                    AppGlobals.chordSoundIds[i][j] = -1;
                } else if (MainActivity.chordSounds[i][j] == 0) {
                    AppGlobals.chordSoundIds[i][j] = 0;
                } else {
                    int soundId = MainActivity.chordSounds[i][j];
                    AppGlobals.chordSoundIds[i][j] = AppGlobals.chordSoundPools[j].load(
                            AppGlobals.getContext(), soundId, 1);
                }
                loopProgress++;
                AppGlobals.loadProgress = (double) loopProgress / (double) loopMax;
                Log.d(LogTags.logTag, "Statics.initMainSounds: " + AppGlobals.loadProgress);
            }
        }
        // Set last; pauseMainSound uses it to know the chord pools exist, and unloadAllSounds
        // clears it.
        AppGlobals.chordSoundsLoaded = true;

    }

    /**
     * If the fret pools are gone, this tap plays nothing. Instead it reloads the whole fret set,
     * using the stored context, before vibrating.
     */
    private static void playFretSound(int fret, int string) {
        if (AppGlobals.fretSoundPools != null) {
            AppGlobals.fretSoundPools[string].play(
                    AppGlobals.fretSoundIds[string][fret], AppGlobals.volume,
                    AppGlobals.volume, 1, 0, 1f);
        } else {
            loadFretSounds(AppGlobals.getContext());
        }
        // Vibration defaults to on when the preference is unset, and a null vibrator is skipped.
        if (AppGlobals.getPreferences().getBoolean("vibration_enable", true)) {
            if (AppGlobals.vibrator != null) {
                AppGlobals.vibrator.vibrate(30);
            }
        }
    }

    /**
     * Any exception from an out-of-range index or a null pool is printed, and the method goes on
     * to the vibration step.
     */
    private static void playMainSound(int fret, int string) {
        try {
            // -1 in the chord table means the string plays its plain fret sound, 0 means it stays silent
            if (!AppGlobals.chordSelected
                    || AppGlobals.chordSelected
                    && AppGlobals.chordSoundIds[AppGlobals.selectedChord][string] == -1) {
                // The play arguments are left and right volume, priority 1, no loop and normal
                // rate.
                AppGlobals.soundPools[string].play(AppGlobals.soundIds[string][fret],
                        AppGlobals.volume, AppGlobals.volume, 1, 0, 1f);
            } else {
                if (AppGlobals.chordSoundIds[AppGlobals.selectedChord][string] != 0) {
                    AppGlobals.chordSoundPools[string].play(
                            AppGlobals.chordSoundIds[AppGlobals.selectedChord][string],
                            AppGlobals.volume, AppGlobals.volume, 1, 0, 1f);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (AppGlobals.getPreferences().getBoolean("vibration_enable", true))
            AppGlobals.vibrator.vibrate(30);
    }

    /**
     * Does nothing while no set is loaded; any value other than "main" plays the fret set.
     */
    static void playSound(int fret, int string) {
        if (AppGlobals.activeSounds == null) return;
        if (AppGlobals.activeSounds.equals("main")) {
            playMainSound(fret, string);
        } else {
            playFretSound(fret, string);
        }
    }

    /**
     * Clears activeSounds first, so later play and pause calls return early instead of reaching
     * pools that are being released. Each unload and release has its own try, so one failure does
     * not stop the rest. Both arrays are set to null even if the loop throws.
     */
    public static void unloadFretSounds() {
        AppGlobals.activeSounds = null;
        AppGlobals.loadProgress = 0;
        try {
            // Uses each id row's own length, so the rows are unloaded exactly as loadFretSounds
            // filled them.
            if (AppGlobals.fretSoundPools != null && AppGlobals.fretSoundIds != null)
                for (int i = 0; i < AppGlobals.fretSoundPools.length; i++) {
                    for (int j = 0; j < AppGlobals.fretSoundIds[i].length; j++)
                        try {
                            AppGlobals.fretSoundPools[i].unload(AppGlobals.fretSoundIds[i][j]);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    try {
                        AppGlobals.fretSoundPools[i].release();
                        AppGlobals.fretSoundPools[i] = null;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        AppGlobals.fretSoundPools = null;
        AppGlobals.fretSoundIds = null;
    }

    /**
     * Releases the main string pools and the chord pools and resets chord selection. The fret set
     * is left to unloadFretSounds, though activeSounds is cleared for both sets.
     */
    public static void unloadAllSounds() {
        AppGlobals.activeSounds = null;
        AppGlobals.loadProgress = 0;
        AppGlobals.chordSoundsLoaded = false;
        try {
            if (AppGlobals.soundPools != null && AppGlobals.soundIds != null)
                for (int i = 0; i < AppGlobals.soundPools.length; i++) {
                    for (int j = 0; j < AppGlobals.soundIds[i].length; j++)
                        try {
                            AppGlobals.soundPools[i].unload(AppGlobals.soundIds[i][j]);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    try {
                        AppGlobals.soundPools[i].release();
                        AppGlobals.soundPools[i] = null;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            if (AppGlobals.chordSoundPools != null && AppGlobals.chordSoundIds != null)
                for (int i = 0; i < AppGlobals.chordSoundIds[0].length; i++) {
                    for (int j = 0; j < AppGlobals.chordSoundIds.length; j++)
                        try {
                            AppGlobals.chordSoundPools[i].unload(AppGlobals.chordSoundIds[j][i]);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    try {
                        AppGlobals.chordSoundPools[i].release();
                        AppGlobals.chordSoundPools[i] = null;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reset so that after the next load, playMainSound uses plain string sounds until a chord
        // is chosen again.
        AppGlobals.chordSelected = false;
        AppGlobals.chordSoundPools = null;
        AppGlobals.chordSoundIds = null;
        AppGlobals.soundPools = null;
        AppGlobals.soundIds = null;
    }

    /**
     * autoPause pauses every active stream of that string's pool, which with one stream per pool
     * is the string's current note. Errors, such as a null array after unload, are printed.
     */
    private static void pauseFretSound(int string) {
        try {
            AppGlobals.fretSoundPools[string].autoPause();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Pauses both the string's plain pool and its chord pool, since either may be sounding for
     * that string.
     */
    private static void pauseMainSound(int string) {
        try {
            AppGlobals.soundPools[string].autoPause();
            // The chord pools exist only while this flag is set.
            if (AppGlobals.chordSoundsLoaded) {
                AppGlobals.chordSoundPools[string].autoPause();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Like playSound, picks the set from activeSounds and does nothing while it is null.
     */
    static void pauseSound(int string) {
        if (AppGlobals.activeSounds == null) return;
        if (AppGlobals.activeSounds.equals("main")) {
            pauseMainSound(string);
        } else {
            pauseFretSound(string);
        }
    }
}
