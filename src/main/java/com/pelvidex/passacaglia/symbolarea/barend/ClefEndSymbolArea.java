/*
 * Clef area placed at the end of a bar, built from the bar's next clef and its pre-clef flag, with
 * a fixed pad of 8.
 */
package com.pelvidex.passacaglia.symbolarea.barend;

import com.pelvidex.passacaglia.clef.Clef;
import com.pelvidex.passacaglia.symbolarea.segment.clef.ClefSymbolArea;

/**
 * Symbol area for clefs at end of bars
 */
public class ClefEndSymbolArea extends ClefSymbolArea
{
    public ClefEndSymbolArea(Clef clef, boolean isClefChange)
    {
        super(clef, isClefChange);
        mIdentifier = "CLEF_END";
    }

    /**
     * Returns a constant 8 instead of a computed value, so end-of-bar clefs always get the same
     * spacing.
     */
    protected int getPad() { return 8;}

}
