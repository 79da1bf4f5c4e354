/*
 * Serializes a score clef as a MusicXML clef element, copying its sign and line.
 */
package com.pelvidex.passacaglia.mxml;

import com.pelvidex.passacaglia.clef.Clef;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 <clef>
 <sign>F</sign>
 <line>4</line>
 </clef>
 */
@Root(name = "clef")
public class ClefXml
{
    @Element
    public String sign;

    @Element
    public int line;

    /**
     * The stave number within the part, counted from 1 by Attributes.
     */
    @Attribute(required = false)
    public int number;

    public ClefXml(Clef mScoreClef, int number)
    {
        sign = mScoreClef.getSign();
        line = mScoreClef.getLine();
        this.number = number;
    }
}
