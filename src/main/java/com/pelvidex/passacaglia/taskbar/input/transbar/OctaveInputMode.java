/*
 * Adds an octave line over a tapped range. It builds an OctaveMarkerEvent from the stored start
 * and end addresses and passes it to addOctaveRange. The change it reports is limited to the stave
 * that holds the given address.
 */
package com.pelvidex.passacaglia.taskbar.input.transbar;

import com.pelvidex.passacaglia.address.AddressDirectory;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.linemarker.LineMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.OctaveMarkerEvent;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.heirarchy.Stave;
import com.pelvidex.passacaglia.store.ChangeDescriptor;
import com.pelvidex.passacaglia.store.OctaveChangeDescriptor;

public class OctaveInputMode extends TransBarUpDownInputMode
{
    @Override
    protected void callDispatcher(EventAddress start, EventAddress end)
    {
        // Uses the stored addresses, not the parameters; the cast holds because getLineMarkerEvent
        // always returns an OctaveMarkerEvent here.
        sDispatcher.addOctaveRange((OctaveMarkerEvent) getLineMarkerEvent(mStartAddress, mEndAddress));
    }

    @Override
    protected LineMarkerEvent getLineMarkerEvent(EventAddress start, EventAddress end)
    {
        return new OctaveMarkerEvent(start, end, mUpDownInputMode.getUp());
    }

    @Override
    public ChangeDescriptor getChangeDescriptor(Score score, EventAddress eventAddress)
    {
        // Looks up the stave that holds the address, so the descriptor covers only that stave.
        Stave stave = AddressDirectory.getInstance().getStave(eventAddress);
        return new OctaveChangeDescriptor(score, stave);
    }
}
