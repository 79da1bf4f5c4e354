/*
 * Adds a long trill line over a tapped range. It skips the generic dispatcher call. Instead it
 * builds a LongTrillMarkerEvent from the stored start and end addresses and passes it to
 * addLongTrillRange. The change it reports is limited to the stave that holds the given address.
 */
package com.pelvidex.passacaglia.taskbar.input.transbar;

import com.pelvidex.passacaglia.address.AddressDirectory;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.linemarker.LineMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.LongTrillMarkerEvent;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.heirarchy.Stave;
import com.pelvidex.passacaglia.store.ChangeDescriptor;
import com.pelvidex.passacaglia.store.LongTrillChangeDescriptor;

import java.util.ArrayList;

public class LongTrillInputMode extends TransBarUpDownInputMode {

    @Override
    protected void callDispatcher(EventAddress start, EventAddress end)
    {
        // Uses the stored mStartAddress and mEndAddress, not the start and end parameters. The
        // cast holds because getLineMarkerEvent here always returns a LongTrillMarkerEvent.
        sDispatcher.addLongTrillRange((LongTrillMarkerEvent) getLineMarkerEvent(mStartAddress, mEndAddress));
    }

    @Override
    protected ArrayList<Integer> getImageIds() {
        return new ArrayList<>();
    }

    @Override
    protected LineMarkerEvent getLineMarkerEvent(EventAddress start, EventAddress end)
    {
        return new LongTrillMarkerEvent(start, end, mUpDownInputMode.getUp());
    }

    @Override
    public ChangeDescriptor getChangeDescriptor(Score score, EventAddress eventAddress)
    {
        // Looks up the stave that holds the address, so the descriptor covers only that stave.
        Stave stave = AddressDirectory.getInstance().getStave(eventAddress);
        return new LongTrillChangeDescriptor(score, stave);
    }
}
