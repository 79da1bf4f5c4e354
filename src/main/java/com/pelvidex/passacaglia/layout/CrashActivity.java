/*
 * Lists the exceptions saved by ExceptionStore and shows the full stack trace of a tapped one in a
 * dialog. The options menu can open the main screen.
 */
package com.pelvidex.passacaglia.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.store.ExceptionStore;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

public class CrashActivity extends Activity {

	/**
	 * Backs the list adapter; a tapped row's position indexes straight into this list, so rows and
	 * entries stay in the same order.
	 */
	ArrayList<Throwable> mThrowables;

	private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash);
	    initListView();
    }


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_crash, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}
		else if(id == R.id.action_main)
		{
			Intent intent = new Intent(this, MainScreen.class);
			startActivity(intent);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public void initListView()
    {
	    mListView = (ListView)findViewById(R.id.crash_listview);
	    mThrowables = ExceptionStore.getExceptions(this);
	    // Each row shows the throwable's toString, meaning its class and message, not its stack
	    // trace.
	    ArrayAdapter<Throwable> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mThrowables);
	    mListView.setAdapter(adapter);
	    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    {
		    @Override
		    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
		    {
			    Throwable t = mThrowables.get(i);
			    // printStackTrace into a StringWriter captures the whole trace, including any
			    // causes, as one string for the dialog message.
			    StringWriter sw = new StringWriter();
			    t.printStackTrace(new PrintWriter(sw));
			    String result = sw.toString();
			    new AlertDialog.Builder(CrashActivity.this).setMessage(result).show();
		    }
	    });
    }

}
