/*
 * A single shared directory from page rectangles to segment addresses. It can also turn a point
 * into a finer stave-line address using the bar's cached layout.
 */
package com.pelvidex.passacaglia.pagedirectory;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.representation.BarSpace;
import com.pelvidex.passacaglia.representation.BarSpaceCache;

import java.util.Map;

public class SegmentPositionDirectory extends PositionDirectory<EventAddress> {

    private static SegmentPositionDirectory INSTANCE = new SegmentPositionDirectory();

    public static SegmentPositionDirectory getInstance() {
        return INSTANCE;
    }

    @Override
    public void addEntry(int x, int y, int width, int height, EventAddress eventAddress) {
        // Mutates the caller's address. Only this overload sets SEGMENT; entries added through the
        // Rect or ComparableRect overloads keep the address's existing granularity.
        eventAddress.mGranularity = EventAddress.Granularity.SEGMENT;
        super.addEntry(x, y, width, height, eventAddress);
    }

    public EventAddress getStaveLineAddress(int x, int y) {
        EventAddress address = null;
        Map.Entry<ComparableRect, EventAddress> entry = getEntry(x, y);
        if (entry != null) {
            BarSpace barSpace = BarSpaceCache.getInstance().getBarSpace(entry.getValue());
            if (barSpace != null) {
                // Measures the distance below the top of the bar's drawn area. For example, y 150,
                // top 100 and heightAbove 20 give 30, and 30 / 16 = 1.875 rounds to 2.
                int staveLine = (y - entry.getKey().getY() - barSpace.getHeightAbove());
                address = new EventAddress(entry.getValue());
                address.mGranularity = EventAddress.Granularity.STAVE_LINE;
                address.mStaveLine = Math.round(staveLine / 16f);
            }
        }
        // Null when no rectangle contains the point or when the bar has no cached BarSpace.
        return address;
    }
}
