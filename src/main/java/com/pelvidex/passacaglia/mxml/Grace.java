/*
 * Marks a grace note; the slash attribute is always written, as yes when slashed and no otherwise.
 */
package com.pelvidex.passacaglia.mxml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * <grace slash="yes"></grace>
 */
@Root
public class Grace
{

    @Attribute
    public String slash;

    public Grace(boolean slash)
    {
        this.slash = "no";
        if (slash)
        {
            this.slash = "yes";
        }
    }
}
