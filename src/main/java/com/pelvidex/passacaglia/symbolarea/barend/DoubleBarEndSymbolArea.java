/*
 * Reserves space for a double bar ahead of a key or time signature change at the end of a bar;
 * only the width changes.
 */
package com.pelvidex.passacaglia.symbolarea.barend;

import com.pelvidex.passacaglia.symbolarea.SymbolArea;

public class DoubleBarEndSymbolArea extends SymbolArea
{
    private boolean mRequired = false;

    public DoubleBarEndSymbolArea(boolean required)
    {
        mRequired = required;
        mIdentifier = "DOUBLE_BAR_END";
    }

    @Override
    public void createSymbols()
    {
        // Width 16 is set only when required; otherwise mSymbolWidth keeps whatever the SymbolArea
        // default is, and createPositionMap still runs in both cases.
        if(mRequired)
        {
            mSymbolWidth = 16;
        }
        createPositionMap();
    }
}
