/*
 * Holds a chord root's note-name text as the root-step element, which Harmony always writes.
 */
package com.pelvidex.passacaglia.mxml.harmony;

import com.pelvidex.passacaglia.pitch.NoteName;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class RootNote
{

    @Element(name="root-step")
    public String rootStep;

    public RootNote(NoteName rootStep)
    {
        this.rootStep = rootStep.getText();
    }
}
