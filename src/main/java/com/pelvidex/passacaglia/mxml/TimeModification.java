/*
 * Writes a tuplet's ratio as time-modification: the numerator becomes actual-notes and the
 * denominator becomes normal-notes, so 3/2 gives 3 and 2.
 */
package com.pelvidex.passacaglia.mxml;

import com.pelvidex.passacaglia.event.Tuplet;

import org.simpleframework.xml.Element;

public class TimeModification
{

    public TimeModification(Tuplet tuplet)
    {
        actualNotes = tuplet.getRatioToReal().getNumerator();
        normalNotes = tuplet.getRatioToReal().getDenominator();
    }

    @Element(name="actual-notes")
    public int actualNotes;
    @Element(name="normal-notes")
    public int normalNotes;
}
