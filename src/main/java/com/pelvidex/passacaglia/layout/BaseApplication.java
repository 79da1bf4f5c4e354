/*
 * When the application object is built, installs a process-wide handler for uncaught exceptions.
 * The handler logs the throwable, stores it, uploads a crash report and then passes the throwable
 * on to the handler that was in place before.
 */
package com.pelvidex.passacaglia.layout;

import android.app.Application;
import android.util.Log;

import com.pelvidex.passacaglia.store.ExceptionStore;

import java.util.concurrent.ExecutionException;

public class BaseApplication extends Application
{
    private static final String TAG = "BaseApplication";

    public BaseApplication()
    {
		    // The previous default handler is captured before it is replaced, so the new handler
		    // can chain to it after its own work.
		    mDefaultUEH = Thread.getDefaultUncaughtExceptionHandler();
	    	Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			    @Override
			    public void uncaughtException(final Thread thread, final Throwable ex) {

				    logException(ex);
				    ExceptionStore.storeException(getApplicationContext(), ex);
				    try
				    {
					    CrashReporter.getInstance(getApplicationContext()).reportCrash(ex, new CrashReporter.CrashDelegate() {
						    @Override
						    public void finish() {
							    // Runs in the upload task's post-execute step and ends the process
							    // with status 2.
							    System.exit(2);
						    }
					    }).get();
				    }
				    catch (InterruptedException | ExecutionException e)
				    {
					    // The default handling runs even if the upload was cut short.
				    }
				    // get waits for the upload to end, so the report is sent before this line.
				    mDefaultUEH.uncaughtException(thread, ex);
			    }
		    });

    }

    /**
     * Logs each stack frame at debug level, then logs the whole throwable with its trace at error
     * level.
     */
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
