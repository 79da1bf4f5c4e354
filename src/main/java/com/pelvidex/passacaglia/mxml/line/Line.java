/*
 * Base for start/stop line markings whose two attributes come from two flags: start or stop, and
 * over when up or under otherwise.
 */
package com.pelvidex.passacaglia.mxml.line;

import com.pelvidex.passacaglia.mxml.BarEvent;

import org.simpleframework.xml.Attribute;

public abstract class Line extends BarEvent
{
    @Attribute
    public String type;

    @Attribute
    public String orientation;

    public Line(boolean isStart, boolean isUp)
    {
        this.type = isStart ? "start" : "stop";
        orientation = isUp ? "over" : "under";
    }
}
