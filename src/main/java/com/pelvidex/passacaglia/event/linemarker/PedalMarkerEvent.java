/*
 * Describes a pedal line between two event addresses. It takes no up flag and passes only start
 * and end to the superclass. copy rebuilds it from the same addresses, accept hands it to a
 * LineSymbolVisitor as a PedalMarkerEvent, and getType tags it PEDAL.
 */
package com.pelvidex.passacaglia.event.linemarker;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.Event;
import com.pelvidex.passacaglia.event.StemDirection;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbol.line.LineSymbol;
import com.pelvidex.passacaglia.symbolcreator.stavetransient.LineSymbolVisitor;

public class PedalMarkerEvent extends LineMarkerEvent {
    private static final long serialVersionUID = 6861256023376622111L;

    public PedalMarkerEvent(EventAddress start, EventAddress end) {
        super(start, end);
    }

    @Override
    public LineMarkerEvent copy()
    {
        return new PedalMarkerEvent(mStart, mEnd);
    }

    @Override
    public LineSymbol getSymbol(int fixedTop, int fixedBottom, int width) {
        return null;
    }

    @Override
    public Symbol getSymbol(StemDirection stemDirection, int mXOffset, int mYOffset)
    {
        return null;
    }

    @Override
    public Event copy(EventAddress newStart, int newDuration)
    {
        return null;
    }

    /**
     * The static type of this selects the visitor's pedal overload, and the squeeze value is
     * passed through unchanged.
     */
    @Override
    public Symbol accept(LineSymbolVisitor lineSymbolVisitor, float squeeze)
    {
        return lineSymbolVisitor.visit(this, squeeze);
    }

    @Override
    public LineMarkerEventType getType() {
        return LineMarkerEventType.PEDAL;
    }
}
