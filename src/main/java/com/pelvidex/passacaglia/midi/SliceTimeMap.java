/*
 * Maps playback time in milliseconds to the score slice that is sounding then, following repeats
 * and navigation signs. createSliceTimeMap walks the bar columns in the order the NavigationMap
 * gives and records each slice's start time in a TreeMap keyed by milliseconds. The lookups then
 * use floor, lower and higher searches on that map. A slice that is played more than once gets one
 * entry for each pass.
 */
package com.pelvidex.passacaglia.midi;

import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.TempoEvent;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.segmentation.BarColumn;
import com.pelvidex.passacaglia.segmentation.ColumnSlice;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.math3.fraction.Fraction;

public class SliceTimeMap
{
    private TreeMap<Integer, EventAddress> mMap = new TreeMap<>();
    private Score mScore;
    private NavigationMap mNavigationMap;
    private int mEndMs;

    public SliceTimeMap(Score score, NavigationMap navigationMap)
    {
        mScore = score;
        mNavigationMap = navigationMap;
    }

    public void createSliceTimeMap(ArrayList<BarColumn> columns, NavigationMap navigationMap)
    {
        // The NavigationMap holds pass state, so it is reset before each walk to get the same
        // jumps every time.
        navigationMap.reset();
        mMap = new TreeMap<>();
        int time = 0;
        for (int pos = 0; pos < columns.size(); pos++)
        {
            BarColumn column = columns.get(pos);
            time += createSliceTimes(column, time);
            int nextColumn = navigationMap.getNextBar(column.getEventAddress());
            if (nextColumn == NavigationMap.NEXT_BAR_CONTINUE)
            {
                continue;
            }
            else if (nextColumn == NavigationMap.NEXT_BAR_STOP)
            {
                break;
            }
            // The target bar number is used as a column index, minus one because the loop then
            // increments pos.
            pos = nextColumn - 1;
        }
        mEndMs = time;
    }

    public EventAddress getSlice(int milliSeconds)
    {
        // Returns the latest slice starting at or before the given time, or null before the first
        // one.
        Map.Entry<Integer, EventAddress> timeAddr = mMap.floorEntry(milliSeconds);
        return timeAddr != null ? timeAddr .getValue() : null;
    }

    public int getPreviousSliceMs(int milliseconds)
    {
        Map.Entry<Integer, EventAddress> timeAddr = mMap.lowerEntry(milliseconds);
        // Returns 0 when no slice starts before the given time.
        return timeAddr != null ? timeAddr.getKey() :0;
    }

    public int getNextSliceMs(int milliseconds)
    {
        Map.Entry<Integer, EventAddress> timeAddr = mMap.higherEntry(milliseconds);
        // Returns -1 when no slice starts after the given time.
        return timeAddr != null ? timeAddr.getKey() :-1;
    }

    public int getMillisecondsForSlice(EventAddress eventAddress)
    {
        // Entries are scanned in ascending time, so a slice that is played more than once gives
        // its first pass; an unknown slice gives 0.
        for (Map.Entry<Integer, EventAddress> entry : mMap.entrySet())
        {
            if (eventAddress.equals(entry.getValue()))
            {
                return entry.getKey();
            }
        }
        return 0;
    }

    public int getEndMs()
    {
        return mEndMs;
    }

    // Records the start time of each slice and returns the length of the column in ms
    private int createSliceTimes(BarColumn column, int time)
    {
        int fermataMs = 0;

        for (ColumnSlice slice : column.getColumnSlices())
        {
            int ms = getMillisecondsForPlanning(slice.getEventAddress().getDurationOffset(),
                    column.getEventAddress());
            mMap.put(time + ms, slice.getEventAddress());
        }
        // The column's own full duration, not its last slice, sets how far time moves on for the
        // next column.
        return getMillisecondsForPlanning(column.getDuration(), column.getEventAddress()) + fermataMs;
    }

    /**
     * crotchetMs is 60000/bpm, which is then divided by the tempo unit's duration. At 120 bpm it
     * is 500; if the unit's duration is 1, a time of 3/2 gives 750 ms. intValue drops any fraction
     * of a millisecond.
     */
    private int getMillisecondsForPlanning(DurationOffset time, EventAddress eventAddress)
    {
        TempoEvent tempoEvent = mScore.getTempoAt(eventAddress);
        float crotchetMs = 1000f / (tempoEvent.getBpm() / 60f);
        float ratio = crotchetMs / tempoEvent.getUnit().getDuration();
        return time.asFraction().multiply(new Fraction(ratio)).intValue();
    }


}
