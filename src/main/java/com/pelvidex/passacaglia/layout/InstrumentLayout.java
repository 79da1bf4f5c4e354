/*
 * Offers two linked spinners, one for instrument group names and one for the instruments in the
 * chosen group, inflated into this layout. Choosing a group rebuilds the instrument spinner's
 * adapter from Instrument's group map. getInstrument returns the instrument currently selected
 * there.
 */
package com.pelvidex.passacaglia.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.pelvidex.passacaglia.Instrument;
import com.pelvidex.passacaglia.R;

import java.util.ArrayList;
import java.util.HashMap;

public class InstrumentLayout extends LinearLayout
{
	private Spinner mGroupSpinner;
	private Spinner mInstrumentSpinner;

	private ArrayAdapter<String> mGroupAdapter;
	private ArrayAdapter<Instrument> mInstrumentAdapter;

	public InstrumentLayout(Context context)
	{
		super(context);
		initialize();
	}

	public InstrumentLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize();
	}

	public Instrument getInstrument()
	{
		return (Instrument)mInstrumentSpinner.getSelectedItem();
	}

	private void initialize()
	{
		inflate(getContext(), R.layout.instrument, this);
		// The group spinner must be set up first, because the instrument spinner reads its
		// selected group.
		initGroupSpinner();
		initInstrumentSpinner();
	}

	private void initGroupSpinner()
	{
		ArrayList<String> groups = Instrument.getGroupNames();
		mGroupAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, groups);

		mGroupSpinner = (Spinner)findViewById(R.id.group_spinner);
		mGroupSpinner.setAdapter(mGroupAdapter);
		mGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
			{
				// Each group change creates a new adapter, so the instrument selection goes back
				// to the first item of the new list.
				initInstrumentSpinner();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView)
			{

			}
		});

	}

	private void initInstrumentSpinner()
	{
		HashMap<String, ArrayList<Instrument>> groups = Instrument.getInstrumentGroups();
		String currentGroup = (String)mGroupSpinner.getSelectedItem();
		// The selected group name must be a key in the map; a missing name gives null here.
		ArrayList<Instrument> instruments = groups.get(currentGroup);
		mInstrumentAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, instruments);

		mInstrumentSpinner = (Spinner)findViewById(R.id.instrument_spinner);
		mInstrumentSpinner.setAdapter(mInstrumentAdapter);
	}
}
