package com.pelvidex.passacaglia.layout;

import android.app.Application;
import android.util.Log;

import com.pelvidex.passacaglia.store.ExceptionStore;

public class BaseApplication extends Application
{
    private static final String TAG = "BaseApplication";

    /**
     * Wraps the existing default handler so the crash is logged, stored and reported before the
     * default handling runs.
     */
    public BaseApplication()
    {
		    mDefaultUEH = Thread.getDefaultUncaughtExceptionHandler();
	    	Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			    @Override
			    public void uncaughtException(final Thread thread, final Throwable ex) {

				    logException(ex);
				    ExceptionStore.storeException(getApplicationContext(), ex);
					    CrashReporter.getInstance(getApplicationContext()).reportCrash(ex, new CrashReporter.CrashDelegate() {
						    @Override
						    public void finish() {
							    System.exit(2);
						    }
					    });
				    // reportCrash only starts the upload in the background, so this line is
				    // reached before the report is sent.
				    mDefaultUEH.uncaughtException(thread, ex);
			    }
		    });

    }

    private void logException(Throwable t)
    {
	    StackTraceElement[] stuff = t.getStackTrace();
	    for(StackTraceElement s : stuff)
	    {
		    Log.d(TAG, s.toString());
	    }
	    Log.e(TAG, "", t);
    }

	private Thread.UncaughtExceptionHandler mDefaultUEH;
}
