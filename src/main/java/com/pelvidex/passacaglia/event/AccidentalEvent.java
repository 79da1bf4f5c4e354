/*
 * Is an attachable event holding an AccidentalType. Its width comes from that type, and it draws
 * as an AccidentalSymbol at the given position.
 */
package com.pelvidex.passacaglia.event;

import com.pelvidex.passacaglia.accidental.AccidentalType;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.symbol.AccidentalSymbol;
import com.pelvidex.passacaglia.symbol.Symbol;

public class AccidentalEvent extends AttachableEvent
{
    private static final long serialVersionUID = -5267385564364970648L;
    private AccidentalType mAccidentalType;

    public AccidentalEvent(AccidentalType accidentalType, EventAddress address)
    {
        super(address);
        mAccidentalType = accidentalType;
        // Accidentals attach to a note, unlike the AttachableEvent default of false.
        mAttachToNote = true;
    }

    public Symbol getSymbol(StemDirection stemDirection, int x, int y){
        return new AccidentalSymbol(x, y, this);
    }

    public Event copy(EventAddress address, int beat){
        return null;
    }

    public AccidentalType getAccidentalType()
    {
        return mAccidentalType;
    }

    @Override
    public int getWidth() {
        return mAccidentalType.getWidth();
    }

    /**
     * Compares only the accidental type, not the address or position, so two sharps at different
     * addresses are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AccidentalEvent)) return false;

        AccidentalEvent that = (AccidentalEvent) o;

        if (mAccidentalType != that.mAccidentalType) return false;

        return true;
    }

    /**
     * Matches equals by hashing the type alone, and gives 0 for a null type.
     */
    @Override
    public int hashCode() {
        return mAccidentalType != null ? mAccidentalType.hashCode() : 0;
    }

    public Object copy() {
        return new AccidentalEvent(mAccidentalType, mEventAddress);
    }
}
