/*
 * Is a noteless event that records a BarLineType at an address of BAR_LINE granularity.
 */
package com.pelvidex.passacaglia.event;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.heirarchy.BarLineType;
import com.pelvidex.passacaglia.symbol.Symbol;

public class BarLineEvent extends NotelessEvent
{
    private BarLineType mBarLineType;

    public BarLineEvent(EventAddress address, BarLineType barLineType)
    {
        super(address);
        mBarLineType = barLineType;
        // Runs after super(address), so it replaces any granularity the superclass constructor
        // set.
        mEventAddress.mGranularity = EventAddress.Granularity.BAR_LINE;
    }

    public BarLineType getBarLineType() {
        return mBarLineType;
    }


    public Symbol getSymbol(StemDirection stemDirection, int x, int y)
    {
        return null;
    }

    public BarLineEvent copy()
    {
        return null;
    }

    public void acceptDelete(DeleteVisitor deleteVisitor) {
        deleteVisitor.visit(this);
    }

}
