/*
 * Central area for grace notes. It uses the grace chord creator and takes both the symbol width
 * and the area width from that creator's chord width, which is zero when there is no chord x
 * position.
 */
package com.pelvidex.passacaglia.symbolarea.segment.gracenote;

import com.pelvidex.passacaglia.symbolarea.segment.SegmentDescriptor;
import com.pelvidex.passacaglia.symbolarea.segment.central.CentralSymbolArea;

public class GraceNoteCentralSymbolArea extends CentralSymbolArea {

    public GraceNoteCentralSymbolArea(SegmentDescriptor segmentDescriptor) {
        super(segmentDescriptor);
        mChordSymbolCreator = new GraceChordSymbolCreator(mSegmentDescriptor);
    }

    @Override
    public void createSymbols() {
        mSymbols.addAll(mChordSymbolCreator.createSymbols());
        mSymbolWidth = mWidth = mChordSymbolCreator.getWidth();
    }
}
