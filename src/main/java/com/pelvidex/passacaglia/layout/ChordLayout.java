/*
 * Builds a chord symbol picker from three spinners, one each for root, quality and optional slash
 * bass, all inflated into this layout. The getters read the current spinner selections. Root and
 * bass names are turned into note names through ChordSymbolEvent, while the quality is returned as
 * text.
 */
package com.pelvidex.passacaglia.layout;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.event.ChordSymbolEvent;
import com.pelvidex.passacaglia.pitch.NoteName;

public class ChordLayout extends LinearLayout
{
	private static final String[] mRoots = {"Ab", "A", "A#", "Bb", "B", "B#", "Cb", "C", "C#", "Db", "D"
			, "D#", "Eb", "E", "E#", "Fb", "F", "F#", "Gb", "G", "G#"};

	private static final String[] mQualities = {"", "\u2206", "-", "m", "o", "\u00F8", "+", "sus",
			"alt", "2", "7", "\u22067", "-\u22067", "-7", "m7", "-7b5", "m7b5", "o7", "\u00F87", "7sus",
			"7#9", "7#11", "7b9", "7alt", "\u22067#11", "\u22067#5", "6", "\u22066", "-\u22069", "m\u22069",
    		"-6", "-b6", "mb6", "6/9", "-6/9", "m6/9", "5", "\u22065", "-#5", "m#5",
			"9", "\u22069", "-9", "m9", "\u00F89", "9sus", "\u22069#11", "add9", "-11", "m11",
			"13", "\u220613", "13sus"};

	/**
	 * One slot longer than mRoots: index 0 is the empty "no inversion" choice, and index i + 1
	 * holds "/" before root i. For example, "A" at root index 1 becomes "/A" at index 2.
	 */
	private static final String[] mInversions = new String[mRoots.length + 1];
	static
	{
		mInversions[0] = "";
		for(int i = 0; i < mRoots.length; i++)
		{
			mInversions[i + 1] = "/" + mRoots[i];
		}
	}

	private Spinner mRootSpinner;
	private Spinner mQualitySpinner;
	private Spinner mInversionSpinner;

	public ChordLayout(Context context)
	{
		super(context);
		initialize();
		initSpinners();
	}

	public NoteName getRoot()
	{
		String root = (String)mRootSpinner.getSelectedItem();
		return ChordSymbolEvent.getNoteName(root);
	}

	public String getQuality()
	{
		return (String)mQualitySpinner.getSelectedItem();
	}

	/**
	 * Returns null for the empty first entry; otherwise the leading slash is cut off, so "/F#" is
	 * looked up as "F#".
	 */
	public NoteName getInversion()
	{
		String inv = (String)mInversionSpinner.getSelectedItem();
		return inv.length() == 0 ? null: ChordSymbolEvent.getNoteName(inv.substring(1));
	}


	private void initialize()
	{
		inflate(getContext(), R.layout.chord, this);
	}

	private void initSpinners()
	{
		mRootSpinner = initSpinner(R.id.root_spinner, mRoots);
		mQualitySpinner = initSpinner(R.id.quality_spinner, mQualities);
		mInversionSpinner = initSpinner(R.id.inversion_spinner, mInversions);

		// Index 7 of mRoots is "C", which becomes the starting root.
		mRootSpinner.setSelection(7);

	}

	private Spinner initSpinner(int spinnerId, String[] items)
	{
		Spinner spinner = (Spinner)findViewById(spinnerId);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items);
		spinner.setAdapter(adapter);
		return spinner;
	}
}
