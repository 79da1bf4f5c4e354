/*
 * Shared directory of rectangles mapped to event addresses at bar granularity, reached through
 * getInstance.
 */
package com.pelvidex.passacaglia.pagedirectory;

import com.pelvidex.passacaglia.address.EventAddress;

public class BarSpacePositionDirectory extends PositionDirectory<EventAddress>
{
    private static BarSpacePositionDirectory INSTANCE = new BarSpacePositionDirectory();

    public static BarSpacePositionDirectory getInstance()
    {
        return INSTANCE;
    }

    @Override
    public void addEntry(int x, int y, int width, int height, EventAddress value)
    {
        // This sets the caller's own address object to BAR granularity before it is stored.
        value.mGranularity = EventAddress.Granularity.BAR;
        super.addEntry(x, y, width, height, value);
    }
}
