/*
 * Lays out one segment as a pre-central area followed by a central area, both built from the same
 * SegmentDescriptor. Its reported width is the inherited width plus the descriptor's pad. When it
 * receives a master position map, it shifts the chord's x positions to segment coordinates and
 * stores a SegmentGeography for this event address in the shared SegmentGeographyDirectory. draw
 * right-aligns the pre-central group inside the first sorted map entry's width and draws the
 * central area immediately after it.
 */
package com.pelvidex.passacaglia.symbolarea.segment;

import android.graphics.Canvas;
import android.graphics.Color;

import com.pelvidex.passacaglia.Feature;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.geography.ChordXPosition;
import com.pelvidex.passacaglia.geography.ChordYPosition;
import com.pelvidex.passacaglia.geography.SegmentGeography;
import com.pelvidex.passacaglia.geography.SegmentGeographyDirectory;
import com.pelvidex.passacaglia.scaler.Scaler;
import com.pelvidex.passacaglia.symbolarea.PositionMap;
import com.pelvidex.passacaglia.symbolarea.StavePosition;
import com.pelvidex.passacaglia.symbolarea.SymbolArea;
import com.pelvidex.passacaglia.symbolarea.segment.central.CentralSymbolArea;

import java.util.ArrayList;
import java.util.Map;

public class SegmentSymbolArea extends SymbolArea {

    private PreCentralSymbolArea mPreCentralSymbolArea;
    private CentralSymbolArea mCentralSymbolArea;
    private int mPad = 0;

    public SegmentSymbolArea(SegmentDescriptor sd, EventAddress eventAddress) {
        super();
        mEventAddress = eventAddress;

        // The central area is built first because the pre-central area's constructor takes its
        // chord infos.
        mCentralSymbolArea = new CentralSymbolArea(sd);
        mPreCentralSymbolArea = new PreCentralSymbolArea(sd, mCentralSymbolArea.getChordInfos());
        mPad = sd.mPad;
        // The identifier and mEventAddress come from the eventAddress parameter, not from the
        // descriptor's own address.
        mIdentifier = "SEGMENT " + mEventAddress.mDurationOffset;
    }

    @Override
    protected ArrayList<SymbolArea> getSymbolAreas() {
        ArrayList<SymbolArea> sas = new ArrayList<>();
        sas.add(mPreCentralSymbolArea);
        sas.add(mCentralSymbolArea);
        return sas;
    }

    @Override
    public int getWidth() {
        return mWidth+mPad;
    }

    @Override
    public void setMasterPositionMap(PositionMap positionMap) {
        super.setMasterPositionMap(positionMap);
        // Registration reads mMasterPositionMap, so it is called after the inherited setter.
        registerSegmentGeography();
    }

    @Override
    public void createSymbols() {
        super.createSymbols();
    }

    @Override
    protected void createPositionMap() {
        super.createPositionMap();
    }

    private void registerSegmentGeography() {
        ChordXPosition cr = mCentralSymbolArea.getChordXPosition();
        // A segment without a chord x position still gets a geography entry, built from an empty
        // ChordXPosition.
        if (cr == null) {
            cr = new ChordXPosition();
        }
        // This shifts chord x positions by the central area's offset within this segment; an
        // offset of 30 moves each one 30 to the right.
        int xOff = mMasterPositionMap.getPosition(mCentralSymbolArea).getXPos();
        cr = ChordXPosition.shift(cr, xOff);

        ChordYPosition cy = mCentralSymbolArea.getChordYPosition();

        SegmentGeography sg = new SegmentGeography(mEventAddress, cr, cy, mCentralSymbolArea.getChordInfos(), mCentralSymbolArea.getDynamicPosition());
        SegmentGeographyDirectory.getInstance().putSegmentGeography(mEventAddress, sg);
    }

    @Override
    public void draw(Canvas canvas, int x, int y, StavePosition stavePosition) {
        // The width of the first sorted entry is used as the slot the pre-central group is
        // right-aligned into, and the central area starts at x plus that width.
        int preWidth = mMasterPositionMap.getEntriesSorted().get(0).getValue().getWidth();
        mPreCentralSymbolArea.draw(canvas, x, y, stavePosition, preWidth);
        mCentralSymbolArea.draw(canvas, x+preWidth, y, stavePosition);
        // These debug arrows appear only with the SEGMENT_LINES feature: cyan at the start, yellow
        // at x+mWidth, and gray 16 above for each map position.
        if (Feature.featureIsEnabled("SEGMENT_LINES"))
        {
            Scaler.putArrow(x, y, Color.CYAN);
            Scaler.putArrow(x + mWidth, y, Color.YELLOW);

            for (Map.Entry<String, PositionMap.Position> pos : mMasterPositionMap.getEntriesSorted()) {
                Scaler.putArrow(pos.getValue().getXPos() + x, y - 16, Color.GRAY);
            }
        }
    }
}
