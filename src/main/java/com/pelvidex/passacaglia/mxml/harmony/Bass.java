/*
 * Wraps a note name's text as the bass-step element, which Harmony adds only for chord symbols
 * with an inversion.
 */
package com.pelvidex.passacaglia.mxml.harmony;

import com.pelvidex.passacaglia.pitch.NoteName;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class Bass
{
    @Element(name="bass-step")
    public String bassStep;

    public Bass(NoteName noteName)
    {
        this.bassStep = noteName.getText();
    }
}
