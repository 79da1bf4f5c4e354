/*
 * Is an attachable event holding an ArticulationType. It is placed by following the stem, and its
 * symbol is built with a flag that says whether it sits above the stem.
 */
package com.pelvidex.passacaglia.event;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.symbol.ArticulationSymbol;
import com.pelvidex.passacaglia.symbol.Symbol;

public class Articulation extends AttachableEvent
{
    private static final long serialVersionUID = 3882513596977678321L;

    ArticulationType mArticulationType;

    public Articulation(ArticulationType articulationType, EventAddress address)
    {
        super(address);
        mArticulationType = articulationType;
        mPosition = Position.FOLLOW_STEM;
    }

    public Symbol getSymbol(StemDirection stemDirection, int x, int y)
    {
        return null;
    }

    /**
     * This overload builds the symbol, with aboveStem handed on to ArticulationSymbol.
     */
    public Symbol getSymbol(boolean aboveStem, int x, int y)
    {
        return new ArticulationSymbol(x, y, this, aboveStem);
    }

    /**
     * Carries the articulation type to the given address.
     */
    public Event copy(EventAddress address, int beat)
    {
        return new Articulation(mArticulationType, address);
    }

    /**
     * Overrides the AttachableEvent spacing of 32 with 12.
     */
    public int getSpacing()
    {
        return 12;
    }

    public ArticulationType getArticulationType() {
        return mArticulationType;
    }

    public Object copy(){
        return new Articulation(mArticulationType, mEventAddress);
    }

    public void acceptDelete(DeleteVisitor deleteVisitor) {
        deleteVisitor.visit(this);
    }
}
