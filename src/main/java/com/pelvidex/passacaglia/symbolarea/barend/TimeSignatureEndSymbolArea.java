/*
 * End-of-bar time signature area that passes the next time signature and its required flag to the
 * start-area class, changing only the identifier.
 */
package com.pelvidex.passacaglia.symbolarea.barend;

import com.pelvidex.passacaglia.symbolarea.barstart.TimeSignatureStartSymbolArea;
import com.pelvidex.passacaglia.time.TimeSignature;

public class TimeSignatureEndSymbolArea extends TimeSignatureStartSymbolArea
{
    public TimeSignatureEndSymbolArea(TimeSignature timeSignature, boolean required)
    {
        super(timeSignature, required);
        mIdentifier = "TIME_SIGNATURE_END";
    }

}
