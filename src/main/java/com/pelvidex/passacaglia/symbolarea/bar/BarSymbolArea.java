package com.pelvidex.passacaglia.symbolarea.bar;

import android.graphics.Canvas;
import android.graphics.Color;

import com.pelvidex.passacaglia.Feature;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.geography.BarGeography;
import com.pelvidex.passacaglia.geography.BarGeographyDirectory;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.scaler.Scaler;
import com.pelvidex.passacaglia.segmentation.SegmentSpacer;
import com.pelvidex.passacaglia.symbolarea.PositionMap;
import com.pelvidex.passacaglia.symbolarea.StavePosition;
import com.pelvidex.passacaglia.symbolarea.SymbolArea;
import com.pelvidex.passacaglia.symbolarea.barend.BarEndSymbolArea;
import com.pelvidex.passacaglia.symbolarea.barmiddle.BarSegmentSymbolArea;
import com.pelvidex.passacaglia.symbolarea.barstart.BarStartSymbolArea;

import java.util.ArrayList;

/**
 * A symbol area that represents a single bar.
 * Consists of a BarStartSymbolArea, a BarSegmentSymbolArea, and a BarEndSymbolArea.
 */
public class BarSymbolArea extends SymbolArea
{
    private BarStartSymbolArea mBarStartSymbolArea;
    private BarSegmentSymbolArea mBarSegmentSymbolArea;
    private BarEndSymbolArea mBarEndSymbolArea;

    public BarSymbolArea(Bar bar)
    {
        mEventAddress = bar.getEventAddress();
        mBarStartSymbolArea = new BarStartSymbolArea(bar);
        mBarSegmentSymbolArea = new BarSegmentSymbolArea(bar);
        mBarEndSymbolArea = new BarEndSymbolArea(bar);
        mIdentifier = "BAR_SYMBOL";
    }

    /**
     * Children are listed start, segment, end; setMasterPositionMap reads the segment and end x
     * positions from a map built over these areas.
     */
    @Override
    protected ArrayList<SymbolArea> getSymbolAreas()
    {
        ArrayList<SymbolArea> symbolAreas = new ArrayList<SymbolArea>();
        symbolAreas.add(mBarStartSymbolArea);
        symbolAreas.add(mBarSegmentSymbolArea);
        symbolAreas.add(mBarEndSymbolArea);
        return symbolAreas;
    }

    public void setMasterPositionMap(PositionMap positionMap)
    {
        super.setMasterPositionMap(positionMap);
        // Registers this bar's geography under mEventAddress in the shared directory, using the
        // segment and end area x positions from the given map.
        BarGeography barGeography = new BarGeography(new EventAddress(mEventAddress),
                positionMap.getPosition(mBarSegmentSymbolArea).getXPos(),
                positionMap.getPosition(mBarEndSymbolArea).getXPos());
        BarGeographyDirectory.getInstance().putBarGeography(mEventAddress, barGeography);
    }

    /**
     * Display the start, segement and end areas appropriately spaced to fit the required
     * segment and stave size.
     *
     * @param canvas
     * @param xSoFar
     * @param y
     * @param segmentSpacer
     * @param stavePosition
     */
    public void draw(Canvas canvas, int xSoFar, int y, SegmentSpacer segmentSpacer,
            StavePosition stavePosition)
    {
        // Display start area first
        mBarStartSymbolArea.draw(canvas, xSoFar, y, stavePosition);

        // If we are on first bar on stave then gap at start depends on whether or not clefs
        // etc. were displayed ( i.e. we are at the start of a score or after a stave break)
        int x = xSoFar;
        // Off the first bar of a stave, the segment starts at its laid-out position. On the first
        // bar, only the width the start area actually shows is skipped.
        if (stavePosition.mFirstOnStave == false)
        {
            x += mMasterPositionMap.getPosition(mBarSegmentSymbolArea).getXPos();
        }
        else
        {
            x += mBarStartSymbolArea.getConditionalWidth(stavePosition.mFirstOnStave);
        }
        //Display segment area
        mBarSegmentSymbolArea.draw(canvas, x, y, segmentSpacer);



        // The end area starts where the segment spacer positions end
        x += segmentSpacer.getSegmentSpacePositionsEnd();
        //Display end area
        mBarEndSymbolArea.draw(canvas, x, y, stavePosition);
        // Debug markers 20 pixels above y: red at the bar start, blue at the segment start, green
        // at the end area start.
        if(Feature.featureIsEnabled("SEGMENT_LINES"))
        {
            Scaler.putArrow(xSoFar, y-20, Color.RED);
            // x was advanced by the spacer end, so subtracting it gives the segment start again.
            Scaler.putArrow(x - segmentSpacer.getSegmentSpacePositionsEnd(), y-20, Color.BLUE);
            Scaler.putArrow(x, y-20, Color.GREEN);
        }
    }
}
