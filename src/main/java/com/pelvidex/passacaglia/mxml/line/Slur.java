/*
 * Slur marking whose start, stop and orientation come entirely from Line.
 */
package com.pelvidex.passacaglia.mxml.line;

import org.simpleframework.xml.Root;

@Root
public class Slur extends Line
{
    public Slur(boolean isStart, boolean isUp)
    {
        super(isStart, isUp);
    }
}
