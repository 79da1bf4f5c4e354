/*
 * Lays out and draws one stave across a run of bars within a system. The constructor takes the
 * stave's bar spaces for the bar range from the shared cache, and sizes and x positions come from
 * the system's bar column map. Calls must run in order: header symbols, then width symbols, then
 * the event position directory, then transient symbols, which also fix the heights. Only then can
 * draw run, because it uses the symbol creators and heights those steps set. While drawing, each
 * bar and each segment is recorded with its screen rectangle and event address in shared position
 * directories.
 */
package com.pelvidex.passacaglia.representation;

import android.graphics.Canvas;

import com.pelvidex.passacaglia.address.AddressDirectory;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.address.RegionMap;
import com.pelvidex.passacaglia.geography.BarColumnMap;
import com.pelvidex.passacaglia.heirarchy.Stave;
import com.pelvidex.passacaglia.pagedirectory.BarSpacePositionDirectory;
import com.pelvidex.passacaglia.pagedirectory.EventPositionDirectory;
import com.pelvidex.passacaglia.pagedirectory.SegmentPositionDirectory;
import com.pelvidex.passacaglia.segmentation.BarColumn;
import com.pelvidex.passacaglia.segmentation.SegmentSpacer;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbolarea.bar.BarSymbolArea;
import com.pelvidex.passacaglia.symbolcreator.stavepermanent.StaveSymbolCreator;
import com.pelvidex.passacaglia.symbolcreator.stavetransient.StaveTransientSymbolCreator;

