/*
 * Symbol area for the chord part of a segment; it delegates all layout to a ChordSymbolCreator
 * built from the segment descriptor. createSymbols copies that creator's symbols into this area.
 * Width, chord positions, chord infos and dynamic position are all read back from the same
 * creator, so they reflect whatever it has computed.
 */
package com.pelvidex.passacaglia.symbolarea.segment.central;

import com.pelvidex.passacaglia.geography.ChordXPosition;
import com.pelvidex.passacaglia.geography.ChordYPosition;
import com.pelvidex.passacaglia.geography.DynamicExpressionPosition;
import com.pelvidex.passacaglia.symbolarea.SymbolArea;
import com.pelvidex.passacaglia.symbolarea.segment.SegmentDescriptor;

import java.util.ArrayList;

public class CentralSymbolArea extends SymbolArea
{
    protected SegmentDescriptor mSegmentDescriptor;

    protected ChordSymbolCreator mChordSymbolCreator;

    public CentralSymbolArea(SegmentDescriptor descriptor)
    {
        mEventAddress = descriptor.getEventAddress();
        mSegmentDescriptor = descriptor;
        mChordSymbolCreator = new ChordSymbolCreator(descriptor);
        mIdentifier = "CENTRAL";
    }

    public void createSymbols()
    {
        mSymbols.addAll(mChordSymbolCreator.createSymbols());
    }

    /**
     * The width comes from the creator rather than the inherited width field, which this class
     * never sets.
     */
    @Override
    public int getWidth()
    {
        return mChordSymbolCreator.getWidth();
    }

    /**
     * Returns a fresh empty list, so this area has no child areas.
     */
    @Override
    protected ArrayList<SymbolArea> getSymbolAreas()
    {
        return new ArrayList<>();
    }

    public ChordXPosition getChordXPosition()
    {
        return mChordSymbolCreator.getChordXPosition();
    }

    public ChordYPosition getChordYPosition()
    {
        return mChordSymbolCreator.getChordYPosition();
    }

    public ArrayList<ChordInfo> getChordInfos()
    {
        return mChordSymbolCreator.getChordInfos();
    }

    public DynamicExpressionPosition getDynamicPosition()
    {
        return mChordSymbolCreator.getDynamicExpressionPosition();
    }

}
