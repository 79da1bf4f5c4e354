/*
 * Inflates a tempo editor and turns its current choices into a TempoEvent. The editor has a
 * note-value spinner and a beats-per-minute number picker. Each constructor runs initialize, which
 * builds the note list before wiring the spinner and the picker. Their listeners keep mTimeVal and
 * mBpm in step with the widgets, and getTempo reads only those two fields. TimeValAdapter draws
 * each spinner row as the image NoteSymbol gives for its TimeVal.
 */
package com.pelvidex.passacaglia.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.Values;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.TempoEvent;
import com.pelvidex.passacaglia.symbol.NoteSymbol;
import com.pelvidex.passacaglia.time.TimeVal;

import java.util.Arrays;

public class TempoLayout extends LinearLayout {

	/**
	 * Note values offered by the spinner, where mValues[p] is TimeVal.values()[p + 1]; the initial
	 * selection and the listener both rely on this offset of one.
	 */
	private TimeVal[] mValues;
	
	/**
	 * Matches the spinner's initial selection, so getTempo returns a usable event before the user
	 * changes anything.
	 */
	private TimeVal mTimeVal = TimeVal.CROTCHET;
	/**
	 * Matches the picker's initial value for the same reason.
	 */
	private int mBpm = Values.DEFAULT_TEMPO;
	private NumberPicker mNumberPicker;

	public TempoLayout(Context context) {
		super(context);
		initialize();
	}
	
	public TempoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public TempoEvent getTempo(EventAddress eventAddress) {
		// The event gets a new EventAddress built from the argument, not the argument object
		// itself.
		return new TempoEvent(mBpm, mTimeVal, new EventAddress(eventAddress));
	}

	private void initialize() {
		inflate(getContext(), R.layout.tempo, this);
		// Drops the first TimeVal and everything from SEMIBREVE on, because the end index is
		// exclusive; if SEMIBREVE had ordinal 5, this would keep ordinals 1 to 4.
		mValues = Arrays.copyOfRange(TimeVal.values(), 1, TimeVal.SEMIBREVE.ordinal());
		initNoteSpinner();
		initNumberPicker();
	}

	private void initNoteSpinner() {
		TimeValAdapter adapter = new TimeValAdapter(getContext(), R.layout.spinner_item,
				R.id.pointless_textview, mValues);
		Spinner spinner = (Spinner) findViewById(R.id.note_spinner);
		spinner.setAdapter(adapter);
		// Subtracts one because the list starts at ordinal 1, so this selects CROTCHET within
		// mValues.
		spinner.setSelection(TimeVal.CROTCHET.ordinal() - 1);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Adds back the offset of one from mValues, so position 0 maps to ordinal 1.
				mTimeVal = TimeVal.values()[position + 1];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/** Returns a custom spinner item (TextView and Image).
	 */
	private class TimeValAdapter extends ArrayAdapter<TimeVal> {

		public TimeValAdapter(Context context, int resource, int textViewResourceId, TimeVal[] objects) {
			super(context, resource, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent, false);
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent, true);
		}

		/**
		 * Reuses convertView when the spinner recycles a row and takes its ImageView from the
		 * ViewHolder tag instead of searching again. bounds is true only for drop-down rows, so
		 * only they adjust the image's view bounds.
		 */
		private View getCustomView(int position, View convertView, ViewGroup parent, boolean bounds) {
			ViewHolder holder;
			View row = convertView;
			if (row == null) {
				LayoutInflater inflater = LayoutInflater.from(getContext());
				row = inflater.inflate(R.layout.spinner_item, parent, false);
				holder = new ViewHolder();
				holder.mImageView = (ImageView) row.findViewById(R.id.spinner_image);
				row.setTag(holder);
			}
			else {
				holder = (ViewHolder) row.getTag();
			}

			TimeVal timeVal = getItem(position);
			int resource = NoteSymbol.getImageForNote(timeVal);

			holder.mImageView.setImageResource(resource);
			holder.mImageView.setAdjustViewBounds(bounds);
			return row;
		}

		private class ViewHolder {
			public ImageView mImageView;
		}
	}
	
	protected void initNumberPicker() {
		mNumberPicker = (NumberPicker) findViewById(R.id.bpm_numberpicker);
		mNumberPicker.setMinValue(Values.MIN_TEMPO);
		// The upper limit is fixed here at 300 bpm, while the lower limit and the default come
		// from Values.
		mNumberPicker.setMaxValue(300);
		mNumberPicker.setValue(Values.DEFAULT_TEMPO);
		mNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
	        @Override
	        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
	        	mBpm = newVal;
	        }
	    });
	}
}
