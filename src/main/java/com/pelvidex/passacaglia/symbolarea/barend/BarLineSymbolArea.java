/*
 * Holds the bar line at the end of a bar; its width is taken from the bar column's BarLineType
 * when createSymbols runs, and no symbols are added here.
 */
package com.pelvidex.passacaglia.symbolarea.barend;

import com.pelvidex.passacaglia.heirarchy.BarLineType;
import com.pelvidex.passacaglia.symbolarea.SymbolArea;

public class BarLineSymbolArea extends SymbolArea
{
    BarLineType mBarLineType;

    public BarLineSymbolArea(BarLineType barLineType)
    {
        mBarLineType = barLineType;
        mIdentifier = "BARLINE";

    }

    public void createSymbols()
    {
        mSymbolWidth = mBarLineType.getWidth();
        createPositionMap();
    }

}
