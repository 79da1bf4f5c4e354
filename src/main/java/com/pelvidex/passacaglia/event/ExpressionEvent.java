/*
 * Text event shown above or below the stave, with the side chosen at construction and an
 * ExpressionSymbol used for drawing.
 */
package com.pelvidex.passacaglia.event;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.symbol.ExpressionSymbol;
import com.pelvidex.passacaglia.symbol.Symbol;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ExpressionEvent extends TextEvent
{

    private static final long serialVersionUID = 8579079853256286799L;
    private boolean mUp;


    public ExpressionEvent(String text, EventAddress eventAddress, boolean up)
    {
        super(text, eventAddress);
        // Replaces the granularity set by the superclass constructor.
        mEventAddress.mGranularity = EventAddress.Granularity.NOTELESS_EVENT;
        mUp = up;
        // up true gives ABOVE_STAVE, false gives BELOW_STAVE.
        mPosition = mUp ? NotelessEvent.Position.ABOVE_STAVE : Position.BELOW_STAVE;
    }

    @Override
    public Symbol getSymbol(StemDirection stemDirection, int posX, int posY)
    {
        return new ExpressionSymbol(posX, posY, this);
    }

    @Override
    public void acceptDelete(DeleteVisitor deleteVisitor)
    {
        deleteVisitor.visit(this);
    }

    @Override
    public Object copy()
    {
        // The copy gets the same text, address and side, and mPosition is derived again from mUp.
        return new ExpressionEvent(mText, mEventAddress, mUp);
    }
}
