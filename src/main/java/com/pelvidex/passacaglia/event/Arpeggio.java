/*
 * Is a noteless event placed to the LEFT at the given address.
 */
package com.pelvidex.passacaglia.event;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.symbol.Symbol;

public class Arpeggio extends NotelessEvent
{
    private static final long serialVersionUID = -8950672922935989221L;

    public Arpeggio(EventAddress address)
    {
        super(address);
        mPosition = Position.LEFT;
    }


    public Symbol getSymbol(StemDirection stemDirection, int x, int y)
    {
        return null;
    }

    public Event copy(EventAddress address, int beat)
    {
        return null;
    }

    /**
     * Builds a new Arpeggio at this event's address.
     */
    public Object copy()
    {
        return new Arpeggio(mEventAddress);
    }

    public void acceptDelete(DeleteVisitor deleteVisitor)
    {
        deleteVisitor.visit(this);
    }
}
