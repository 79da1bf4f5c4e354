/*
 * Reserves space for end-repeat dots, adding the dots symbol only when the bar column ends a
 * repeat.
 */
package com.pelvidex.passacaglia.symbolarea.barend;

import com.pelvidex.passacaglia.symbol.RepeatDotsSymbol;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbolarea.SymbolArea;

public class RepeatDotEndSymbolArea extends SymbolArea
{
    boolean mEndRepeat;

    public RepeatDotEndSymbolArea(boolean endRepeat)
    {
        mEndRepeat = endRepeat;
        mIdentifier = "REPEAT_DOT_END";
    }

    @Override
    public void createSymbols()
    {

        // With no end repeat, no symbol is added and mSymbolWidth is left unset here.
        if (mEndRepeat)
        {
            Symbol symbol = new RepeatDotsSymbol(0, 0);
            mSymbols.add(symbol);
            // The dots sit at (0,0) within the area and 12 extra units of width are added; for
            // example, a 10-wide dots symbol gives an area 22 wide.
            mSymbolWidth = symbol.getWidth() + 12;
        }
        createPositionMap();
    }
}
