/*
 * Makes a clef symbol only when the clef is a change; otherwise the area stays empty and no
 * position map is built. The clef is drawn at 0.9 scale, and the area width is its width plus
 * getPad. getPad is zero unless a subclass overrides it.
 */
package com.pelvidex.passacaglia.symbolarea.segment.clef;

import com.pelvidex.passacaglia.clef.Clef;
import com.pelvidex.passacaglia.symbol.ClefSymbol;
import com.pelvidex.passacaglia.symbolarea.SymbolArea;

public class ClefSymbolArea extends SymbolArea {

    private Clef mClef;
    private boolean mIsClefChange;

    public ClefSymbolArea(Clef clef, boolean isClefChange) {
        mClef = clef;
        mIsClefChange = isClefChange;
        mIdentifier = "CLEF";
    }

    @Override
    public void createSymbols() {
        if (mIsClefChange) {
            ClefSymbol clefSymbol = mClef.getSymbol(0, 0);
            clefSymbol.setSize(0.9f);
            mSymbolWidth = clefSymbol.getWidth() + getPad();
            mSymbols.add(clefSymbol);
            super.createPositionMap();
        }
    }

    protected int getPad() {
        return 0;
    }
}
