/*
 * Builds and draws the symbols that belong to a whole system. These are barlines across every
 * stave, plus tempo, chord and navigation symbols placed through one shared
 * EventPositionDirectory, and a single system barline at x 0. createSymbols fills the lists and
 * draw paints them. createSystemBarLine must run before drawSystemBarLine. Lombok generates the
 * accessors, equals and hashCode from the fields.
 */
package com.pelvidex.passacaglia.symbolcreator.systemtransient;

import android.graphics.Canvas;

import com.pelvidex.passacaglia.address.RegionMap;
import com.pelvidex.passacaglia.geography.BarColumnMap;
import com.pelvidex.passacaglia.pagedirectory.EventPositionDirectory;
import com.pelvidex.passacaglia.representation.StaveSpace;
import com.pelvidex.passacaglia.segmentation.BarColumn;
import com.pelvidex.passacaglia.symbol.BarLineSymbol;
import com.pelvidex.passacaglia.symbol.DoubleBarLineSymbol;
import com.pelvidex.passacaglia.symbol.RepeatStartBarLineSymbol;
import com.pelvidex.passacaglia.symbol.Symbol;

import java.util.ArrayList;
import java.util.Map;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * For a given system, return drawable symbols relating to the entire system of staves
 * Not responsible of course for anything on individual staves - those symbols are created
 * by creators worthy of the name
 */
@Data
@Accessors(prefix = "m")
public class SystemSymbolCreator
{
    /**
     * Tempo, chord and navigation symbols. Their y values are relative to the top of the staves,
     * so they are drawn offset by mHeightAbove.
     */
    private ArrayList<Symbol> mSymbols = new ArrayList<>();

    /**
     * Barline symbols. Their y values already include each stave's height above, so they are drawn
     * at the given yPos unchanged.
     */
    private ArrayList<Symbol> mBarLineSymbols = new ArrayList<>();

    private ArrayList<Symbol> mPreStaveSymbols = new ArrayList<>();

    private int mHeight;

    private int mHeightAbove;

    private int mHeightBelow;

    private int mStartStaves;

    private BarColumnMap mBarColumnMap;

    private ChordSymbolCreator mChordSymbolCreator;

    private TempoSymbolCreator mTempoSymbolCreator;

    private NavigationSymbolCreator mNavigationSymbolCreator;

    private Symbol mSystemBarline;

    /**
     * Shared with every sub-creator, so entries added by one of them shape the free y that the
     * next one finds.
     */
    EventPositionDirectory mEventPositionDirectory;

    public SystemSymbolCreator(int height, int heightAboveStave, int heightBelowStave,
            int startStaves, BarColumnMap barColumnMap,
            EventPositionDirectory eventPositionDirectory)
    {
        mHeight = height;
        mHeightAbove = heightAboveStave;
        mHeightBelow = heightBelowStave;
        mStartStaves = startStaves;
        mBarColumnMap = barColumnMap;
        mTempoSymbolCreator = new TempoSymbolCreator(mBarColumnMap);
        mChordSymbolCreator = new ChordSymbolCreator(mBarColumnMap);
        mNavigationSymbolCreator = new NavigationSymbolCreator(mBarColumnMap);
        mEventPositionDirectory = eventPositionDirectory;
    }

    public void createSystemBarLine()
    {
        mSystemBarline = createSystemBarLine(0);
    }


    public void drawSystemBarLine(Canvas canvas, int xPos, int yPos)
    {
        mSystemBarline.draw(canvas, xPos, yPos);
    }



    /**
     * Each call appends to the lists, so calling it twice draws everything twice. The call order
     * matters, because chord symbols add directory entries that navigation symbols then avoid.
     */
    public void createSymbols(int startStaves, int startBars, ArrayList<StaveSpace> staveSpaces)
    {
        int barStart = startStaves + startBars;

        mBarLineSymbols.addAll(createBarLines(mBarColumnMap, startBars, staveSpaces));
        mSymbols.addAll(mTempoSymbolCreator.createSymbols(startBars, mEventPositionDirectory));
        mSymbols.addAll(mChordSymbolCreator.createSymbols(startBars, mEventPositionDirectory));
        mSymbols.addAll(mNavigationSymbolCreator.createSymbols(startBars, mEventPositionDirectory));



    }

