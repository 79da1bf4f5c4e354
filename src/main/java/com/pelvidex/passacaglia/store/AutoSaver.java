package com.pelvidex.passacaglia.store;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

/**
 * Saves the open score as "autosave" once a minute. The save runs on the main thread, where every
 * edit and the user's own save run too: a save from another thread could read the score halfway
 * through an undo or an up/down (they do not take the score lock), and it shares Loader's temporary
 * file with the user's save.
 */
public class AutoSaver
{
	private static AutoSaver INSTANCE = new AutoSaver();

	private static final long INTERVAL_MILLIS = 60 * 1000;

	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Saver mSaver = new Saver();

	private static final String TAG = "AutoSaver";

	private class Saver implements Runnable
	{

		public void run()
		{
			try
			{
				Log.d(TAG, "Saving score..");
				Loader.saveScore("autosave", false);
				Log.d(TAG, "Saving score done");
			}
			catch (IOException e)
			{
				Log.e(TAG, "Could not autosave score", e);
			}
			mHandler.postDelayed(this, INTERVAL_MILLIS);
		}

	}

	public static AutoSaver getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Schedules saving. The first save comes 60 seconds after the latest call; a later call moves
	 * it instead of adding a second schedule.
	 */
	public void start()
	{
		mHandler.removeCallbacks(mSaver);
		mHandler.postDelayed(mSaver, INTERVAL_MILLIS);
	}

}
