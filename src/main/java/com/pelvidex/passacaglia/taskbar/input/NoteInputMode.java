/*
 * Adds a pitched note of the selected duration in the current voice, then makes the new note the
 * active selection. The duration cells list every TimeVal except the first, so cell i stands for
 * ordinal i + 1. Leaving the mode clears every selection.
 */
package com.pelvidex.passacaglia.taskbar.input;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.select.SelectManager;
import com.pelvidex.passacaglia.symbol.NoteSymbol;
import com.pelvidex.passacaglia.time.TimeVal;

import java.util.ArrayList;
import java.util.Arrays;

public class NoteInputMode extends DottedValueInputMode
{
    public void onPress(EventAddress pos)
    {
        // This writes the voice onto the caller's address object itself, not onto a copy.
        pos.mVoiceNum = mVoiceInputMode.getVoice();
        PitchedNote n = sDispatcher.addPitchedNote(pos, getSelectedDuration());
        // The note just added becomes the selection, so it can be edited straight away.
        mActiveSelectHandler.onSelectNote(n);
    }

    protected ArrayList<Integer> getImageIds()
    {
        ArrayList<Integer> ids = new ArrayList<>();
        // The first TimeVal is dropped, so grid cell 0 is ordinal 1 and cell i is ordinal i + 1.
        TimeVal[] tvs = Arrays.copyOfRange(TimeVal.values(), 1, TimeVal.values().length);
        for(TimeVal tv : tvs)
        {
            ids.add(NoteSymbol.getImageForNoteStandalone(tv));
        }
        return ids;
    }

    protected int getInitialSelected()
    {
        // Ordinals are shifted down by one to match the trimmed cell list, so the crotchet cell
        // starts selected.
        return (TimeVal.CROTCHET.ordinal()-1);
    }

    public void onUnselected()
    {
        SelectManager.getInstance().unselectEverything();
        refresh(true);
    }

    protected boolean isActiveSelector()
    {
        return true;
    }
}
