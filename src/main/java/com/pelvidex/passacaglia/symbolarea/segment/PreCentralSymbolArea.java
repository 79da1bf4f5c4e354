/*
 * Groups the clef, left-ornament, grace-note and accidental areas that sit before a chord,
 * building each one from a single SegmentDescriptor. getSymbolAreas fixes their left-to-right
 * order. draw walks that list backwards so the last area ends exactly at the right edge of the
 * given bounds. setMasterPositionMap keeps the supplied map in mRealMasterMap and points the
 * inherited master map at this area's own local map.
 */
package com.pelvidex.passacaglia.symbolarea.segment;

import android.graphics.Canvas;

import com.pelvidex.passacaglia.symbolarea.PositionMap;
import com.pelvidex.passacaglia.symbolarea.StavePosition;
import com.pelvidex.passacaglia.symbolarea.SymbolArea;
import com.pelvidex.passacaglia.symbolarea.segment.accidental.AccidentalSymbolArea;
import com.pelvidex.passacaglia.symbolarea.segment.central.ChordInfo;
import com.pelvidex.passacaglia.symbolarea.segment.clef.ClefSymbolArea;
import com.pelvidex.passacaglia.symbolarea.segment.gracenote.GraceNoteSymbolArea;
import com.pelvidex.passacaglia.symbolarea.segment.leftornament.LeftOrnamentSymbolArea;

import java.util.ArrayList;

public class PreCentralSymbolArea extends SymbolArea {
    private ClefSymbolArea mClefSymbolArea;

    private LeftOrnamentSymbolArea mLeftOrnamentSymbolArea;

    private GraceNoteSymbolArea mGraceNoteSymbolArea;

    private AccidentalSymbolArea mAccidentalSymbolArea;

    private PositionMap mRealMasterMap;

    public PreCentralSymbolArea(SegmentDescriptor segmentDescriptor,
            ArrayList<ChordInfo> chordInfos) {
        mClefSymbolArea = new ClefSymbolArea(segmentDescriptor.mClef, segmentDescriptor
                .mIsClefChange);
        mLeftOrnamentSymbolArea = new LeftOrnamentSymbolArea(segmentDescriptor);
        mAccidentalSymbolArea = new AccidentalSymbolArea(segmentDescriptor);
        // The grace-note area also needs the chord infos of the central area, so a caller must
        // build that central area first, as SegmentSymbolArea does.
        mGraceNoteSymbolArea = new GraceNoteSymbolArea(segmentDescriptor, chordInfos);
        mEventAddress = segmentDescriptor.getEventAddress();
        mIdentifier = "PRE_CENTRAL";
    }

    // Lays the sub-areas out right-aligned against the end of the given bounds
    public void draw(Canvas canvas, int x, int y, StavePosition stavePosition, int bounds) {
        // The cursor starts at the right edge and moves left by each width before drawing. With
        // x=10, bounds=50 and widths clef 8, ornament 0, grace 12, accidental 6, the accidental is
        // drawn at 54, grace at 42, ornament at 42 and clef at 34. If the widths add up to more
        // than bounds, the clef starts left of x.
        int localX = x+bounds;
        ArrayList<SymbolArea> sas = getSymbolAreas();
        for (int i=sas.size()-1;i>=0;i--) {
            SymbolArea sa = sas.get(i);
            localX-=sa.getWidth();
            sa.draw(canvas, localX, y, stavePosition);
        }
    }

    @Override
    protected ArrayList<SymbolArea> getSymbolAreas() {
        // A fresh list is built on each call, and its order is the left-to-right drawing order
        // used by draw.
        ArrayList<SymbolArea> sas = new ArrayList<>();
        sas.add(mClefSymbolArea);
        sas.add(mLeftOrnamentSymbolArea);
        sas.add(mGraceNoteSymbolArea);
        sas.add(mAccidentalSymbolArea);
        return sas;
    }

    @Override
    public void setMasterPositionMap(PositionMap positionMap) {
        mRealMasterMap = positionMap;
        // The inherited master map is set to this area's local map rather than to the map passed
        // in, which is only held in mRealMasterMap.
        mMasterPositionMap = mLocalPositionMap;
    }

}
