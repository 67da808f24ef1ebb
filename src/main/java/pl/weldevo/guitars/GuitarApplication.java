package pl.weldevo.guitars;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

public class GuitarApplication extends Application
{
    private Handler soundHandler;
    private boolean fretSounds;
    private int loadedPercent;

    private void resetProgress()
    {
        // Zeroes the shared progress so the first poll does not report the previous load's
        // progress.
        AppGlobals.loadProgress = 0;
        loadedPercent  = 0;

    }

    public void startSoundLoading(boolean fretSounds, ChordListener listener)
    {
        this.fretSounds = fretSounds;

        // A Handler created this way binds to the calling thread's looper, so this method must run
        // on a thread that has one.
        soundHandler = new Handler();
        resetProgress();
        new SoundLoaderTask(this).execute();

        // Polls the loading progress every 333 ms until it reaches 99%
        soundHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // AppGlobals.loadProgress is a 0 to 1 fraction, so 0.42 is reported as 42%. Once a
                // tick starts at 99 or more, polling stops and the listener is told loading has
                // ended.
                if (loadedPercent < 99)
                {
                    loadedPercent = (int) (AppGlobals.loadProgress * 100);
                    listener.onProgress("Sounds loaded in: " + loadedPercent + "%");

                    soundHandler.postDelayed(this, 333);
                }
                else
                {
                    listener.onLoaded();
                }
            }
        }, 333);
    }

    private class SoundLoaderTask extends AsyncTask<Void,Void,Void>
    {
        private final Context ctx;

        SoundLoaderTask (Context ctx)
        {
            this.ctx = ctx;
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            // For the fret view every sound is unloaded before the fret sounds load. Otherwise only
            // fret sounds are dropped before the main set loads.
            if (fretSounds)
            {
                SoundManager.unloadAllSounds();
                SoundManager.loadFretSounds(ctx);
            }
            else
            {
                SoundManager.unloadFretSounds();
                SoundManager.loadMainSounds(ctx);
            }

            return null;
        }
    }
}
