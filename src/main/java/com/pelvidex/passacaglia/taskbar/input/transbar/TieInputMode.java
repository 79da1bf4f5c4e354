/*
 * Adds a tie between two taps on notes of equal pitch. A first tap that lands on no pitched note
 * is ignored. A second tap counts only when it hits a note with the same pitch as the first. Both
 * selection and hit-testing work at sub-event granularity. The tie goes to the dispatcher directly
 * from the two addresses and the up/down setting.
 */
package com.pelvidex.passacaglia.taskbar.input.transbar;

import com.pelvidex.passacaglia.address.AddressDirectory;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.linemarker.LineMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.TieMarkerEvent;
import com.pelvidex.passacaglia.taskbar.TaskbarMode;

import java.util.ArrayList;

public class TieInputMode extends TransBarUpDownInputMode {

    @Override
    protected void firstStage(EventAddress eventAddress)
    {
        // If the tap is not on a pitched note, the base first stage does not run.
        if(AddressDirectory.getInstance().getPitchedNote(eventAddress) != null) {
            super.firstStage(eventAddress);
        }
    }

    @Override
    protected void secondStage(EventAddress eventAddress)
    {
        // If the pitches differ, the base second stage does not run, so the pending start stays as
        // it was.
        if(sameNote(eventAddress)) {
            super.secondStage(eventAddress);
        }
    }

    @Override
    protected void callDispatcher(EventAddress start, EventAddress end)
    {
        // Unlike the marker-building siblings, passes the addresses and the flag straight to
        // addTie.
        sDispatcher.addTie(start, end, mUpDownInputMode.getUp());
    }

    private boolean sameNote(EventAddress eventAddress)
    {
        // For example, a start on C4 and a second tap on C4 give true; a second tap on D4, or on
        // no pitched note, gives false.
        boolean isSame = false;
        PitchedNote secondNote = AddressDirectory.getInstance().getPitchedNote(eventAddress);
        if(secondNote != null) {
            PitchedNote firstNote = AddressDirectory.getInstance().getPitchedNote(mStartAddress);
            // Compares with equals, so the two pitches must match as values, not as the same
            // object.
            if (firstNote.getPitch().equals( secondNote.getPitch()))
            {
                isSame = true;
            }
        }
        return isSame;
    }

    @Override
    protected ArrayList<Integer> getImageIds()
    {
        return new ArrayList<>();
    }

    @Override
    protected int getInitialSelected()
    {
        return 0;
    }

    @Override
    public EventAddress.Granularity getSelectionGranularity()
    {
        return EventAddress.Granularity.SUBEVENT;
    }

    @Override
    public EventAddress.Granularity getGranularity() {
        return EventAddress.Granularity.SUBEVENT;
    }


    @Override
    protected LineMarkerEvent getLineMarkerEvent(EventAddress start, EventAddress end)
    {
        return new TieMarkerEvent(start, end, mUpDownInputMode.getUp());
    }

    @Override
    public ArrayList<TaskbarMode> getAllModes() {
        // Returns the sub-mode list itself.
        return mSubModes;
    }

}
