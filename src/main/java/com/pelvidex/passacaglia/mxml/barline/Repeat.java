/*
 * Repeat marker whose direction attribute is forward for a start repeat and backward otherwise.
 */
package com.pelvidex.passacaglia.mxml.barline;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class Repeat
{
    @Attribute
    public String direction;


    public Repeat(boolean startRepeat)
    {
        direction = startRepeat ? "forward" : "backward";
    }
}
