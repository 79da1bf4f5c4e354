/*
 * Builds a MusicXML barline from a BarLineType. It fills only the child that the type needs: a
 * Repeat for the two repeat kinds, or a BarStyle for double and final lines.
 */
package com.pelvidex.passacaglia.mxml.barline;

import com.pelvidex.passacaglia.heirarchy.BarLineType;
import com.pelvidex.passacaglia.mxml.BarEvent;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class BarLine extends BarEvent
{
    /**
     * Defaults to right, and only a start repeat moves it to the left edge of the bar.
     */
    @Attribute
    public String location = "right";

    @Element(required = false)
    public Repeat repeat;

    @Element(name = "bar-style", required = false)
    public BarStyle barStyle;

    public BarLine(BarLineType type)
    {
        // Types with no case here leave both repeat and barStyle null, so only location is set.
        switch(type)
        {
            case START_REPEAT:
                repeat = new Repeat(true);
                location = "left";
                break;
            case END_REPEAT:
                repeat = new Repeat(false);
                break;
            case DOUBLE:
                barStyle = new BarStyle("light-light");
                break;
            case FINAL:
                barStyle = new BarStyle("light-heavy");
                break;
        }
    }
}
