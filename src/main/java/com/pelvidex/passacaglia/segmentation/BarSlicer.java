/*
 * Cuts a bar column's total duration into consecutive ColumnSlice objects and keeps them in one
 * list that is cleared and rebuilt on each createBarColumnSlices call. Each slice runs from the
 * current start to the earliest next event found in any voice of any container, or to the full
 * duration when none comes sooner. getColumnSlices, getBarColumnSlice and syncBarNums all read
 * that same list, so they see nothing until slices have been created.
 */
package com.pelvidex.passacaglia.segmentation;

import android.util.Log;

import com.pelvidex.passacaglia.address.DurationMapContainer;
import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.DurationEvent;

import java.util.ArrayList;

public class BarSlicer {

    private ArrayList<ColumnSlice> mColumnSlices;

    public BarSlicer() {
        mColumnSlices = new ArrayList<>();
    }

    public void createBarColumnSlices(BarColumn barColumn, DurationOffset duration, EventAddress eventAddress,
                                ArrayList<? extends DurationMapContainer> mapContainers)
    {
        Log.d("Segmentation", "BarSlicer creating slices");
        DurationOffset start = new DurationOffset(0);
        mColumnSlices.clear();

        while (start.compareTo(duration) < 0)
        {
            // Each boundary found becomes the next slice's start, so slices tile the duration
            // without gaps.
            DurationEvent end = getNextBoundary(mapContainers, duration, start);

            // A null boundary means no event starts before the duration, so this slice runs to the
            // end.
            DurationOffset endOff = (end == null) ?
                    new DurationOffset(duration) : end.getEventAddress().mDurationOffset;
            mColumnSlices.add(new ColumnSlice(barColumn, start, endOff, eventAddress, mapContainers));

            start = endOff;

        }
        Log.d("Segmentation", "BarSlicer creating slices complete");
    }

    protected DurationEvent getNextBoundary(ArrayList<? extends DurationMapContainer> mapContainers, DurationOffset duration, DurationOffset start)
    {
        // Seeding with the duration means only events strictly earlier than it can win. With next
        // events at 6 and 4 and a duration of 12, the result is the event at 4. Ties keep the
        // first one found.
        DurationOffset end = new DurationOffset(duration);
        DurationEvent endEvent = null;

        for (DurationMapContainer mapContainer : mapContainers)
        {
            for (int voice = 0; voice < mapContainer.getNumVoices(); ++voice)
            {
                DurationEvent newEnd = mapContainer.getMap(voice).getNextEvent(start);

                if (newEnd != null)
                {
                    if (newEnd.getEventAddress().mDurationOffset.compareTo(end) < 0)
                    {
                        end = newEnd.getEventAddress().mDurationOffset;
                        endEvent = newEnd;
                    }
                }
            }
        }
        return endEvent;
    }

    public ArrayList<ColumnSlice> getColumnSlices()
    {
        return mColumnSlices;
    }

    /**
     * Slices are half-open, so an offset equal to one slice's end falls in the next slice. An
     * offset outside every slice gives null.
     */
    public ColumnSlice getBarColumnSlice(DurationOffset durationOffset) {


        for (ColumnSlice columnSlice : mColumnSlices) {
            if ((columnSlice.getStart().compareTo(durationOffset) <= 0)
                    && (columnSlice.getEnd().compareTo(durationOffset) > 0)) {
                return columnSlice;
            }
        }
        return null;
    }

    public void syncBarNums(int barNum)
    {
        for (ColumnSlice columnSlice : mColumnSlices)
        {
            // This writes the bar number into each slice's own address object.
            columnSlice.getEventAddress().mBarNum = barNum;
        }
    }

}
