/*
 * Noteless fermata mark addressed at bar-column granularity, drawn by a FermataSymbol and copied
 * at its current address.
 */
package com.pelvidex.passacaglia.event;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.symbol.FermataSymbol;
import com.pelvidex.passacaglia.symbol.Symbol;

public class FermataEvent extends NotelessEvent
{
    private static final long serialVersionUID = -3016004342251256980L;

    public FermataEvent(EventAddress eventAddress)
    {
        super(eventAddress);
        // Replaces the NOTELESS_EVENT granularity that NotelessEvent's constructor has just set.
        mEventAddress.mGranularity = EventAddress.Granularity.BAR_COLUMN_EVENT;
    }

    @Override
    public Symbol getSymbol(StemDirection stemDirection, int posX, int posY)
    {
        return new FermataSymbol(posX, posY, this);
    }

    @Override
    public FermataEvent copy()
    {
        return new FermataEvent(mEventAddress);
    }

    @Override
    public void acceptDelete(DeleteVisitor deleteVisitor)
    {
        deleteVisitor.visit(this);
    }

}