    public void draw(Canvas canvas, int xPos, int yPos)
    {

        for (Symbol symbol : mSymbols)
        {
            symbol.draw(canvas, xPos, mHeightAbove + yPos);
        }
        for (Symbol symbol : mBarLineSymbols)
        {
            symbol.draw(canvas, xPos, yPos);
        }
    }

    protected Symbol createSystemBarLine(int xPos)
    {
        // For example, height 1000, 200 below and 150 above give an end of 752, so the line runs
        // from y 150 with a height of 602.
        int end = mHeight - mHeightBelow - 48;
        int height = end - mHeightAbove;
        return new BarLineSymbol(xPos, mHeightAbove, height, null);
    }


    /**
     * Create barlines (including pre-final barlines where necessary) from top to bottom.
     * Note this method is closely tied to BarLineType.getOffsetFromEnd
     *
     * @param barColumns the bar columns of the system
     * @param startBars x offset at which the bars start
     * @param staveSpaces the staves to draw barlines across
     * @return the barline symbols
     */
    protected ArrayList<Symbol> createBarLines(RegionMap<BarColumn> barColumns, int startBars,
            ArrayList<StaveSpace> staveSpaces)
    {
        ArrayList<Symbol> returnVal = new ArrayList<>();
        // The first entry only primes barColumn. Each later key is the right edge of the column
        // before it, where that column's barline goes.
        boolean first = true;
        BarColumn barColumn = null;
        // The left edge of the previous column, where a start-repeat barline for it is drawn.
        int lastXPos = startBars;
        for (Map.Entry<Integer, BarColumn> entry : barColumns.getRegionMap().entrySet())
        {
            int xPos = entry.getKey() + startBars;
            if (first)
            {
                first = false;
                barColumn = entry.getValue();
                continue;
            }
            // y adds up stave heights down the system. For example, staves of heights 300 and 280
            // with heights above of 100 and 90 put barlines at 100 and 390.
            int y = 0;
            for (StaveSpace staveSpace : staveSpaces)
            {
                int barLineHeight = staveSpace.getBarLineHeight();
                int barLineY = y + staveSpace.getHeightAboveStave();

                Symbol symbol = getBarLineSymbol(barColumn, xPos, barLineY, barLineHeight);
                y += staveSpace.getHeight();
                returnVal.add(symbol);

                // Prebar choices
                Symbol preBar = getPreDoubleBarSymbol(barColumn, xPos, barLineY, barLineHeight,
                        barColumns.getNextBoundary(entry.getKey()) == null);
                if (preBar != null)
                {

                    returnVal.add(preBar);
                }

                // This runs once per stave, so a start-repeat gets one symbol on each stave at the
                // column's left edge.
                if (barColumn.isStartRepeat())
                {
                    symbol = new RepeatStartBarLineSymbol(lastXPos, barLineY, barLineHeight,
                            barColumn.getEventAddress());
                    returnVal.add(symbol);
                }


            }
            // The current column becomes the one whose barline is drawn at the next key.
            barColumn = entry.getValue();
            lastXPos = xPos;

        }



        return returnVal;

    }

    protected Symbol getBarLineSymbol(BarColumn barColumn, int xPos, int y, int height)
    {
        // Shifting left by the type's offset from end makes wider barline types finish at xPos
        // instead of overrunning it.
        xPos -= barColumn.getBarLineType().getOffsetFromEnd();
        return barColumn.getBarLineType()
                .getSymbol(xPos, y, height, barColumn.getEventAddress());
    }

    protected Symbol getPreDoubleBarSymbol(BarColumn barColumn, int xPos, int y, int height,
            boolean isLast)
    {
        DoubleBarLineSymbol symbol = null;
        // A pre-final double bar is made only for the last barline of the system. Otherwise null
        // is returned, which the caller skips.
        if (isLast && barColumn.isPreDoubleBar())
        {
            // The double bar is moved left by the stave's last width, so it sits before the final
            // barline.
            xPos -= barColumn.getStaveLastWidth(isLast);
            symbol = new DoubleBarLineSymbol(xPos, y, height,
                    barColumn.getEventAddress());
        }
        return symbol;
    }

}
