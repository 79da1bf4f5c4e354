/*
 * Maps each event's duration offset to a horizontal position inside a bar's segment area,
 * stretching only that area so the fixed start and end widths of the bar column stay unscaled.
 * setSegmentSpacePositions must run first: it derives the segment scale, multiplies every unscaled
 * x position by it and stores the results in a RegionMap keyed by position, whose end is the
 * scaled segment width. The lookup methods then translate between offsets and positions by
 * scanning that map, returning -1 when nothing matches.
 */
package com.pelvidex.passacaglia.segmentation;

import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.address.RegionMap;
import com.pelvidex.passacaglia.symbolarea.PositionMap;
import com.pelvidex.passacaglia.symbolarea.StavePosition;

import java.util.ArrayList;
import java.util.Map;

import lombok.Data;

@Data
public class SegmentSpacer
{
    /**
     * Starts empty, so lookups made before setSegmentSpacePositions return -1.
     */
    protected RegionMap<DurationOffset> mSegmentPositions = new RegionMap<>();
    private float mScale;
    private float mSegmentScale;
    private PositionMap mUnscaledPositions;
    private BarColumn mBarColumn;
    private StavePosition mStavePosition;

    public SegmentSpacer(BarColumn barColumn, PositionMap unscaledPositions, StavePosition stavePosition,
                         float scale)
    {
        mBarColumn = barColumn;
        mUnscaledPositions = unscaledPositions;
        mScale = scale;
        mStavePosition = stavePosition;
    }

    public int getSegmentSpacePosition(DurationOffset durationOffset)
    {
        return getSegmentSpacePosition(mSegmentPositions, durationOffset);
    }

    /**
     * Returns the key of the entry that follows the matching one in the map's iteration order; -1
     * if the offset is absent or matches the last entry.
     */
    public int getNextSegmentSpacePosition(DurationOffset durationOffset)
    {
        boolean getNext = false;
        for (Map.Entry<Integer, DurationOffset> entry : mSegmentPositions.getRegionMap().entrySet())
        {
            if (getNext)
            {
                return entry.getKey();
            }
            else if (entry.getValue().compareTo(durationOffset) == 0)
            {
                getNext = true;
            }
        }
        return -1;
    }

    protected int getSegmentSpacePosition(RegionMap<DurationOffset> positionMap, DurationOffset durationOffset)
    {
        for (Map.Entry<Integer, DurationOffset> entry : positionMap.getRegionMap().entrySet())
        {
            if (entry.getValue().compareTo(durationOffset) == 0)
            {
                return entry.getKey();
            }
        }
        return -1;
    }

    public void setSegmentSpacePositions(boolean allEmpty)
    {
        // Filled as a fresh map and assigned only at the end, so the old positions stay readable
        // until every one is computed.
        RegionMap<DurationOffset> map = new RegionMap<>();
        mSegmentScale = calculateSegmentScale(allEmpty);

        for (Map.Entry<String, PositionMap.Position> entry
                : mUnscaledPositions.getMap().entrySet())
        {
            // The cast truncates toward zero: an x position of 10.6 at scale 1.5 gives 15.9,
            // stored as 15.
            int pos = (int) (entry.getValue().getXPos() * mSegmentScale);
            map.putThingAt(entry.getValue().getEventAddress().getDurationOffset(), pos);
        }
        map.setEnd((int) (getSegmentAreaWidth(allEmpty) * mSegmentScale));
        mSegmentPositions = map;
    }

    public RegionMap<DurationOffset> getSegmentSpacePositions()
    {
        return mSegmentPositions;
    }

    public ArrayList<Integer> getSegmentSpacePositionsList()
    {
        return mSegmentPositions.getKeysSorted();
    }

    public int getSegmentSpacePositionsEnd()
    {
        return mSegmentPositions.getEnd();
    }

    /**
     * Recomputes the scale rather than reading mSegmentScale, so it works before any positions are
     * set.
     */
    public int getSegmentSpaceMidPoint(boolean allEmpty)
    {
        int unscaledWidth = getSegmentAreaWidth(allEmpty);
        float scale = calculateSegmentScale(allEmpty);
        return (int) ((float) (unscaledWidth) * scale / 2f);
    }

    public int getSegmentSpaceStart()
    {
        // Throws IndexOutOfBoundsException while no positions are set, because the sorted key list
        // is then empty.
        return mSegmentPositions.getKeysSorted().get(0);
    }

    public DurationOffset getOffsetFromPosition(int pos)
    {
        return mSegmentPositions.getThingAt(pos);
    }

    protected int getFixedAreaWidth()
    {
        return mBarColumn.getStart(mStavePosition.mFirstOnStave) +
                mBarColumn.getEnd(mStavePosition.mLastOnStave);
    }

    protected float calculateSegmentScale(boolean allEmpty)
    {
        int segmentWidth = getSegmentAreaWidth(allEmpty);

        int fixedWidth = getFixedAreaWidth();
        int width = getFixedAreaWidth() + segmentWidth;

        float widthWithScale = width * mScale;

        // The fixed part keeps its size and the segment absorbs all scaling: fixed 100, segment
        // 200, mScale 1.5 gives 300 * 1.5 = 450, then (450 - 100) / 200 = 1.75.
        float scale = (widthWithScale - fixedWidth) / segmentWidth;
        return scale;
    }

    // An empty segment area gets a fixed unscaled width
    protected int getSegmentAreaWidth(boolean allEmpty)
    {
        return allEmpty ? 224
                : mUnscaledPositions.getWidth();
    }
}
