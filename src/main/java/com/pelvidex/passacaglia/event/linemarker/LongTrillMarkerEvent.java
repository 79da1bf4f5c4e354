/*
 * Describes a long trill line between two event addresses, with an up flag of its own, and hands
 * symbol creation and deletion to visitors by double dispatch. Lombok generates the accessors,
 * equals and hashCode, and equals also compares the superclass fields.
 */
package com.pelvidex.passacaglia.event.linemarker;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.DeleteVisitor;
import com.pelvidex.passacaglia.event.Event;
import com.pelvidex.passacaglia.event.StemDirection;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbol.line.LineSymbol;
import com.pelvidex.passacaglia.symbolcreator.stavetransient.LineSymbolVisitor;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class LongTrillMarkerEvent extends LineMarkerEvent
{
    private static final long serialVersionUID = 5254906160651922394L;

    /**
     * This direction flag is kept in this class and carried over by copy.
     */
    private boolean mUp;

    public LongTrillMarkerEvent(EventAddress start, EventAddress end, boolean up)
    {
        super(start, end);
        mUp = up;
    }

    @Override
    public LineMarkerEvent copy()
    {
        return new LongTrillMarkerEvent(mStart, mEnd, mUp);
    }

    @Override
    public LineSymbol getSymbol(int fixedTop, int fixedBottom, int width)
    {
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
     * Passing this with the static type LongTrillMarkerEvent makes Java pick the visitor's trill
     * overload, so the visitor needs no type checks.
     */
    @Override
    public Symbol accept(LineSymbolVisitor lineSymbolVisitor, float squeeze)
    {
        return lineSymbolVisitor.visit(this, squeeze);
    }

    @Override
    public void acceptDelete(DeleteVisitor deleteVisitor)
    {
        deleteVisitor.visit(this);
    }

    @Override
    public LineMarkerEventType getType() {
        return LineMarkerEventType.TRILL_LONG;
    }
}
