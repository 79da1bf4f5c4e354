/*
 * End-of-bar key signature area that reuses the start-area drawing, shown only when the following
 * bar changes key.
 */
package com.pelvidex.passacaglia.symbolarea.barend;

import com.pelvidex.passacaglia.clef.Clef;
import com.pelvidex.passacaglia.pitch.KeySignature;
import com.pelvidex.passacaglia.symbolarea.barstart.KeySignatureStartSymbolArea;

public class KeySignatureEndSymbolArea extends KeySignatureStartSymbolArea
{

    public KeySignatureEndSymbolArea(KeySignature nextKeySignature, KeySignature keySignature,
            Clef clef)
    {
        // The required flag is true only when a next key signature exists and differs from the
        // current one; a null next signature means nothing is needed.
        super(nextKeySignature, keySignature, clef, nextKeySignature != null &&
                                                        !nextKeySignature.equals(keySignature));
        mIdentifier = "KEY_SIGNATURE_END";
    }
}
