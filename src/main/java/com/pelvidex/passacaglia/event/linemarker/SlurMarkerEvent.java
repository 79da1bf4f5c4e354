/*
 * Describes a slur between two event addresses, with an up flag held by the superclass. copy keeps
 * start, end and direction, accept routes to the visitor's slur overload, and getType tags it
 * SLUR. TieMarkerEvent extends this class and overrides copy, accept and getType.
 */
package com.pelvidex.passacaglia.event.linemarker;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.Event;
import com.pelvidex.passacaglia.event.StemDirection;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbol.line.LineSymbol;
import com.pelvidex.passacaglia.symbolcreator.stavetransient.LineSymbolVisitor;

public class SlurMarkerEvent extends LineMarkerEvent
{
    private static final long serialVersionUID = -2187558716075887640L;

    public SlurMarkerEvent(EventAddress start, EventAddress end, boolean up) {
        super(start, end, up);
    }

    @Override
    public LineMarkerEvent copy()
    {
        return new SlurMarkerEvent(mStart, mEnd, mUp);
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
    public Event copy(EventAddress newStart,int newDuration)
    {
        return null;
    }

    /**
     * A subclass that did not override accept would reach the visitor as a SlurMarkerEvent,
     * because the overload is chosen from the static type of this here.
     */
    @Override
    public Symbol accept(LineSymbolVisitor lineSymbolVisitor, float squeeze)
    {
        return lineSymbolVisitor.visit(this, squeeze);
    }

    @Override
    public LineMarkerEventType getType() {
        return LineMarkerEventType.SLUR;
    }
}
