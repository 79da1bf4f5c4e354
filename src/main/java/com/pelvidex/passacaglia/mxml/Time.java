/*
 * Writes a MusicXML time element from a TimeSignature, copying its numerator as beats and its
 * denominator as beat-type. It also sets a symbol attribute for the two special signature
 * subclasses.
 */
package com.pelvidex.passacaglia.mxml;

import com.pelvidex.passacaglia.time.CommonTimeSignature;
import com.pelvidex.passacaglia.time.CutCommonTimeSignature;
import com.pelvidex.passacaglia.time.TimeSignature;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class Time
{
    @Element
    public int beats;

    @Element(name="beat-type")
    public int beatType;

    @Attribute(required = false)
    public String symbol;

    public Time(TimeSignature timeSignature)
    {
        beats = timeSignature.mNumerator;
        beatType = timeSignature.mDenominator;
        // The subclass type decides the symbol. Any other signature leaves symbol null, so the
        // optional attribute is not written.
        if (timeSignature instanceof CommonTimeSignature)
        {
            symbol = "common";
        }
        else if (timeSignature instanceof CutCommonTimeSignature)
        {
            symbol = "cut-common";
        }
    }

}
