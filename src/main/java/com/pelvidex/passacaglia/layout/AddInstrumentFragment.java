/*
 * Shows a dialog in which the user picks an instrument from an instrument list view and adds that
 * instrument's part through the dispatcher at a given position. Call show first, because it stores
 * the dispatcher and position that the submit handler uses later. build then inflates the themed
 * layout and wires up the button and the list. The submit button stays disabled until the list
 * reports a selection, so a click always finds a chosen instrument.
 */
package com.pelvidex.passacaglia.layout;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.pelvidex.passacaglia.Instrument;
import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.dispatcher.Dispatcher;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;

import java.util.ArrayList;

public class AddInstrumentFragment extends BaseDialogFragment
{
    private View mView;
    private Dispatcher mDispatcher;
    private int mAfter;

    private Button                          mSubmitButton;
    private InstrumentListView              mInstrumentListView;
    private ArrayList<Instrument>           mSelectedInstruments = new ArrayList<>();

    /**
     * Retaining the instance keeps mDispatcher and mAfter across activity recreation, since they
     * are set only here and are not restored from a bundle.
     */
    public void show(Dispatcher dispatcher, int after, FragmentManager manager, String tag)
    {
        mDispatcher = dispatcher;
        mAfter      = after;
        setRetainInstance(true);
        super.show(manager, tag);
    }

    @Override
    protected BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder)
    {
        // Wrapping the activity in the light dialog style and cloning the inflater with it makes
        // the inflated views take that theme instead of the activity's theme.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.DialogStyleLight);
        LayoutInflater localInflater = LayoutInflater.from(getActivity());
        localInflater = localInflater.cloneInContext(contextThemeWrapper);
        mView                   = localInflater.inflate(R.layout.add_instrument, null);

        builder.setView(mView);
        initSubmitButton();
        initListView();
        return builder;
    }

    private void initSubmitButton()
    {
        mSubmitButton = (Button)mView.findViewById(R.id.submit_button);
        mSubmitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Instrument instrument = mInstrumentListView.getInstrument();
                // The chosen instrument's part is inserted relative to mAfter, the position that
                // was passed to show.
                mDispatcher.addPart(instrument.getPart(), mAfter);
                dismiss();
            }
        });
        mSubmitButton.setEnabled(false);
    }

    private void initListView()
    {
        mInstrumentListView     = (InstrumentListView)mView.findViewById(R.id.instrument_selection);
        mInstrumentListView.setOnSelectedCallBack(new InstrumentListView.OnSelectedCallBack()
        {
            @Override
            public void onSelected()
            {
                mSubmitButton.setEnabled(true);
            }
        });
    }
}
