package com.pelvidex.passacaglia.mxml;

import com.pelvidex.passacaglia.heirarchy.Stave;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class Print
{
    @ElementList(inline = true)
    public ArrayList<StaffLayout> staffLayouts = new ArrayList<>();

    /**
     * Writes one staff-layout per stave returned by getStaves(), numbered from 1 in that order.
     */
    public Print(Stave stave)
    {
        int number = 1;
        for (Stave s : stave.getStaves())
        {
            staffLayouts.add(new StaffLayout(number++));
        }
    }
}
