/*
 * Describes an octave line between two event addresses, passing the up flag to the superclass,
 * with a number that reads as 8 on every instance. Symbol creation and deletion go to visitors
 * through double dispatch, and getType tags it OCTAVE.
 */
package com.pelvidex.passacaglia.event.linemarker;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.DeleteVisitor;
import com.pelvidex.passacaglia.event.Event;
import com.pelvidex.passacaglia.event.StemDirection;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbol.line.LineSymbol;
import com.pelvidex.passacaglia.symbolcreator.stavetransient.LineSymbolVisitor;

import java.io.IOException;
import java.io.ObjectInputStream;

import lombok.Getter;

@Getter
public class OctaveMarkerEvent extends LineMarkerEvent {
    private static final long serialVersionUID = 2378496160917121107L;

    /**
     * Exposed through the Lombok getter, this is set to 8 at construction and set to 8 again after
     * deserialization.
     */
    private int mNumber = 8;

    public OctaveMarkerEvent(EventAddress start, EventAddress end, boolean up) {
        super(start, end, up);
    }

    @Override
    public LineMarkerEvent copy()
    {
        return new OctaveMarkerEvent(mStart, mEnd, mUp);
    }

    @Override
    public LineSymbol getSymbol(int fixedTop, int fixedBottom, int width) {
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
        return LineMarkerEventType.OCTAVE;
    }

    // The number is always 8, whatever was stored
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // Java serialization calls this private readObject by reflection. The serialized fields
        // must be restored first, and the overwrite has to come after, or defaultReadObject would
        // put the stored value back.
        in.defaultReadObject();
        mNumber = 8;
    }
}
