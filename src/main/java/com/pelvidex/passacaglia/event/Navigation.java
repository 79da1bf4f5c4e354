/*
 * Noteless navigation mark, such as coda or segno, placed above the stave at bar-column
 * granularity. Its NavigationType supplies the image and layout values.
 */
package com.pelvidex.passacaglia.event;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.symbol.NavigationSymbol;
import com.pelvidex.passacaglia.symbol.Symbol;

public class Navigation extends NotelessEvent
{

    private static final long serialVersionUID = 7069866604813371065L;
    private NavigationType mNavigationType;

    public Navigation(NavigationType navigationType, EventAddress eventAddress)
    {
        super(eventAddress);
        // Replaces the NOTELESS_EVENT granularity set by the superclass constructor.
        mEventAddress.mGranularity = EventAddress.Granularity.BAR_COLUMN_EVENT;
        mNavigationType = navigationType;
        mPosition = Position.ABOVE_STAVE;
    }

    @Override
    public Symbol getSymbol(StemDirection stemDirection, int posX, int posY)
    {
        return new NavigationSymbol(posX, posY, this);
    }

    /**
     * For callers that have no stem direction; passes UNSPECIFIED.
     */
    public Symbol getSymbol(int posX, int posY)
    {
        return getSymbol(StemDirection.UNSPECIFIED, posX, posY);
    }

    @Override
    public Event copy(EventAddress eventAddress, int duration)
    {
        return null;
    }

    public NavigationType getNavigationType()
    {
        return mNavigationType;
    }

    @Override
    public void acceptDelete(DeleteVisitor deleteVisitor)
    {
        deleteVisitor.visit(this);
    }

    @Override
    public Object copy()
    {
        // Copies the type and address; the constructor sets mPosition to ABOVE_STAVE again.
        return new Navigation(mNavigationType, mEventAddress);
    }
}
