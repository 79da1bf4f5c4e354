/*
 * Final step of creating a score: the user builds a list of instruments, and submitting turns that
 * list into the score's parts. The add button appends whatever the InstrumentListView currently
 * offers, and the remove button drops the highlighted row. Both edit mSelectedInstruments, which
 * is also the backing list of ChosenInstrumentAdapter, so each edit is followed by
 * notifyDataSetChanged. On submit the parts replace those of the score passed to show, the score
 * goes into Loader, and the host activity is told to refresh.
 */
package com.pelvidex.passacaglia.layout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvidex.passacaglia.Instrument;
import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.heirarchy.Part;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.store.Loader;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;

import java.util.ArrayList;

public class NewScore3Fragment extends BaseDialogFragment {

    private Button mSubmitButton;
    private Score mScore;
    private View mView;
    /**
     * Shared with mChosenAdapter, since ArrayAdapter keeps this list as its own data: adding or
     * removing here changes the rows once the adapter is notified.
     */
    private ArrayList<Instrument> mSelectedInstruments = new ArrayList<>();
    private ChosenInstrumentAdapter mChosenAdapter;
    private InstrumentListView mInstrumentListView;

    /**
     * This is the only place mScore is set, and the submit click dereferences it, so this overload
     * must be used. Retaining the instance keeps mScore and the chosen list across configuration
     * changes.
     */
    public void show(Score score, FragmentManager fragmentManager, String TAG) {
        mScore = score;
        setRetainInstance(true);
        super.show(fragmentManager, TAG);
    }

    private void initChosenList() {
        mInstrumentListView = (InstrumentListView) mView.findViewById(R.id.instrument_selection);
        mChosenAdapter = new ChosenInstrumentAdapter(getActivity(), android.R.layout.simple_list_item_2, mSelectedInstruments);
        ListView list = (ListView) mView.findViewById(R.id.instruments_chosen);
        list.setOnItemClickListener(new ChosenInstrumentOnItemClickListener(mChosenAdapter));
        list.setAdapter(mChosenAdapter);
    }

    @Override
    protected Builder build(Builder builder) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.DialogStyleLight);
        LayoutInflater localInflater = LayoutInflater.from(getActivity());
        localInflater = localInflater.cloneInContext(ctw);

        // Inflated through the themed clone so the widgets take DialogStyleLight. Every init
        // method below looks up views in mView, so this must come first.
        mView = localInflater.inflate(R.layout.new_score_3, null);
        builder.setView(mView);
        initSubmitButton();

        initChosenList();
        initAddButton();
        initRemoveButton();

        return builder;
    }

    private void initSubmitButton() {
        mSubmitButton = (Button) mView.findViewById(R.id.submit_button);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Part> parts = new ArrayList();
                for (Instrument instrument : mSelectedInstruments) {
                    parts.add(instrument.getPart());
                }
                mScore.setParts(parts);
                Loader.setScore(mScore);

                // The host activity must implement ScoreDialogCallback; otherwise this cast throws
                // ClassCastException.
                ScoreDialogCallback scoreDialogCallback = (ScoreDialogCallback) getActivity();
                scoreDialogCallback.refreshScore();
                dismiss();
            }
        });
        // Starts disabled because the chosen list is empty. The add and remove handlers toggle it,
        // so submit is enabled only while at least one instrument is chosen.
        mSubmitButton.setEnabled(false);
    }

    private void initAddButton() {
        Button addButton = (Button) mView.findViewById(R.id.add_button);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Instrument instrument = mInstrumentListView.getInstrument();
                mSelectedInstruments.add(instrument);
                mSubmitButton.setEnabled(true);
                mChosenAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initRemoveButton() {
        Button removeButton = (Button) mView.findViewById(R.id.remove_button);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the empty list, where getItem(mSelected) would throw.
                if (mChosenAdapter.getCount() > 0) {
                    Instrument instrument = mChosenAdapter.getSelectedInstrument();
                    // remove(Object) drops the first element equal to the highlighted one.
                    // notifyDataSetChanged then pulls mSelected back inside the list: with three
                    // rows and row 2 highlighted, removing it leaves two rows and mSelected
                    // becomes 1.
                    mSelectedInstruments.remove(instrument);
                    if (mSelectedInstruments.size() == 0) {
                        mSubmitButton.setEnabled(false);
                    }
                    mChosenAdapter.notifyDataSetChanged();
                }


            }
        });
    }


    /**
     * Moves the highlight to the tapped row and redraws, so the grey background follows the tap.
     */
    private class ChosenInstrumentOnItemClickListener implements AdapterView.OnItemClickListener {
        private ChosenInstrumentAdapter mInstrumentAdapter;

        public ChosenInstrumentOnItemClickListener(ChosenInstrumentAdapter instrumentAdapter) {
            mInstrumentAdapter = instrumentAdapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mInstrumentAdapter.setSelected(position);
            mInstrumentAdapter.notifyDataSetChanged();
        }
    }

    private class ChosenInstrumentAdapter extends ArrayAdapter<Instrument> {

        /**
         * Index of the highlighted row. It is 0 until a row is tapped, so remove takes the first
         * row by default.
         */
        private int mSelected;

        public ChosenInstrumentAdapter(Context context, int resource, ArrayList<Instrument> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the background is set on every call in both branches;
            // otherwise a reused view could keep the grey of an earlier position.
            if (convertView == null) {
                convertView = View.inflate(getContext(), android.R.layout.simple_list_item_1, null);
            }
            if (position == mSelected) {
                convertView.setBackgroundColor(Color.GRAY);
            }
            else {
                convertView.setBackgroundColor(Color.WHITE);
            }
            TextView tv = (TextView) convertView;
            tv.setText(getItem(position).getName());
            return convertView;
        }

        public void setSelected(int selected) {
            mSelected = selected;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // After a removal, clamps the highlight to the new last row. When the list becomes
            // empty, mSelected is left as it is; the remove handler's count check keeps it from
            // being read then.
            if (mSelected >= mSelectedInstruments.size() && mSelectedInstruments.size() > 0) {
                mSelected = mSelectedInstruments.size() - 1;
            }
        }

        public Instrument getSelectedInstrument() {
            return getItem(mSelected);
        }

    }

}
