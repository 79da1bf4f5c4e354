/*
 * Holds one time slice of a bar column, from a start offset to an end offset. It carries an
 * address set to slice granularity at the start offset. At construction it gathers the base event
 * at the start from every voice of every duration map container. Lookups by stave and voice query
 * the maps again instead of using that list. Lombok @Data supplies the field accessors, and the
 * transient bar column is what the fermata check reads.
 */
package com.pelvidex.passacaglia.segmentation;

import com.pelvidex.passacaglia.address.AddressDirectory;
import com.pelvidex.passacaglia.address.Addressable;
import com.pelvidex.passacaglia.address.DurationMapContainer;
import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.DurationEvent;
import com.pelvidex.passacaglia.event.Event;
import com.pelvidex.passacaglia.heirarchy.Bar;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

@Data
public class ColumnSlice implements Serializable, Addressable {
    private static final String TAG = "BarColumnSlice";

    private DurationOffset mStart;
    private DurationOffset mEnd;
    private boolean mClusterShifted;
    private EventAddress mEventAddress;
    protected ArrayList<? extends DurationMapContainer> mDurationMapContainers;
    private int mWidth;
    private ArrayList<DurationEvent> mDurationEvents;
    /**
     * Marked transient, so it is not written when the slice is serialized.
     */
    private transient BarColumn mBarColumn;

    public ColumnSlice(BarColumn barColumn, DurationOffset start, DurationOffset end,
                       EventAddress eventAddress, ArrayList<? extends DurationMapContainer> mapContainers) {
        mDurationEvents = new ArrayList<>();
        mStart = start;
        mEnd = end;
        mEventAddress = new EventAddress(eventAddress);
        // Pins the slice's address to where the slice begins, which hasFermata later uses as its
        // key.
        mEventAddress.mDurationOffset = start;
        mEventAddress.mGranularity = EventAddress.Granularity.SLICE;
        mBarColumn = barColumn;
        mDurationMapContainers = mapContainers;
        // Runs after mStart is set because createDurationEvents reads it.
        mDurationEvents = createDurationEvents(mDurationMapContainers);
    }

    protected ArrayList<DurationEvent> createDurationEvents(ArrayList<? extends DurationMapContainer> mapContainers) {
        ArrayList<DurationEvent> durationEvents = new ArrayList<>();
        for (DurationMapContainer mapContainer : mapContainers) {
            for (int voice = 0; voice < mapContainer.getNumVoices(); ++voice) {
                // Voices with no base event at the start are skipped, so the list can be shorter
                // than the total voice count.
                DurationEvent durationEvent = mapContainer.getMap(voice).getBaseEventAt(mStart);
                if (durationEvent != null) {
                    durationEvents.add(durationEvent);
                }
            }
        }
        return durationEvents;
    }

    public DurationOffset getDurationOffset() {
        return mStart;
    }

    public Bar getBar() {
        return AddressDirectory.getInstance().getBar(mEventAddress);
    }

    public DurationOffset getDuration() {
        // Example: a slice from 4 to 8 has a duration of 4.
        return mEnd.subtract(mStart);
    }

    public DurationEvent getEvent(int staveId, int voice) {
        for (DurationMapContainer container : mDurationMapContainers) {
            // The first container whose stave id matches answers. If no stave matches, the method
            // returns null.
            if (container.getEventAddress().mStaveId == staveId) {
                return container.getMap(voice).getBaseEventAt(mStart);
            }
        }
        return null;
    }

    public Event getEvent(EventAddress eventAddress) {
        return getEvent(eventAddress.mStaveId, eventAddress.mVoiceNum);
    }

    public ArrayList<DurationEvent> getAllEvents() {
        return mDurationEvents;
    }

    public boolean hasFermata() {
        // A fermata counts only when one is mapped at exactly this slice's start offset.
        return (mBarColumn.getFermataMap().get(mEventAddress.getDurationOffset()) != null);
    }

    public EventAddress getEventAddress(int staveId) {
        // Returns an address with the slice's fields, except that the stave id is replaced by the
        // one given.
        EventAddress address = new EventAddress(mEventAddress);
        address.mStaveId = staveId;
        return address;
    }
}
