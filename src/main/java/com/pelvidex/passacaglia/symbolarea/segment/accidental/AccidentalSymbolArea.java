/*
 * Lays out the accidental column of one segment. The constructor groups the segment's combined
 * note positions into an accidental cluster set, using the descriptor's accidental mapper and key
 * signature. createSymbols then takes the area width from that set and has AccidentalSymbolCreator
 * place one symbol per note within it.
 */
package com.pelvidex.passacaglia.symbolarea.segment.accidental;

import com.pelvidex.passacaglia.event.chord.AccidentalClusterSet;
import com.pelvidex.passacaglia.symbolarea.SymbolArea;
import com.pelvidex.passacaglia.symbolarea.segment.SegmentDescriptor;
import com.pelvidex.passacaglia.symbolarea.segment.central.NotePositionMap;

public class AccidentalSymbolArea extends SymbolArea
{
    private SegmentDescriptor mSegmentDescriptor;

    private AccidentalClusterSet mAccidentalClusterSet;

    public AccidentalSymbolArea(SegmentDescriptor descriptor)
    {
        // Must be assigned before the next line, because createAccidentalClusterSet reads the
        // mapper and key signature from this field.
        mSegmentDescriptor = descriptor;
        mAccidentalClusterSet = createAccidentalClusterSet(descriptor.getCombinedNotePositionMap());
        mIdentifier = "ACCIDENTAL";
    }

    public void createSymbols()
    {
        AccidentalSymbolCreator accidentalSymbolCreator = new AccidentalSymbolCreator(mAccidentalClusterSet, getSize());
        mWidth = mAccidentalClusterSet.getWidth();
        mSymbols.addAll(accidentalSymbolCreator.createSymbols(mWidth));
    }

    private AccidentalClusterSet createAccidentalClusterSet(NotePositionMap notePositionMap)
    {
        return new AccidentalClusterSet(notePositionMap, mSegmentDescriptor.getAccidentalMapper(),
                mSegmentDescriptor.getKeySignature());
    }

    /**
     * Scale handed to the symbol creator; at 1 the vertical centring offset there is zero, and
     * subclasses can override it.
     */
    protected float getSize()
    {
        return 1.f;
    }

}
