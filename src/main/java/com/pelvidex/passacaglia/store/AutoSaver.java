/*
 * Saves the open score under the name autosave once a minute on one background thread, and logs a
 * failed save rather than throwing.
 */
package com.pelvidex.passacaglia.store;

import android.util.Log;

import java.io.IOException;
import java.util.TimerTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AutoSaver
{
	private static AutoSaver INSTANCE = new AutoSaver();

	private ScheduledThreadPoolExecutor mScheduledThreadPoolExecutor = null;
	private Saver mSaver;

	private static final String TAG = "AutoSaver";

	private class Saver extends TimerTask
	{

		public void run()
		{
			try
			{
				Log.d(TAG, "Saving score..");
				Loader.saveScore("autosave", false);
				Log.d(TAG, "Saving score done");
			}
			catch (IOException | RuntimeException e)
			{
				// Any exception thrown from run stops all later runs of a fixed-rate task, so
				// none may escape.
				Log.e(TAG, "Could not autosave score", e);
			}
		}

	}

	public static AutoSaver getInstance()
	{
		return INSTANCE;
	}

	public void start()
	{
		// Only the first call schedules anything; later calls return without starting a second
		// timer.
		if (mScheduledThreadPoolExecutor == null)
		{
			mScheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
			mSaver = new Saver();
			// Runs on the executor, not a Timer, so TimerTask only supplies Runnable here; the
			// first save comes 60 seconds after start.
			mScheduledThreadPoolExecutor.scheduleAtFixedRate(mSaver, 60, 60, TimeUnit.SECONDS);
		}
	}

}
