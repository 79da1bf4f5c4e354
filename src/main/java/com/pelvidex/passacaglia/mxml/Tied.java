/*
 * Tie element whose type attribute is "start" when true, otherwise "stop".
 */
package com.pelvidex.passacaglia.mxml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class Tied
{
    public Tied(boolean start)
    {
        this.type = start ? "start" : "stop";
    }

    @Attribute
    public String type;
}
