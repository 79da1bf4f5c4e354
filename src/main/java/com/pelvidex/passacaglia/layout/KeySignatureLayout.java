/*
 * Compound view for picking a key signature: a count of accidentals from zero to seven, and
 * whether they are flats or sharps. It inflates its own layout and then wires two spinners found
 * in it. Their selection listeners write into the public fields mNumAccidentals and mSharp, which
 * callers read directly. The flat/sharp spinner draws an image for each row through a view-holder
 * adapter.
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
import android.widget.Spinner;

import com.pelvidex.passacaglia.R;

import java.util.ArrayList;

public class KeySignatureLayout extends LinearLayout
{
    /**
     * Written only by the spinner listeners; until a selection event arrives they keep the Java
     * defaults, 0 and false (flats).
     */
    public int mNumAccidentals;
    public boolean mSharp;

    public Spinner mKeySpinner;

    public KeySignatureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
        initKeySpinners();
    }

    private void initialize()
    {
        // Must run before initKeySpinners, because its findViewById calls look up the spinners
        // inside this inflated layout.
        inflate(getContext(), R.layout.key_signature, this);
    }

    private void initKeySpinners()
    {
        ArrayList<Integer> items = new ArrayList<Integer>();
        // The items are the numbers 0 through 7 in order, so a spinner position equals the
        // accidental count; for example, position 3 means three accidentals.
        for (int i=0; i <= 7; i++)
        {
            items.add(i);
        }
        ArrayAdapter<Integer> spinnerArrayAdapter = new ArrayAdapter<Integer>(
                getContext(), android.R.layout.simple_list_item_1, items);
        mKeySpinner = (Spinner)findViewById(R.id.key_spinner);
        mKeySpinner.setAdapter(spinnerArrayAdapter);
        mKeySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                mNumAccidentals = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        Integer[] images = {R.drawable.flat_small, R.drawable.sharp_small};

        ArrayAdapter<Integer> iArrayAdapter = new AccidentalArrayAdapter(
                getContext(), R.layout.accidental_item, R.id.pointless_textview, images);

        new ArrayAdapter<String>(
                getContext(), android.R.layout.simple_list_item_1, new String[]{"flats", "sharps"});

        Spinner spinner = (Spinner)findViewById(R.id.key_type_spinner);
        spinner.setAdapter(iArrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is the flat entry and any other position is sharp, matching the image
                // choice in getCustomView.
                mSharp = (position != 0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Builds the row views for the flat/sharp spinner; getView serves the closed spinner and
     * getDropDownView the open list, and both go through getCustomView.
     */
    private class AccidentalArrayAdapter extends ArrayAdapter<Integer>
    {
        public AccidentalArrayAdapter(Context context, int resource, int textViewResourceId,
                                      Integer[] objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent, false);
        }

        private View getCustomView(
                int position, View convertView, ViewGroup parent, boolean adjust) {
            // Reuses a recycled row when one is given and keeps its ImageView in the tag, so
            // findViewById runs only when a row is first inflated.
            View view = convertView;
            ViewHolder viewHolder;
            if (view == null)
            {
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                view = layoutInflater.inflate(R.layout.spinner_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.mImageView = (ImageView) view.findViewById(R.id.spinner_image);
                view.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) view.getTag();
            }

            // The drawable is chosen from the position, not from the adapter's items: position 0
            // gives the flat image and any other position gives the sharp.
            int img = R.drawable.flat;
            if (position != 0)
            {
                img = R.drawable.sharp;
            }

            viewHolder.mImageView.setImageResource(img);
            // adjust is true only for drop-down rows, which lets the image adjust its bounds to
            // keep its aspect ratio there.
            viewHolder.mImageView.setAdjustViewBounds(adjust);
            viewHolder.mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent, true);
        }

        private class ViewHolder
        {
            ImageView mImageView;
        }
    }
}
