/*
 * Adds the arpeggio sign that sits to the left of a segment's notes, but only when the segment
 * descriptor carries an arpeggio. The drawing work is handed to LeftOrnamentSymbolCreator, and the
 * resulting symbols and width are stored in the state inherited from SymbolArea.
 */
package com.pelvidex.passacaglia.symbolarea.segment.leftornament;

import com.pelvidex.passacaglia.symbolarea.SymbolArea;
import com.pelvidex.passacaglia.symbolarea.segment.SegmentDescriptor;

public class LeftOrnamentSymbolArea extends SymbolArea
{
    private SegmentDescriptor mSegmentDescriptor;

    public LeftOrnamentSymbolArea(SegmentDescriptor segmentDescriptor)
    {
        mSegmentDescriptor = segmentDescriptor;
        mIdentifier = "LEFT_ORNAMENT";
    }

    @Override
    public void createSymbols()
    {
        // Without an arpeggio nothing is added here, and the width fields keep whatever SymbolArea
        // set them to.
        if (mSegmentDescriptor.getArpeggio() != null)
        {
            LeftOrnamentSymbolCreator leftOrnamentSymbolCreator = new LeftOrnamentSymbolCreator(
                    mSegmentDescriptor.getCombinedNotePositionMap(), mSegmentDescriptor.getArpeggio());
            mSymbols.addAll(leftOrnamentSymbolCreator.createSymbols());
            // The creator reports width 0 when it made no symbol, for example with a single note.
            mSymbolWidth = mWidth = leftOrnamentSymbolCreator.getWidth();
        }
    }
}
