/*
 * Holds a key signature symbol at the bar start, built only when required. The symbol is given the
 * previous key signature and the clef, and the area's width comes from the symbol's width.
 */
package com.pelvidex.passacaglia.symbolarea.barstart;

import com.pelvidex.passacaglia.clef.Clef;
import com.pelvidex.passacaglia.pitch.KeySignature;
import com.pelvidex.passacaglia.symbol.KeySignatureSymbol;
import com.pelvidex.passacaglia.symbolarea.SymbolArea;

public class KeySignatureStartSymbolArea extends SymbolArea
{
    private KeySignature mKeySignature;
    private KeySignature mLastKeySignature;
    private Clef mClef;
    private boolean mRequired;

    public KeySignatureStartSymbolArea(KeySignature keySignature, KeySignature lastKeySignature,
                                       Clef clef, boolean required)
    {
        mKeySignature = keySignature;
        mLastKeySignature = lastKeySignature;
        mClef = clef;
        mRequired = required;
        mIdentifier = "KEY_SIGNATURE_START";
    }

    /**
     * The symbol sits at x 8, and the width adds 16 to it, so a 50-wide signature yields 66. When
     * the signature isn't required, no symbol is added and no position map is built.
     */
    public void createSymbols()
    {
        if (mRequired)
        {
            KeySignatureSymbol keySignatureSymbol = new KeySignatureSymbol(8, 0, mKeySignature,
                    mLastKeySignature, mClef);
            mSymbolWidth = keySignatureSymbol.getWidth() + 16;
            mSymbols.add(keySignatureSymbol);
            super.createPositionMap();
        }
    }
}
