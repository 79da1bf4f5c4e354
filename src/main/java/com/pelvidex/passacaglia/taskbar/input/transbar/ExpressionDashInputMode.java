/*
 * Draws a dashed expression line with free text between two tapped positions. Its taskbar grid is
 * a single text box built by TextGridLayout. When the range is complete, getLineMarkerEvent reads
 * whatever the box holds at that moment and pairs it with the up/down setting. Each rebuild also
 * creates a spinner over a fixed word list, and the spinner records the chosen word in
 * mSelectedText.
 */
package com.pelvidex.passacaglia.taskbar.input.transbar;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.linemarker.ExpressionDashMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.LineMarkerEvent;
import com.pelvidex.passacaglia.taskbar.TaskbarGridLayout;
import com.pelvidex.passacaglia.taskbar.TaskbarState;

import java.util.ArrayList;

public class ExpressionDashInputMode extends TransBarUpDownInputMode
{
	/**
	 * Replaced every time the grid is rebuilt, so the marker reads the box that was created last.
	 */
	private EditText mEditText;
	private Spinner mSpinner;

	/**
	 * The spinner's adapter is built from this array, so spinner positions index into it.
	 */
	private String[] mTexts = {"rit.", "rall.", "accel.", "cresc.", "dim."};

	/**
	 * Holds the first word until the spinner reports a selection.
	 */
	private String mSelectedText = mTexts[0];

	@Override
	protected ArrayList<Integer> getImageIds() {
		// No icons: the grid holds a text box instead of images.
		return new ArrayList<>();
	}

	@Override
	protected LineMarkerEvent getLineMarkerEvent(EventAddress start, EventAddress end)
	{
		// Read when the marker is built; an empty box gives an empty string.
		String text = mEditText.getText().toString();

		return new ExpressionDashMarkerEvent(start, end, text, mUpDownInputMode.getUp());
	}

	@Override
	protected int getVoice() {
		return TaskbarState.getVoice();
	}

	@Override
	protected int getInitialSelected()
	{
		return 0;
	}

	@Override
	public TaskbarGridLayout getGridLayout()
	{
		if(mTaskbarGridLayout == null) {
			mTaskbarGridLayout = new TextGridLayout(ContextHolder.getContext(), getInitialSelected(),
					mImageIds, mGridLayoutCallback);
		}
		return mTaskbarGridLayout;
	}

	protected class TextGridLayout extends TaskbarGridLayout
	{

		public TextGridLayout(Context context, int selected, ArrayList<Integer> imageIds, ICallBack callBack) {
			super(context, selected, 1, imageIds, callBack);
		}

		@Override
		protected void initGridLayout() {
			// Clears the old widgets, then replaces the outer mode's mSpinner and mEditText
			// references with new ones.
			removeAllViews();

			mSpinner = createSpinner(getContext());

			mEditText = new EditText(getContext());
			// A minimum width of 200 pixels keeps the box visible while it is empty.
			mEditText.setMinimumWidth(200);
			addView(mEditText);

		}

	}

	private Spinner createSpinner(Context context)
	{
		Spinner spinner = new Spinner(context);


		// Each row of the adapter shows one entry of mTexts, in array order.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_expandable_list_item_1, mTexts);

		spinner.setAdapter(adapter);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id)
			{
				// The position maps straight into mTexts because the adapter was built from that
				// same array.
				mSelectedText = mTexts[position];
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		return spinner;
	}

	@Override
	protected int getDefaultUpDown() {
		return 1;
	}
}
