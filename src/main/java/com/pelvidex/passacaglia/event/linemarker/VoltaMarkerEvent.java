/*
 * Describes a volta bracket numbered by the caller, whose start and end are snapped to whole bars
 * at zero duration offset. Both copy methods rebuild it through the constructor, so copies get the
 * same snapping. accept and acceptDelete hand it to visitors by double dispatch.
 */
package com.pelvidex.passacaglia.event.linemarker;

import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.DeleteVisitor;
import com.pelvidex.passacaglia.event.Event;
import com.pelvidex.passacaglia.event.StemDirection;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbol.line.LineSymbol;
import com.pelvidex.passacaglia.symbolcreator.stavetransient.LineSymbolVisitor;

public class VoltaMarkerEvent extends LineMarkerEvent
{
    private static final long serialVersionUID = -3082101463266247153L;

    /**
     * The ending number is given at construction and read through getNumber, and no setter changes
     * it.
     */
    private int mNumber;

    public VoltaMarkerEvent(EventAddress start, EventAddress end, int number)
    {
        super(start, end);
        mNumber = number;
        // Voltas span whole bars
        mStart.mGranularity = EventAddress.Granularity.BAR;
        mEnd.mGranularity = EventAddress.Granularity.BAR;
        // Any nonzero duration offset becomes 0, so both ends sit at the start of their bars
        // whatever offset the caller's addresses carried.
        mStart.mDurationOffset = new DurationOffset(0);
        mEnd.mDurationOffset = new DurationOffset(0);
    }

    public int getNumber()
    {
        return mNumber;
    }

    @Override
    public Symbol getSymbol(StemDirection stemDirection, int mXOffset, int mYOffset)
    {
        return null;
    }

    @Override
    public Event copy(EventAddress newStart, int newDuration)
    {
        return new VoltaMarkerEvent(mStart, mEnd, mNumber);
    }

    @Override
    public LineMarkerEvent copy()
    {
        return new VoltaMarkerEvent(mStart, mEnd, mNumber);
    }

    @Override
    public LineSymbol getSymbol(int fixedTop, int fixedBottom, int width)
    {
        return null;
    }

    @Override
    public Symbol accept(LineSymbolVisitor lineSymbolVisitor, float squeeze)
    {
        // The static type of this selects the visitor's volta overload, which can then read
        // getNumber.
        return lineSymbolVisitor.visit(this, squeeze);
    }

    @Override
    public void acceptDelete(DeleteVisitor deleteVisitor)
    {
        deleteVisitor.visit(this);
    }

    @Override
    public LineMarkerEventType getType()
    {
        return LineMarkerEventType.VOLTA;
    }
}