import java.util.ArrayList;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class StaveSpace implements Mappable
{
    @Getter @Setter
    protected Stave mStave;
    @Getter @Setter
    protected BarSpace mStartBarSpace;
    @Getter @Setter
    protected BarSpace mEndBarSpace;
    @Getter @Setter
    protected int mPreStaveWidth;
    @Getter @Setter
    protected int mHeightAboveStave;
    @Getter @Setter
    protected int mHeightBelowStave;
    @Getter @Setter
    protected int mHeaderWidth;
    @Getter @Setter
    protected int mBarSpaceEnd;
    @Getter @Setter
    protected ArrayList<BarSpace> mBarSpaces = new ArrayList<>();
    @Getter @Setter
    protected int mWidth = 0;
    @Getter @Setter
    protected int mHeight = 0;
    @Getter @Setter
    protected StaveSymbolCreator mStaveSymbolCreator;
    @Getter @Setter
    protected StaveTransientSymbolCreator mStaveTransientSymbolCreator;
    @Getter @Setter
    protected SystemSpace mSystemSpace;
    @Getter @Setter
    protected EventPositionDirectory mEventPositionDirectory;
    @Getter @Setter
    protected BarColumnMap mBarColumnMap;

    public StaveSpace()
    {}

    /**
     * Needs the cache to return at least one bar space for the range, because the first and last
     * entries are read at once and an empty list makes get(0) throw.
     */
    public StaveSpace(Stave stave, SystemSpace systemSpace, int startBarNum, int endBarNum)
    {
        mStave = stave;
        mSystemSpace = systemSpace;
        mBarColumnMap = mSystemSpace.getBarColumnMap();
        mBarSpaces =
            BarSpaceCache.getInstance().getBarSpacesForStave(startBarNum, endBarNum, stave.getId());
        mStartBarSpace = mBarSpaces.get(0);
        mEndBarSpace = mBarSpaces.get(mBarSpaces.size() - 1);
    }

    /**
     * Must run before createWidthSymbols, which uses the creator made here; the width passed is
     * whatever mWidth holds at this point, which is 0 unless it was set earlier.
     */
    public void createHeaderSymbols()
    {
        mStaveSymbolCreator = getStaveSymbolCreator(mWidth, this);
        mStaveSymbolCreator.createHeaderSymbols(mBarSpaces.get(0).getBar());
        mHeaderWidth = mStaveSymbolCreator.getHeaderWidth();
    }

    public void createWidthSymbols(int width)
    {
        mWidth = width;
        mStaveSymbolCreator.createWidthSymbols(mWidth);
    }

    /**
     * Protected factory, so a subclass can supply a different symbol creator.
     */
    protected StaveSymbolCreator getStaveSymbolCreator(int width, StaveSpace staveSpace)
    {
        return new StaveSymbolCreator(width, staveSpace);
    }

    /**
     * The event position directory must already exist: it feeds both the transient symbols and
     * setHeights, and a null directory fails here.
     */
    public void createTransientSymbols(float stemAngle)
    {
        createTransientSymbols(mEventPositionDirectory, stemAngle);
        setHeights();
    }

    public ArrayList<EventPositionDirectory> getEventPositionDirectories()
    {
        ArrayList<EventPositionDirectory> eventPositionDirectories = new ArrayList<>();
        eventPositionDirectories.add(mEventPositionDirectory);
        return eventPositionDirectories;
    }

    /**
     * Stave symbols and bars are drawn shifted down by the space above the stave, while address
     * entries use the unshifted y and the full height, so hit regions cover the area above and
     * below the stave too.
     */
    public void draw(Canvas canvas, int x, int y, float stemAngle)
    {
        mStaveSymbolCreator.draw(canvas, x, y + mHeightAboveStave, stemAngle);

        int startX = x + getBarsStart();

        int idx = 0;
        for (BarSpace barSpace : mBarSpaces)
        {
            // The column x is relative to where bars start, so it is added to startX rather than
            // to x.
            int barX = mBarColumnMap.getXForBarColumn(barSpace.getEventAddress());
            // Gives the bar space its symbol area, heights and first/last flags just before it is
            // drawn.
            setBarTemporaryState(barSpace, idx == 0, idx == mBarSpaces.size() - 1);
            SegmentSpacer segmentSpacer = mBarColumnMap.getSegmentSpacer(barSpace.getBarNum());
            barSpace.draw(canvas, startX + barX, y + mHeightAboveStave, segmentSpacer);
            addAddressEntries(barSpace, startX + barX, y,
                mBarColumnMap.getBarColumnWidth(barSpace.getEventAddress()), mHeight);
            idx++;
        }
        drawTransientSymbols(canvas, x, y + mHeightAboveStave, stemAngle);
    }

    protected void createEventPositionDirectory()
    {
        mEventPositionDirectory = new EventPositionDirectory();

        // Each non-empty column adds its events for this stave, keyed by the map's integer key,
        // into the one shared directory; empty columns are skipped.
        for (Map.Entry<Integer, BarColumn> entry : mBarColumnMap.getRegionMap().entrySet())
        {
            if (entry.getValue() != null)
            {
                entry.getValue().getBarSymbolArea(mStave.getId())
                    .createEventPositionDirectory(entry.getKey(), mEventPositionDirectory);
            }
        }
    }

    private void setBarTemporaryState(BarSpace barSpace, boolean first, boolean last)
    {
        BarSymbolArea barSymbolArea = barSpace.getBarColumn().getBarSymbolArea(mStave.getId());
        barSpace.setBarSymbolArea(barSymbolArea);
        barSpace.setHeightAbove(mHeightAboveStave);
        barSpace.setHeight(mHeight);
        barSpace.setFirstOnStave(first);
        barSpace.setLastOnStave(last);
    }

    private void createTransientSymbols(EventPositionDirectory eventPositionDirectory,
        float stemAngle)
    {
        createBarTransientSymbols(eventPositionDirectory);
        createStaveTransientSymbols(eventPositionDirectory, stemAngle);
    }

    private void createBarTransientSymbols(EventPositionDirectory eventPositionDirectory)
    {
        for (Map.Entry<Integer, BarColumn> entry : mBarColumnMap.getRegionMap().entrySet())
        {
            BarColumn barColumn = entry.getValue();
            // Unlike the directory pass, this loop stops at the first empty column instead of
            // skipping it, so later columns get no transient symbols.
            if (barColumn == null)
            {
                break;
            }

            SegmentSpacer segmentSpacer = mBarColumnMap.getSegmentSpacer(barColumn.getBarNum());
            barColumn.getBarSymbolArea(mStave.getId()).createTransientSymbols(segmentSpacer,
                eventPositionDirectory, entry.getKey());
        }
    }

    private void createStaveTransientSymbols(EventPositionDirectory eventPositionDirectory,
        float stemAngle)
    {
        // The creator spans from the first bar's address to the last segment offset of the final
        // bar's column, and draws relative to the bars' start.
        mStaveTransientSymbolCreator =
            new StaveTransientSymbolCreator(mStave, mStartBarSpace.getEventAddress(),
                getLastSegment(mEndBarSpace.getEventAddress()), mBarColumnMap, getBarsStart());
        mStaveTransientSymbolCreator.createSymbols(eventPositionDirectory, stemAngle);
    }

    private void drawTransientSymbols(Canvas canvas, int x, int y, float angle)
    {
        mStaveTransientSymbolCreator.draw(canvas, getBarsStart() + x, y);
    }

    public void drawPreStaveSymbols(Canvas canvas, int x, int y)
    {
        for (Symbol symbol : mStaveSymbolCreator.getPreStaveSymbols())
        {
            symbol.draw(canvas, x, y + mHeightAboveStave);
        }
    }

    /**
     * Asks the shared address directory for the last offset in the column of the given bar
     * address.
     */
    private EventAddress getLastSegment(EventAddress lastBar)
    {
        return AddressDirectory.getInstance().getLastOffsetForBarColumn(lastBar);
    }

    public ArrayList<Symbol> getPreStaveSymbols()
    {
        return mStaveSymbolCreator.getPreStaveSymbols();
    }

    /**
     * Builds a reverse map from each non-empty column's event address to its integer key.
     */
    private RegionMap<EventAddress> getRegionMapEventAddress(
        RegionMap<BarColumn> barColumnRegionMap)
    {
        RegionMap<EventAddress> regionMap = new RegionMap<>();
        for (Map.Entry<Integer, BarColumn> entry : barColumnRegionMap.getRegionMap().entrySet())
        {
            if (entry.getValue() != null)
            {
                regionMap.putThingAt(entry.getValue().getEventAddress(), entry.getKey());
            }
        }
        return regionMap;
    }

    public int getStartBar()
    {
        return mStartBarSpace.getBarNum();
    }

    public int getEndBar()
    {
        return mEndBarSpace.getBarNum();
    }

    public int getBarsStart()
    {
        return mSystemSpace.getBarsStart();
    }

    @Override
    public int getWidth()
    {
        return 0;
    }

    /**
     * Adds the 128-unit stave body to the space above and below; this equals mHeight once
     * setHeights has run.
     */
    @Override
    public int getHeight()
    {
        return mHeightAboveStave + mHeightBelowStave + 128;
    }

    /**
     * Reports the system's header width, which overrides the Lombok getter, rather than this
     * stave's own mHeaderWidth.
     */
    public int getHeaderWidth()
    {
        return mSystemSpace.getHeaderWidth();
    }

    /**
     * Constant stave body height, the same 128 used in the height sums.
     */
    public int getBarLineHeight()
    {
        return 128;
    }

    public ArrayList<StaveSpace> getSimpleStaveSpaces()
    {
        ArrayList<StaveSpace> staveSpaces = new ArrayList<>();
        staveSpaces.add(this);
        return staveSpaces;
    }

    /**
     * Caches the extents so draw and the bar spaces all use the same values; with above 150 and
     * below 96, mHeight is 150 + 128 + 96 = 374.
     */
    protected void setHeights()
    {
        mHeightAboveStave = findHeightAboveStave();
        mHeightBelowStave = findHeightBelowStave();
        mHeight = mHeightAboveStave + 128 + mHeightBelowStave;
    }

    public int getId()
    {
        return mStave.getId();
    }

    /**
     * Negates the directory's top, so a top of -150 gives 150 above the stave; -96 is the argument
     * passed to getTop.
     */
    protected int findHeightAboveStave()
    {
        return -mEventPositionDirectory.getTop(-96);
    }

    /**
     * The bottom is measured from the stave's top edge, so subtracting the 128 body height leaves
     * what lies below; a bottom of 224 gives 96.
     */
    protected int findHeightBelowStave()
    {
        int lowest = mEventPositionDirectory.getBottom(224);
        return lowest - 128;
    }

    /**
     * Records the whole bar rectangle, then its segments starting past the bar's start area.
     */
    private void addAddressEntries(BarSpace barSpace, int barStartX, int y, int width, int height)
    {
        SegmentSpacer segmentSpacer = mBarColumnMap.getSegmentSpacer(barSpace.getBarNum());
        BarSpacePositionDirectory.getInstance()
            .addEntry(barStartX, y, width, height, barSpace.getEventAddress());
        addSegmentAddresses(barSpace, barStartX + barSpace.getStartAreaSize(), y, height,
            segmentSpacer);
    }

    private void addSegmentAddresses(BarSpace barSpace, int startX, int y, int height,
        SegmentSpacer segmentSpacer)
    {
        // Each segment runs from its own position to the next one, and the last runs to the
        // spacer's end; positions 0, 40, 90 with end 120 give widths 40, 50 and 30.
        ArrayList<Integer> positions = segmentSpacer.getSegmentSpacePositionsList();
        for (int segNum = 0; segNum < positions.size(); segNum++)
        {
            int position = positions.get(segNum);
            int x = position + startX;
            int width;
            if (segNum == positions.size() - 1)
            {
                width = segmentSpacer.getSegmentSpacePositionsEnd() - position;
            }
            else
            {
                width = positions.get(segNum + 1) - position;
            }

            // Each segment address takes the bar number and stave id, plus the offset that the
            // spacer maps from the segment's position.
            EventAddress eventAddress =
                new EventAddress(barSpace.getBarNum(), mStave.getId(), 0,
                    segmentSpacer.getOffsetFromPosition(position), 0);
            SegmentPositionDirectory.getInstance().addEntry(x, y, width, height, eventAddress);
        }
    }
}
