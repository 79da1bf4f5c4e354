/*
 * Attachable ornament mark placed above the stave, carrying its OrnamentType and drawn by an
 * OrnamentSymbol.
 */
package com.pelvidex.passacaglia.event;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.symbol.OrnamentSymbol;
import com.pelvidex.passacaglia.symbol.Symbol;

public class Ornament extends AttachableEvent
{
    private static final long serialVersionUID = -3211276397504206516L;
    OrnamentType mOrnamentType;


    public Ornament(OrnamentType ornamentType, EventAddress eventAddress)
    {
        super(eventAddress);
        mOrnamentType = ornamentType;
        mPosition = Position.ABOVE_STAVE;
    }


    @Override
    public Symbol getSymbol(StemDirection stemDirection, int posX, int posY)
    {
        return new OrnamentSymbol(posX, posY, this);
    }

    @Override
    public Event copy(EventAddress eventAddress, int duration)
    {
        // duration is ignored; only the type and the new address carry over.
        return new Ornament(mOrnamentType, eventAddress);
    }

    public OrnamentType getOrnamentType()
    {
        return mOrnamentType;
    }

    @Override
    public Object copy()
    {
        // Copies the type and the current address; PitchedNote's copy constructor then readdresses
        // such copies.
        return new Ornament(mOrnamentType, mEventAddress);
    }

    @Override
    public void acceptDelete(DeleteVisitor deleteVisitor)
    {
        deleteVisitor.visit(this);
    }
}
