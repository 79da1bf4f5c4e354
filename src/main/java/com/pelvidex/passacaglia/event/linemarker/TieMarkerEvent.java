/*
 * Describes a tie between two single notes: a slur whose start and end addresses are held at
 * sub-event granularity. The constructor and both setters enforce that granularity. expired looks
 * up both ends in the AddressDirectory singleton to decide whether the tie still joins two pitched
 * notes. Copies keep the same addresses and direction.
 */
package com.pelvidex.passacaglia.event.linemarker;

import com.pelvidex.passacaglia.address.AddressDirectory;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.DeleteVisitor;
import com.pelvidex.passacaglia.event.Event;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.StemDirection;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbol.line.LineSymbol;
import com.pelvidex.passacaglia.symbolcreator.stavetransient.LineSymbolVisitor;

public class TieMarkerEvent extends SlurMarkerEvent
{
    private static final long serialVersionUID = 6846374244117676349L;

    public TieMarkerEvent(EventAddress start, EventAddress end, boolean up)
    {
        super(start, end, up);
        // Ties connect individual notes, so addresses are at sub-event level
        mStart.mGranularity = EventAddress.Granularity.SUBEVENT;
        mEnd.mGranularity = EventAddress.Granularity.SUBEVENT;
    }

    @Override
    public LineMarkerEvent copy()
    {
        return new TieMarkerEvent(mStart, mEnd,  mUp);
    }

    @Override
    public LineSymbol getSymbol(int fixedTop, int fixedBottom, int width)
    {
        return null;
    }

    @Override
    public Symbol getSymbol(StemDirection stemDirection, int xPos, int yPos)
    {
        return null;
    }

    @Override
    public Event copy(EventAddress newStart, int newDuration)
    {
        return new TieMarkerEvent(mStart, mEnd, mUp);
    }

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
    public boolean expired(Score score)
    {
        // A tie counts as expired unless both addresses resolve to PitchedNote events. instanceof
        // is false on null, so an address that finds no event also expires it. For example, if the
        // end note is replaced by a rest, eventEnd is not a PitchedNote and expired returns true.
        Event eventStart = AddressDirectory.getInstance().getEvent(mStart);
        Event eventEnd = AddressDirectory.getInstance().getEvent(mEnd);
        return !(eventStart instanceof PitchedNote) || !(eventEnd instanceof PitchedNote);
    }

    @Override
    public LineMarkerEventType getType()
    {
        return LineMarkerEventType.TIE;
    }

    @Override
    public void setStart(EventAddress start)
    {
        if (start == null)
        {
            mStart = null;
        }
        else
        {
            // A null start clears the field. Any other start is wrapped in a new EventAddress at
            // SUBEVENT granularity rather than stored directly.
            mStart = new EventAddress(start, EventAddress.Granularity.SUBEVENT);
        }
    }

    @Override
    public void setEnd(EventAddress end)
    {
        if (end == null)
        {
            mEnd = null;
        }
        else
        {
            // The end address follows the same rule as setStart.
            mEnd = new EventAddress(end, EventAddress.Granularity.SUBEVENT);
        }
    }
}
