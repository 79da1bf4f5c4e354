/*
 * Gathers a crash's stack trace, the current score encoded as Base64, the event address and the
 * selected bars, segments and notes. It posts them as a form, together with time and device
 * fields, to the crash reporting URL taken from resources. reportCrash collects these values on
 * the caller's thread and hands them to an upload task on the thread pool. The task sends the
 * request in the background and then calls the delegate given to reportCrash. One shared instance
 * holds the context and the latest delegate, so a second report made before the first finishes
 * replaces the first report's delegate.
 */
package com.pelvidex.passacaglia.layout;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.select.SelectManager;
import com.pelvidex.passacaglia.store.Loader;
import com.pelvidex.passacaglia.taskbar.TaskbarState;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class CrashReporter
{
	private static final String TAG = "CrashReporter";

	private Context context;

	private static CrashReporter instance;

	private Throwable exception;

	private CrashDelegate mCrashDelegate;

	/**
	 * The first caller's context is kept for all later calls; contexts passed afterwards are
	 * ignored.
	 */
	public static CrashReporter getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new CrashReporter(context);
		}
		return instance;
	}

	private CrashReporter(Context context)
	{
		this.context = context;
	}

	/**
	 * Returns the upload, so that a caller can wait for the report to be sent.
	 */
	public AsyncTask<String, Void, String> reportCrash(Throwable exception, CrashDelegate delegate)
	{
		Log.e(TAG, "Reporting exception", exception);
		mCrashDelegate = delegate;
		UploadTask task = new UploadTask();
	    try
	    {
		    StringWriter sw = new StringWriter();
		    PrintWriter pw  = new PrintWriter(sw);
		    exception.printStackTrace(pw);
	        String stackTrace = sw.toString();
		    this.exception = exception;

		    String score = getSavedScore();

		    // The six strings go in a fixed order that doInBackground reads back by index: stack
		    // trace, score, event address, bars, segments, notes. Changing the order on one side
		    // means changing it on the other.
		    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, stackTrace, score, getEventAddress(),
				    SelectManager.getInstance().getSelectedBarSpaces().toString(),
				    SelectManager.getInstance().getSelectedSegments().toString(),
				    SelectManager.getInstance().getSelectedNotes().toString());
		    sw.close();
	    }
	    catch(IOException ioe)
	    {
		    Log.e(TAG, "Failed writing stacktrace", ioe);
	    }
	    return task;
	}

	/**
	 * Serializes the score into memory and Base64-encodes it; if saving fails, the empty string is
	 * sent instead.
	 */
	private String getSavedScore()
	{
		String score = "";
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			Loader.saveScore(stream);
			score = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
		}
		catch(IOException f)
		{
		}
		return score;
	}

	private String getEventAddress()
	{
		EventAddress address = TaskbarState.getEventAddress();
		// An absent address is sent as an empty string rather than "null".
		return address != null ? address.toString() : "";
	}

	private class UploadTask extends AsyncTask<String,Void,String>
	{
		private Exception savedException;

		@Override
		protected String doInBackground(String... args)
		{
			String stacktrace = args[0];
			String score = args[1];
			String address = args[2];
			String selectedBars = args[3];
			String selectedSegments = args[4];
			String selectedNotes = args[5];

			HashMap<String, String> params = new HashMap<>();
			params.put("stack_trace", stacktrace);
			params.put("saved_score", score);
			params.put("event_address", address);
			params.put("selected_bars", selectedBars);
			params.put("selected_segments", selectedSegments);
			params.put("selected_notes", selectedNotes);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss dd/MM/yy");
			params.put("time", simpleDateFormat.format(new Date()));
			params.put("version", "0.6.23 70");
			params.put("os", Build.VERSION.RELEASE);
			params.put("device", Build.DEVICE);
			params.put("manufacturer", Build.MANUFACTURER);
			// A null last input mode is likewise sent as an empty string.
			params.put("task", TaskbarState.getLastInputMode() == null ? "" : TaskbarState.getLastInputMode().toString());

		    // Send failures, including a non-200 reply, are logged and dropped, and the task
		    // returns null either way.
		    try
		    {
		    	doPost(context.getString(R.string.url_crash_reporter), params);
		    }
		    catch (IOException e)
		    {
				Log.e(TAG, "Could not send crash report", e);
		    }
		    return null;
		}

	    /**
	     * Joins the entries as key=value pairs separated by ampersands and percent-encodes only
	     * the values, so a value "a b" is sent as a%20b. HashMap gives the fields no fixed order.
	     */
	    public String doPost(String urlName, HashMap<String, String> data) throws IOException
	    {
	         URL url = new URL(urlName);

			StringBuilder postData = new StringBuilder();
			boolean first = true;
		    for (Map.Entry<String,String> param : data.entrySet())
		    {
			    if(!first)
			    {
				    postData.append("&");
			    }
			    first = false;
			    postData.append(param.getKey()).append("=").append(Uri.encode(param.getValue()));
			    Log.d(TAG, param.getKey() + "/" + param.getValue());
		    }

	         HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	         try
	         {
	             conn.setRequestMethod("POST");
	             conn.setDoOutput(true);
	             OutputStream os = conn.getOutputStream();
	             BufferedWriter writer = new BufferedWriter(
	                     new OutputStreamWriter(os, "UTF-8"));
	             try
	             {
	                 writer.write(postData.toString());
	                 writer.flush();
	             }
	             finally
	             {
	                 // Closing the writer and stream in finally releases them even when the write
	                 // fails, before the response is read.
	                 writer.close();
	                 os.close();
	             }
	             return finishConnection(conn);
	         }
	         finally
	         {
	             // Disconnecting in finally releases the connection whether the response was read
	             // or an exception was thrown.
	             conn.disconnect();
	         }
	    }

	    @Override
	    protected void onPostExecute(String result)
	    {
		    // onPostExecute runs on the main thread after doInBackground, so the delegate is
		    // called from the main thread.
		    mCrashDelegate.finish();
	    }

	    private String finishConnection(HttpURLConnection conn) throws IOException
	    {
		     // Only HTTP 200 counts as success, and then the body is returned and logged. Any
		     // other code becomes an IOException naming the code and the URL.
		     int responseCode = conn.getResponseCode();

	        if(responseCode == HttpURLConnection.HTTP_OK)
	        {
	            String line;
	            line = IOUtils.toString(conn.getInputStream());
	            conn.getInputStream().close();
		        Log.d(TAG, "Server returned: " + line);
	            return line;
	        }
	        else
	        {
	            throw new IOException("Server returned " + responseCode + " " + conn.getURL());
	        }
	    }
	}

	public interface CrashDelegate
	{
		public void finish();
	}
}
