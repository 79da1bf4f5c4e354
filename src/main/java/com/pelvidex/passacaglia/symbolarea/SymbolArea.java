package com.pelvidex.passacaglia.symbolarea;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.pagedirectory.ComparableRect;
import com.pelvidex.passacaglia.pagedirectory.EventPositionDirectory;
import com.pelvidex.passacaglia.segmentation.SegmentSpacer;
import com.pelvidex.passacaglia.symbol.Symbol;

import java.util.ArrayList;

/**
 * Base class allowing generation of large score units - passages containing several segments
 * - from the smallest units - typically notes and other elements of a segment.
 */
public abstract class SymbolArea
{
    // Width of this entire unit
    protected int mWidth;

    // The event to which this pertains (only applies to independently addressable units such as segments)
    protected EventAddress mEventAddress;

    // Sub-areas from which this is composed.
    protected ArrayList<SymbolArea> mSymbolAreas;

    /**
     * Built by createPositionMap from this area's own children, before any merging.
     */
    protected PositionMap mLocalPositionMap = new PositionMap();
    // For a composite SymbolArea this map is created and set externally
    // by merging the maps of the component areas
    protected PositionMap mMasterPositionMap = new PositionMap();

    //The symbols created to display this particular SymbolArea
    protected ArrayList<Symbol> mSymbols = new ArrayList<>();

    // A string which uniquely identifies this SymbolArea
    protected String mIdentifier = null;

    // Width of symbols if they differ to the result of add all the component SymbolAreas widths
    protected int mSymbolWidth = 0;


    /**
     * Get the width of this SymbolArea
     *
     * @return   an int representing the width
     */
    public int getWidth()
    {
        return mWidth;
    }

    public EventAddress getEventAddress()
    {
        return mEventAddress;
    }

    // Recursively create all symbols for this SymbolArea
    public void createSymbols()
    {
        // Children first, so their widths are final before this area's position map sums them.
        for (SymbolArea symbolArea : getSymbolAreas())
        {
            symbolArea.createSymbols();
        }
        createPositionMap();
    }

    public PositionMap getLocalPositionMap()
    {
        return mLocalPositionMap;
    }

    public void setMasterPositionMap(PositionMap masterPositionMap)
    {
        mMasterPositionMap = masterPositionMap;
    }

    // Draw the entire SymbolArea including all subparts
    public void draw(Canvas canvas, int xPos, int yPos, StavePosition stavePosition)
    {
        for (Symbol symbol : mSymbols)
        {
            symbol.draw(canvas, xPos, yPos);
        }

        for (SymbolArea symbolArea : getSymbolAreas())
        {
            // Each child needs an entry in the master map set by the merger. The default empty map
            // gives null here for any child.
            int xOffset = mMasterPositionMap.getPosition(symbolArea).getXPos();
            symbolArea.draw(canvas, xPos + xOffset, yPos, stavePosition);
        }
    }

    // Create a map of the width of each component part of this SymbolArea
    // Once all PositionMaps have been merged it will contain the master width of each SymbolArea
    // so each SymbolArea can be drawn consistently
    protected void createPositionMap()
    {
        // Lays children out end to end. Widths 10 and 20 with mSymbolWidth 5 give x 0 and 10 and a
        // width of 35.
        int number = 0;
        int xPos = 0;
        for (SymbolArea symbolArea : getSymbolAreas())
        {
            int width = symbolArea.getWidth();
            // Entries are keyed by identifier and numbered from 0, so a repeat call overwrites the
            // earlier entries rather than adding to them.
            mLocalPositionMap.addPosition(symbolArea, xPos, number++, width);
            xPos += width;
        }
        mWidth = xPos + mSymbolWidth;
        mLocalPositionMap.setWidth(getWidth());
    }

    protected ArrayList<SymbolArea> getSymbolAreas()
    {
        // Returns a fresh empty list, so by default an area has no children and the loops over
        // children do nothing.
        return new ArrayList<>();
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof SymbolArea)) return false;

        SymbolArea that = (SymbolArea) o;

        // Equality uses only the duration offset of the event address and the identifier; hashCode
        // uses the same two.
        if (mEventAddress != null ? !mEventAddress.mDurationOffset.equals(that.mEventAddress.mDurationOffset) : that.mEventAddress != null)
            return false;
        return !(mIdentifier != null ? !mIdentifier.equals(that.mIdentifier) : that.mIdentifier != null);

    }

    @Override
    public int hashCode()
    {
        int result = mEventAddress != null ? mEventAddress.mDurationOffset.hashCode() : 0;
        result = 31 * result + (mIdentifier != null ? mIdentifier.hashCode() : 0);
        return result;
    }

    public void createEventPositionDirectory(int xPos, EventPositionDirectory eventPositionDirectory)
    {
        for (Symbol symbol : mSymbols)
        {
            Rect rect = symbol.getBounds();
            ComparableRect comparableRect = new ComparableRect(rect, xPos, 0);
            eventPositionDirectory.addEntry(comparableRect, symbol.getEvent());
        }

        for (SymbolArea symbolArea : getSymbolAreas())
        {
            // Same offsets as draw, so the recorded bounds line up with the drawn positions.
            int xOff = mMasterPositionMap.getPosition(symbolArea).getXPos();
            symbolArea.createEventPositionDirectory(xPos + xOff, eventPositionDirectory);
        }
    }

    /**
     * Only passes the call down; this base class adds no transient symbols itself.
     */
    public void createTransientSymbols(SegmentSpacer segmentSpacer, EventPositionDirectory eventPositionDirectory, int xStart)
    {
        for (SymbolArea symbolArea : getSymbolAreas())
        {
            symbolArea.createTransientSymbols(segmentSpacer, eventPositionDirectory, xStart);
        }
    }
}
