/*
 * Turns volta markers into VoltaSymbols. Each symbol spans from the x of the marker's start bar
 * column to the x of the bar after its end bar, less 32. All symbols made by one instance share a
 * single y line, mVoltaLine. When a new symbol finds its first free y below that line's value, the
 * line moves to 32 less than that y, and every symbol made so far is moved onto the new line. This
 * keeps the voltas level with each other.
 */
package com.pelvidex.passacaglia.symbolcreator.stavetransient;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.linemarker.VoltaMarkerEvent;
import com.pelvidex.passacaglia.geography.BarColumnMap;
import com.pelvidex.passacaglia.pagedirectory.ComparableRect;
import com.pelvidex.passacaglia.pagedirectory.EventPositionDirectory;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbol.line.VoltaSymbol;

import java.util.ArrayList;

/**
 * For VoltaMarkers that occur in our score, create a VoltaSymbol
 */
public class VoltaSymbolCreator
{
    private BarColumnMap mBarColumnMap;

    private EventPositionDirectory mEventPositionDirectory;

    /**
     * Every symbol created so far, kept so that they can all be moved when mVoltaLine changes.
     */
    private ArrayList<Symbol> mSymbols = new ArrayList<>();

    private int mStartBars;

    // Line will always be stacked above previous one if necessary
    private int mVoltaLine = -64;

    public VoltaSymbolCreator(BarColumnMap barColumnMap, EventPositionDirectory eventPositionDirectory,
            int startBars)
    {
        mBarColumnMap = barColumnMap;
        mEventPositionDirectory = eventPositionDirectory;
        mStartBars = startBars;
    }

    public Symbol createSymbol(VoltaMarkerEvent voltaMarkerEvent)
    {
        // A result of -1 for the start column falls back to x 0.
        int start = mBarColumnMap.getXForBarColumn(voltaMarkerEvent.getStart());
        if (start == -1)
        {
            start = 0;
        }
        // The end is the x of the bar after the end bar. A result of -1 falls back to the end of
        // the map.
        int end = mBarColumnMap.getXForBarColumn(new EventAddress(voltaMarkerEvent.getEnd().mBarNum+1));
        if (end == -1)
        {
            end = mBarColumnMap.getEnd();
        }

        // The width is end - start - 32; for example, start 100 and end 500 give 368.
        VoltaSymbol symbol = new VoltaSymbol(voltaMarkerEvent, start, mVoltaLine, end -start -32,
                voltaMarkerEvent.getNumber());
        setY(symbol);
        mSymbols.add(symbol);
        return symbol;

    }

    private void setY(Symbol symbol)
    {
        // For example, with mVoltaLine at -64 and a free y of -100, the line becomes -132 and all
        // earlier symbols move to -132. A free y of -64 or more leaves the line unchanged.
        int y = mEventPositionDirectory.getFirstFreeY(new ComparableRect(symbol.getBounds()));
        if (y < mVoltaLine)
        {
            mVoltaLine = y - 32;
            adjustSymbols(mVoltaLine);
        }
        symbol.setYPos(mVoltaLine);
    }

    private void adjustSymbols(int y)
    {
        for (Symbol symbol : mSymbols)
        {
            symbol.setYPos(y);
        }
    }

}
