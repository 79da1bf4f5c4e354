/*
 * Works out a padding value for every column slice of a bar column once, at construction, and
 * stores it by the slice's start offset. Each pad is 6 times the Scaler weight of the shortest
 * positive duration among that slice's events. getPad only reads the stored values.
 */
package com.pelvidex.passacaglia.segmentation;

import com.pelvidex.passacaglia.Util;
import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.event.DurationEvent;
import com.pelvidex.passacaglia.scaler.Scaler;

import java.util.ArrayList;
import java.util.HashMap;

public class SegmentPadder {

    private BarColumn mBarColumn;
    private HashMap<DurationOffset, Integer> mPadMap;

    public SegmentPadder(BarColumn barColumn) {
        mPadMap = new HashMap<>();
        mBarColumn = barColumn;
        createPads();
    }

    public int getPad(DurationOffset durationOffset) {
        // The offset must be a slice start. Any other offset makes get return null, and unboxing
        // that null throws.
        return mPadMap.get(durationOffset);
    }

    private void createPads() {
        for (ColumnSlice columnSlice : mBarColumn.getColumnSlices()) {
            int duration = getShortestDuration(columnSlice.getDurationEvents());
            // A slice whose events all have zero duration is padded by the weight of 65535.
            int pad = getDurationPad(duration);
            mPadMap.put(columnSlice.getDurationOffset(), pad);
        }
    }

    // Shortest non-zero duration among the events, 65535 if there is none
    private int getShortestDuration(ArrayList<DurationEvent> events) {
        int shortest = Util.getMost(events, DurationEvent::getDuration,
                (d, best) -> (d.getDuration() < best) && (d.getDuration() > 0), 65535);
        return shortest;
    }

    private int getDurationPad(int duration) {
        // The cast truncates toward zero, so a weight of 1.5 gives 9, not 9.0 rounded.
        return (int) (6 * Scaler.durationWeight(duration));
    }
}
