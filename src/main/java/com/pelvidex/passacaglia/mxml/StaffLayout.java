/*
 * Holds a staff-layout element whose number attribute is set by the constructor.
 */
package com.pelvidex.passacaglia.mxml;

import org.simpleframework.xml.Attribute;

public class StaffLayout
{
    @Attribute
    public int number;

    public StaffLayout(int number)
    {
        this.number = number;
    }

}
