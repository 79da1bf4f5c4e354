/*
 * Keeps one process-wide map from bar-column addresses to system layouts, reached through
 * getInstance. Each layout is filed under the address of the first entry in its bar column map.
 * putSystemGeography first drops any layout with the same system id, so laying out a system again
 * replaces its entry instead of adding a second one. Lookups reduce any address to bar-column
 * granularity, which puts it on the same footing as the stored keys.
 */
package com.pelvidex.passacaglia.geography;

import com.pelvidex.passacaglia.address.DurationRegionMap;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.address.EventAddressKey;

import java.util.ArrayList;
import java.util.Map;

public class SystemGeographyDirectory
{
    private static SystemGeographyDirectory INSTANCE = new SystemGeographyDirectory();

    private DurationRegionMap<SystemGeography> mMap = new DurationRegionMap<>();

    static public SystemGeographyDirectory getInstance()
    {
        return INSTANCE;
    }

    public SystemGeography getSystemGeography(EventAddress ea)
    {
        EventAddress barColumnEA = new EventAddress(ea, EventAddress.Granularity.BAR_COLUMN);
        return mMap.getThingAt(barColumnEA);
    }

    public void putSystemGeography(SystemGeography sg)
    {
        removeSystemGeography(sg.mSystemId);
        EventAddress key = new EventAddress(sg.mBarColumnMap.getFirstThing().getEventAddress(),
                                            EventAddress.Granularity.BAR_COLUMN);
        mMap.putThingAt(sg, key);
    }

    public void removeSystemGeography(int systemId)
    {
        EventAddressKey foundKey = null;
        // If several entries shared the id, only the last one met in the iteration would be
        // removed; putSystemGeography keeps it to one entry per id.
        for (Map.Entry<EventAddressKey, SystemGeography> entry : mMap.getRegionMap().entrySet())
        {
            if (systemId == entry.getValue().mSystemId)
            {
                foundKey = entry.getKey();
            }
        }
        if (foundKey != null)
        {
            mMap.removeThingAt(foundKey);
        }
    }

    public void clear()
    {
        mMap.clear();
    }

    /**
     * Drops every layout whose system id is at least fromSystemId. For example, with systems 0 to
     * 4 stored, clear(2) leaves only 0 and 1.
     */
    public void clear(int fromSystemId)
    {
        // Keys are gathered first so the region map is not changed while its entry set is being
        // walked.
        ArrayList<EventAddressKey> eventAddressKeys = new ArrayList<>();
        for (Map.Entry<EventAddressKey, SystemGeography> entry : mMap.getRegionMap().entrySet())
        {
            if (entry.getValue().mSystemId >= fromSystemId)
            {
                eventAddressKeys.add(entry.getKey());
            }
        }
        for (EventAddressKey eventAddressKey : eventAddressKeys)
        {
            mMap.getRegionMap().remove(eventAddressKey);
        }
    }

}
