/*
 * Places start-repeat dots at the bar start when the bar column opens a repeat.
 */
package com.pelvidex.passacaglia.symbolarea.barstart;

import com.pelvidex.passacaglia.symbol.RepeatDotsSymbol;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbolarea.SymbolArea;

public class RepeatDotStartSymbolArea extends SymbolArea
{
    boolean mStartRepeat;

    public RepeatDotStartSymbolArea(boolean startRepeat)
    {
        mStartRepeat = startRepeat;
        mIdentifier = "REPEAT_DOT_START";
    }

    /**
     * The dots sit at x 28 and that offset is included in the width. The position map is built
     * even when there are no dots.
     */
    @Override
    public void createSymbols()
    {
        if (mStartRepeat)
        {
            final int start = 28;
            Symbol symbol = new RepeatDotsSymbol(start, 0);
            mSymbols.add(symbol);
            mSymbolWidth = symbol.getWidth() + start;
        }
        createPositionMap();
    }
}
