/*
 * Inflates a transpose control whose spinner offers step counts from +7 down to -7 and records the
 * chosen count for getSteps.
 */
package com.pelvidex.passacaglia.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.pelvidex.passacaglia.R;

public class TransposeLayout extends LinearLayout {

	private int mSteps = 0;
	private Spinner mSpinner;
	private boolean mAllSelected;

	public TransposeLayout(Context context) {
		super(context);
		initialize();
		initSpinner();
	}

	public TransposeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
		initSpinner();
	}
	
	public boolean isAllSelected() {
		return mAllSelected;
	}

	private void initialize() {
		inflate(getContext(), R.layout.transpose_score, this);
	}

	public int getSteps() {
		return mSteps;
	}

	private void initSpinner() {
		mSpinner = (Spinner) findViewById(R.id.steps_spinner);
		Integer[] stepVals = new Integer[15];
		// Fills the array in descending order: index 0 holds 7, index 7 holds 0 and index 14 holds
		// -7.
		for (int ii = 7; ii >= -7; ii--) {
			stepVals[7 - ii] = ii;
		}
		ArrayAdapter<Integer> stepsAdapter = new ArrayAdapter<Integer>(getContext(),
				android.R.layout.simple_list_item_1, stepVals);
		mSpinner.setAdapter(stepsAdapter);
		// Index 7 holds 0, so no transposition is selected at first, matching the initial mSteps.
		mSpinner.setSelection(7);
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Inverts the fill formula; for example, position 10 gives 7 - 10 = -3.
				mSteps = 7 - position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

}
