/*
 * Adds the time signature symbol at the bar start, but only when required. The symbol comes from
 * the time signature itself, and the area's width is derived from that symbol.
 */
package com.pelvidex.passacaglia.symbolarea.barstart;

import com.pelvidex.passacaglia.clef.Clef;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbolarea.SymbolArea;
import com.pelvidex.passacaglia.time.TimeSignature;

public class TimeSignatureStartSymbolArea extends SymbolArea
{
    private TimeSignature mTimeSignature;
    private Clef mClef;
    private boolean required;

    public TimeSignatureStartSymbolArea(TimeSignature timeSignature, boolean required)
    {
        mTimeSignature = timeSignature;
        this.required = required;
        mIdentifier = "TIME_SIGNATURE_START";
    }


    /**
     * The symbol is placed at x 8 and the width adds 8, so a 30-wide symbol gives 38. When not
     * required, no symbol is added and no position map is built.
     */
    public void createSymbols()
    {
        if (required) {
            Symbol timeSignatureSymbol = mTimeSignature.getSymbol(8, 0);
            mSymbolWidth = timeSignatureSymbol.getWidth() + 8;
            mSymbols.add(timeSignatureSymbol);
            super.createPositionMap();
        }
    }

}
