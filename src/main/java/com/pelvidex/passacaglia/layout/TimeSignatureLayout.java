/*
 * Inflates a time-signature picker with radio choices and numerator and denominator spinners, and
 * builds the matching TimeSignature on request. The spinner listeners store the chosen numbers in
 * mNumerator and mDenominator. getTimeSignature checks the radio group first and uses those
 * numbers only when neither common nor cut common time is checked.
 */
package com.pelvidex.passacaglia.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.time.CommonTimeSignature;
import com.pelvidex.passacaglia.time.CutCommonTimeSignature;
import com.pelvidex.passacaglia.time.TimeSignature;

import java.util.ArrayList;
import java.util.List;

public class TimeSignatureLayout extends LinearLayout {

	/**
	 * Both are set by the spinner listeners and hold 0 until a spinner reports a selection.
	 */
	private int mNumerator;
	private int mDenominator;

	public TimeSignatureLayout(Context context) {
		super(context);
		initialize();
		initTimeSpinners();
		((RadioGroup) findViewById(R.id.radio_times))
				.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

	}

	public TimeSignatureLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
		initTimeSpinners();
	}

	public TimeSignature getTimeSignature() {
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_times);
		switch (radioGroup.getCheckedRadioButtonId()) {
		case R.id.radio_common:
			return new CommonTimeSignature();
		case R.id.radio_cut_common:
			return new CutCommonTimeSignature();
		// Any other checked id, including none (-1), falls through to a custom signature built
		// from the spinner values.
		default:
			return new TimeSignature(mNumerator, mDenominator);
		}
	}

	private void initialize() {
		inflate(getContext(), R.layout.time_signature, this);
	}

	private void initTimeSpinners() {
		List<Integer> nums = new ArrayList<Integer>();
		// Numerators run from 1 to 12, so position p holds p + 1, which the listener reverses.
		for (int ii = 1; ii <= 12; ii++) {
			nums.add(ii);
		}
		ArrayAdapter<Integer> decoratorTextAdapter = new ArrayAdapter<Integer>(getContext(),
				android.R.layout.simple_list_item_1, nums);
		Spinner dynamicsSpinner = (Spinner) findViewById(R.id.numerator_spinner);
		dynamicsSpinner.setAdapter(decoratorTextAdapter);
		// Position 3 holds 4.
		dynamicsSpinner.setSelection(3);
		dynamicsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mNumerator = position + 1;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		nums = new ArrayList<Integer>();
		// 2 << ii gives 2, 4, 8 and 16 for ii from 0 to 3.
		for (int ii = 0; ii <= 3; ii++) {
			nums.add(2 << ii);
		}
		decoratorTextAdapter = new ArrayAdapter<Integer>(getContext(),
				android.R.layout.simple_list_item_1, nums);
		dynamicsSpinner = (Spinner) findViewById(R.id.denominator_spinner);
		dynamicsSpinner.setAdapter(decoratorTextAdapter);
		// Position 1 holds 4, so together with the numerator the spinners start at 4/4.
		dynamicsSpinner.setSelection(1);
		dynamicsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Recomputes the value with the same shift used to build the list; for example,
				// position 2 gives 8.
				mDenominator = 2 << position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

}
