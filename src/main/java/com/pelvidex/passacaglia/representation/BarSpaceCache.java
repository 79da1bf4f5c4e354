/*
 * Keeps one shared, replaceable index of BarSpace objects keyed by bar number and stave id.
 * createBarSpaces rebuilds the index from the bar columns. Lookups first reduce any event address
 * to a bar-level key, so an address pointing inside a bar finds that bar's space. The comparator
 * orders keys by bar number and then by stave id, so iteration runs bar by bar across staves.
 */
package com.pelvidex.passacaglia.representation;

import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.segmentation.BarColumn;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class BarSpaceCache {

    private static BarSpaceCache INSTANCE = new BarSpaceCache();

    /**
     * Keys compare only on bar number and stave id, so addresses that differ only in offset, stave
     * line or event count as the same key.
     */
    protected TreeMap<EventAddress, BarSpace> mCache = new TreeMap<>(new EventAddressComparator());

    public static BarSpaceCache getInstance() {
        return INSTANCE;
    }

    protected static void setInstance(BarSpaceCache value) {
        INSTANCE = value;
    }

    /**
     * Clears the old entries first. A later bar with the same bar number and stave id replaces the
     * earlier one.
     */
    public void createBarSpaces(ArrayList<BarColumn> barColumns) {
        mCache.clear();
        for (BarColumn column : barColumns) {
            for (Bar bar : column.getBars()) {
                EventAddress address = new EventAddress(bar.getBarNum(), bar.getStaveId());
                BarSpace barSpace = new BarSpace(bar);
                mCache.put(address, barSpace);
            }
        }
    }

    /**
     * Walks bar numbers from start to end inclusive, on the start address's stave only. A bar with
     * no cached space adds a null entry, and an end before the start gives an empty list.
     */
    public ArrayList<BarSpace> getBarSpaceRange(EventAddress start, EventAddress end) {
        ArrayList<BarSpace> barSpaces = new ArrayList<>();
        EventAddress add;
        for (int i = start.mBarNum; i <= end.mBarNum; i++) {
            add = new EventAddress(i, start.mStaveId);
            barSpaces.add(getBarSpace(add));
        }
        return barSpaces;
    }

    public BarSpace getBarSpace(EventAddress eventAddress) {
        EventAddress barSpaceAddress = getBarSpaceAddress(eventAddress);
        return mCache.get(barSpaceAddress);
    }

    /**
     * Scans every entry and keeps those whose bar number lies in first..last inclusive and whose
     * stave matches. Results come out in ascending bar order. For example, first 3, last 5 and
     * stave 1 return the spaces for bars 3, 4 and 5 of stave 1 where they exist.
     */
    public ArrayList<BarSpace> getBarSpacesForStave(int first, int last, int staveId) {
        ArrayList<BarSpace> barSpaces = new ArrayList<>();
        for (Map.Entry<EventAddress, BarSpace> entry : mCache.entrySet()) {
            if (entry.getKey().mBarNum >= first && entry.getKey().mBarNum <= last) {
                if (entry.getKey().mStaveId == staveId) {
                    barSpaces.add(entry.getValue());
                }
            }
        }
        return barSpaces;
    }

    /**
     * Sets offset, stave line and event to zero and the granularity to BAR. Only bar number and
     * stave id decide the lookup.
     */
    private EventAddress getBarSpaceAddress(EventAddress original) {
        EventAddress add = new EventAddress(original);
        add.mDurationOffset = new DurationOffset(0);
        add.mStaveLine = 0;
        add.mEventId = 0;
        add.mGranularity = EventAddress.Granularity.BAR;
        return add;
    }

    private class EventAddressComparator implements Comparator<EventAddress> {

        @Override
        public int compare(EventAddress lhs, EventAddress rhs) {
            int compare = 0;
            if (lhs.mBarNum != rhs.mBarNum) {
                return lhs.mBarNum - rhs.mBarNum;
            }
            if (lhs.mStaveId != rhs.mStaveId) {
                return lhs.mStaveId - rhs.mStaveId;
            }
            return compare;
        }
    }

}
