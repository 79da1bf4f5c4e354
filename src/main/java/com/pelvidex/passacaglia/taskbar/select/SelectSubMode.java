/*
 * Shared base for the segment and bar selection modes, whose taskbar cell picks one of three
 * actions: select, cut or paste. onPress dispatches on that cell, and subclasses supply how a
 * press selects, what the selection is and which Paster to use. Pasting takes two steps:
 * getChangeDescriptor builds a Paster from the current selection and target column, then a later
 * onPress in paste state runs it. Each sub-mode also owns a SelectExtraMode whose clear button
 * resets the range anchor here.
 */
package com.pelvidex.passacaglia.taskbar.select;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.DurationEvent;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.select.Paster;
import com.pelvidex.passacaglia.select.SelectManager;
import com.pelvidex.passacaglia.store.ChangeDescriptor;
import com.pelvidex.passacaglia.store.Loader;
import com.pelvidex.passacaglia.store.SelectChangeDescriptor;
import com.pelvidex.passacaglia.taskbar.TaskbarMode;

import java.util.ArrayList;

public abstract class SelectSubMode extends TaskbarMode
{
    /**
     * Built by getChangeDescriptor in paste state. It stays set after a copy-paste, so the same
     * paste can run again, and is dropped after a cut-paste.
     */
    protected Paster mPaster;
    /**
     * True between a cut and the paste that completes it; passed to Paster.paste.
     */
    protected boolean mDoCut = false;
    /**
     * Anchor of a range selection; null when no range is in progress.
     */
    protected EventAddress mFirstSelected = null;
    private SelectState mSelectState = SelectState.SELECT;
    /**
     * Field initialisers run before the constructor body, so getSubModeCallback is called during
     * construction.
     */
    protected SelectExtraMode mSelectExtraMode = new SelectExtraMode(getSubModeCallback());

    protected enum SelectState
    {
        SELECT,CUT,PASTE
    }
    public SelectSubMode()
    {
        mImageIds = new ArrayList<Integer>();
        // Cell order must follow SelectState: 0 select, 1 cut, 2 paste.
        mImageIds.add( R.drawable.ic_menu_selectall_holo_light);
        mImageIds.add( R.drawable.ic_menu_cut);
        mImageIds.add( R.drawable.ic_menu_paste);
        mSubModes.add(mSelectExtraMode);
    }

    @Override
    public void onPress(EventAddress eventAddress)
    {
        // Reading the state on each press keeps mSelectState, which toString shows, in step with
        // the taskbar.
        mSelectState = getSelectState();
        switch ( mSelectState)
        {
            case SELECT:
                doSelect(eventAddress);
                break;
            case CUT:
                doCut(eventAddress);
                break;
            case PASTE:
                doPaste(eventAddress);
                break;
        }
    }

    @Override
    protected ArrayList<Integer> getImageIds()
    {
        return mImageIds;
    }

    @Override
    protected int getInitialSelected()
    {
        return 0;
    }


    protected abstract void doSelect(EventAddress eventAddress);

    protected void doCut(EventAddress eventAddress)
    {
        doSelect(eventAddress);
        mDoCut = true;
    }

    protected void doPaste(EventAddress eventAddress)
    {
        // Does nothing until getChangeDescriptor has built a paster.
        if ( mPaster != null)
        {
            mPaster.paste(mDoCut);
            if ( mDoCut)
            {
                // After a cut, the source addresses are deselected by looping over a copy of the
                // paster's list.
                for ( EventAddress address : new ArrayList<EventAddress>(mPaster.getSourceAddresses()))
                {
                    SelectManager.getInstance().unselect(address);
                }
                mPaster = null;
            }
            // Cleared after either kind of paste, so the next paste copies unless a new cut is
            // made.
            mDoCut = false;
        }
    }


    @Override
    public ChangeDescriptor getChangeDescriptor(Score score, EventAddress i_currentBarColumn)
    {
        // Find out what addresses we need to get paster. Create paster. Then get what
        // columns are changing based on that.
        if ( getSelectState() == SelectState.PASTE)
        {
            // An empty selection yields a null descriptor and leaves mPaster as it was.
            ArrayList<EventAddress> addresses = getSelectedAddresses();
            if (addresses.size() > 0)
            {
                mPaster = getPaster(addresses, i_currentBarColumn, Loader.getScore());
                return new SelectChangeDescriptor(mPaster.getChangedColumns(), score);
            }
        }
        return null;
    }

    @Override
    public ArrayList<TaskbarMode> getAllModes()
    {
        ArrayList<TaskbarMode> modes = new ArrayList<TaskbarMode>();
        modes.add(this);
        // This mode comes first, followed by its SelectExtraMode.
        modes.addAll(mSubModes);
        return modes;
    }

    protected abstract Paster getPaster(ArrayList<EventAddress> sourceAddresses, EventAddress targetAddress, Score score);

    protected abstract ArrayList<EventAddress> getSelectedAddresses();

    protected SelectState getSelectState()
    {
        // Maps the taskbar cell to a state by ordinal, so cell 1 gives CUT; an index above 2 would
        // throw.
        return SelectState.values()[mSelected];
    }

    protected void moveUpDown(DurationEvent de, boolean up)
    {
        // Only chords move; other duration events are left alone, and each note of a chord is
        // moved separately.
        if (de instanceof Chord)
        {
            Chord vc = (Chord)de;
            for (PitchedNote pn : vc.getNotes())
            {
                sDispatcher.moveNote(pn, (pn).getEventAddress(), up);
            }
        }
    }

    protected SelectExtraMode.SubModeCallback getSubModeCallback()
    {
        return new SelectExtraMode.SubModeCallback()
        {
            @Override
            public void doClear()
            {
                // Forgets the range anchor, so the next press starts a new range.
                mFirstSelected = null;
            }
        };
    }

    @Override
    public String toString()
    {
        return super.toString() + " "  + mSelectState;
    }
}
