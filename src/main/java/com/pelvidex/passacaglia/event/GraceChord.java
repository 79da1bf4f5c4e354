/*
 * Chord variant flagged to attach to a note; its getSymbol yields null, so it supplies no symbol
 * of its own.
 */
package com.pelvidex.passacaglia.event;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.symbol.Symbol;

public class GraceChord extends Chord
{
    private static final long serialVersionUID = 6683091020752574578L;

    public GraceChord(EventAddress eventAddress, int duration)
    {
        super(eventAddress, duration);
        eventAddress.mGranularity = EventAddress.Granularity.SUBEVENT;
        mAttachToNote = true;
    }

    @Override
    public Symbol getSymbol(StemDirection stemDirection, int posX, int posY)
    {
        return null;
    }
}
