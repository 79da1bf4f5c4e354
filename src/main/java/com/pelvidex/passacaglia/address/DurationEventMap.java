/*
 * Holds the events of one voice in one bar, keyed by the whole-number start offset, and keeps them
 * covering the bar from 0 to mDuration. Each add or delete first changes mMap, then usually
 * removes entries the new event overlaps, then calls rationalise, which clips overlaps and asks
 * the DurationEventGapFiller to fill holes. Tuplets are stored as single entries, and lookups,
 * snapping and note insertion forward into the tuplet when the offset lands inside one. The time
 * signature must be set, through a constructor or initTimeSignature, before bar-length methods are
 * used, since mDuration is 0 until then.
 */
package com.pelvidex.passacaglia.address;

import com.pelvidex.passacaglia.InconsistentStateException;
import com.pelvidex.passacaglia.event.DurationEvent;
import com.pelvidex.passacaglia.event.Empty;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.Rest;
import com.pelvidex.passacaglia.event.Tuplet;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.time.TimeSignature;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * DurationEventMap represents a list of DurationEvents for one stave, at one bar.
 * i.e, if there are 2 voices there will be 2 DurationEventMaps per bar.
 * They are held in a RegionMap<DurationEvent> keyed by the whole-number offset of the start of the DurationEvent.
 * The methods in this class allow adding DurationEvents and sorting them.
 * The map's duration is equal to the bar duration according to the time signature.
 * Every event in the map must carry the bar, stave and voice of the map's own address (see checkState).
 */
@Getter
@Setter
@ToString(exclude = "mDurationEventGapFiller")
@EqualsAndHashCode
public class DurationEventMap implements Serializable
{
    private static final long serialVersionUID = -7715845631774653353L;
    public DurationEventMap()
    {
        mEventAddress = new EventAddress();
        mMap = new RegionMap<>();
    }

    /**
     * Keeps the same TimeSignature reference but gives the copy its own EventAddress and a new
     * RegionMap built from the source map.
     */
    public DurationEventMap(DurationEventMap copy)
    {
        mDuration = copy.mDuration;
        mTimeSignature = copy.mTimeSignature;
        mSubDivision = copy.mSubDivision;
        mChildDuration = copy.mChildDuration;
        mMap = new RegionMap<>(copy.mMap);
        mEventAddress = new EventAddress(copy.mEventAddress);
    }

    /**
     * The given EventAddress is stored as is, not copied, so the caller's object and this map
     * share it. The map starts with one Empty or Rest spanning the whole bar.
     */
    public DurationEventMap(EventAddress eventAddress, TimeSignature timeSignature, boolean empty)
    {
        mEventAddress = eventAddress;
        initTimeSignature(timeSignature);
        if (empty)
        {
            mMap = new RegionMap<DurationEvent>(new Empty(mEventAddress, mDuration));

        }
        else
        {
            mMap = new RegionMap<DurationEvent>(new Rest(mEventAddress, mDuration));
        }
    }

    /**
     * The map is replaced by a single whole-bar Empty or Rest, so no earlier entry survives.
     */
    public void clear(boolean empty)
    {
        mMap.clear();
        if (empty)
        {
            mMap = new RegionMap<DurationEvent>(new Empty(mEventAddress, mDuration));

        }
        else
        {
            mMap = new RegionMap<DurationEvent>(new Rest(mEventAddress, mDuration));
        }
    }

    public int getDuration()
    {
        return mDuration;
    }

    public EventAddress getEventAddress()
    {
        return mEventAddress;
    }

    public RegionMap<DurationEvent> getMap()
    {
        return mMap;
    }

    /**
     * mChildDuration uses integer division, so a bar duration of 12 with subdivision 4 gives 3,
     * and any remainder is dropped.
     */
    public void initTimeSignature(TimeSignature timeSignature)
    {
        mTimeSignature = timeSignature;
        mDuration = mTimeSignature.getDuration();
        mSubDivision = mTimeSignature.getSubdivision();
        mChildDuration = mDuration / mSubDivision;

    }

    /**
     * Entries starting at or beyond the new bar end are dropped first. With several entries left,
     * rationalise clips the last one to the new end; with a single entry, its duration is set to
     * the new bar duration, which also lengthens it when the bar grows.
     */
    public void setTimeSignature(TimeSignature timeSignature)
    {
        initTimeSignature(timeSignature);
        removeEventsAfter(mDuration);
        if (mMap.getRegionMap().size() > 1)
        {
            rationalise();
        }
        else
        {
            mMap.getFirstThing().setDuration(timeSignature.getDuration());
        }
    }

    public TimeSignature getTimeSignature()
    {
        return mTimeSignature;
    }

    /**
     * Returns the end offset of each subdivision, not its start: a duration of 12 with subdivision
     * 4 yields 3, 6, 9, 12, never 0.
     */
    public ArrayList<DurationOffset> getSubdivisions()
    {
        int offset = 0;
        ArrayList<DurationOffset> subdivisions = new ArrayList<>();
        int duration = mDuration;
        while (offset < duration)
        {
            offset += duration / mTimeSignature.getSubdivision();
            subdivisions.add(new DurationOffset(offset));
        }
        return subdivisions;

    }

    /**
     * Adding an Empty where an Empty already is changes nothing. Otherwise the event replaces what
     * starts at its whole number, entries that start strictly inside its span are removed, and
     * rationalise tidies the rest.
     */
    public void addEvent(DurationEvent event, DurationOffset durationOffset)
    {
        if ((event instanceof Empty) && (mMap.getThingAt(durationOffset.mWholeNumber)
                instanceof Empty))
        {
            return;
        }
        mMap.putThingAt(event, durationOffset.mWholeNumber);
        removeStuffInWay(event, durationOffset);
        rationalise();
    }

    public void addPitchedNote(PitchedNote pitchedNote, DurationOffset durationOffset)
    {
        // If the offset falls inside a tuplet the note goes into the tuplet; otherwise it becomes
        // or joins a Chord in the main map.
        DurationEvent durationEvent = getEventVaguelyAt(durationOffset);

        if (durationEvent instanceof Tuplet)
        {
            ((Tuplet) durationEvent).addPitchedNote(pitchedNote, durationOffset);
        }
        else
        {
            pitchedNote.getEventAddress().mDurationOffset = durationOffset;
            if (durationEvent != null)
            {
                // A shorter existing event is removed so that a new Chord is built below; a longer
                // one is cut to the note's length, and rationalise fills the remainder.
                if (durationEvent.getDuration() < pitchedNote.getDuration())
                {
                    mMap.removeThingAt(durationOffset.mWholeNumber);
                    durationEvent = null;
                }
                else if (durationEvent.getDuration() > pitchedNote.getDuration())
                {
                    durationEvent.setDuration(pitchedNote.getDuration());
                }
            }
            // After the step above, durationEvent is null or has the note's length, so a Chord
            // here can take the note directly.
            if (durationEvent instanceof Chord)
            {
                ((Chord) durationEvent).addNote(pitchedNote);
            }
            else
            {
                Chord chord = new Chord(pitchedNote);
                mMap.putThingAt(chord, durationOffset.mWholeNumber);
                removeStuffInWay(chord, durationOffset);
            }
            rationalise();

        }
    }

    /**
     * The offset is snapped first, so the rest starts on an existing key, or on a tuplet's snap
     * point, rather than at an arbitrary position.
     */
    public void addRest(Rest rest, DurationOffset offset)
    {
        offset = getSnapOffset(offset);
        rest.getEventAddress().mDurationOffset = offset;
        mMap.putThingAt(rest, offset.mWholeNumber);
        removeStuffInWay(rest, offset);
        rationalise();
    }

    /**
     * Unlike addEvent, entries inside the event's span are not removed and the event's address is
     * not updated; shortenDurations instead clips the new event so it ends at the next existing
     * key.
     */
    public void addEventNoSnap(DurationEvent event, DurationOffset offset)
    {
        mMap.putThingAt(event, offset.mWholeNumber);
        rationalise();
    }


    /**
     * No overlapping entries are removed, so if another entry starts inside the tuplet's span,
     * shortenDurations cuts the tuplet at that key.
     */
    public void addTuplet(Tuplet tuplet)
    {
        DurationOffset offset = getSnapOffset(tuplet.getEventAddress().mDurationOffset);
        tuplet.getEventAddress().mDurationOffset = offset;
        mMap.putThingAt(tuplet, tuplet.getEventAddress().mDurationOffset.mWholeNumber);
        rationalise();
    }

    /**
     * Inside a tuplet the tuplet decides the snap point; elsewhere the result is the whole-number
     * key RegionMap.getKeyAt returns, with no fractional part.
     */
    public DurationOffset getSnapOffset(DurationOffset in)
    {
        DurationOffset out = null;
        DurationEvent durationEvent = getEventVaguelyAt(in);
        if (durationEvent instanceof Tuplet)
        {
            out = ((Tuplet) durationEvent).getSnapOffset(in);
        }
        else
        {
            out = new DurationOffset(mMap.getKeyAt(in.mWholeNumber));
        }
        return out;
    }

    /**
     * Builds a copy of the event at its own offset plus the given offset, keeping its duration and
     * the rest of its address.
     */
    private DurationEvent getNewEvent(DurationEvent durationEvent, DurationOffset offset)
    {
        DurationOffset newOffset = durationEvent.getEventAddress().getDurationOffset().add(offset);
        EventAddress newEventAddress = new EventAddress(durationEvent.getEventAddress());
        newEventAddress.mDurationOffset = newOffset;
        DurationEvent newEvent = (DurationEvent) durationEvent
                .copy(newEventAddress, durationEvent.getDuration());

        return newEvent;
    }

    /**
     * A tuplet starting exactly here is replaced by a Rest of the same length and the rests are
     * rebuilt. Otherwise only a Chord at the exact offset, or inside a tuplet, is deleted; other
     * event types are left alone.
     */
    public void deleteChord(DurationOffset durationOffset)
    {
        DurationEvent delEvent = getEventPreciselyAt(durationOffset);

        if (delEvent instanceof Tuplet)
        {
            addRest(new Rest(delEvent.getEventAddress(), delEvent.getDuration()), durationOffset);
            consolidateRests();
            rationalise();
        }
        else
        {
            delEvent = getBaseEventAt(durationOffset);
            if (delEvent instanceof Chord)
            {
                deleteEvent(delEvent);
                rationalise();
            }
        }
    }

    public void deleteEvent(DurationEvent delEvent)
    {
        // Events inside a tuplet are deleted by the tuplet. Top-level events are removed by the
        // whole number of their address, so that address must match their map key.
        if (!(getEventVaguelyAt(delEvent.getEventAddress().mDurationOffset) instanceof Tuplet))
        {
            mMap.removeThingAt(delEvent.getEventAddress().mDurationOffset.mWholeNumber);
            // A deleted Rest leaves an Empty of the same size in its place, which consolidateRests
            // does not remove, so the slot is not simply refilled with a rest.
            if ((delEvent instanceof Rest))
            {
                mMap.putThingAt(new Empty(delEvent.getEventAddress(), delEvent.getDuration()),
                        delEvent.getEventAddress().mDurationOffset.mWholeNumber);
            }
            consolidateRests();
        }
        else
        {
            ((Tuplet) getEventVaguelyAt(delEvent.getEventAddress().mDurationOffset))
                    .deleteEvent(delEvent);
        }
    }

    /**
     * Only keys strictly after the start and strictly before the end are removed: an event at 4
     * lasting 4 removes keys 5, 6 and 7, but keeps 4 (the event itself) and 8.
     */
    public void removeStuffInWay(DurationEvent event, DurationOffset offset)
    {
        int wholeNum = offset.mWholeNumber;
        int end = wholeNum + event.getDuration();
        // Keys are collected first and removed afterwards, because removing from the TreeMap while
        // iterating its entry set would throw ConcurrentModificationException.
        ArrayList<Integer> numsToRemove = new ArrayList<>();
        for (Map.Entry<Integer, DurationEvent> entry : mMap.getRegionMap().entrySet())
        {
            if ((entry.getKey() > wholeNum) && (entry.getKey() < end))
            {
                numsToRemove.add(entry.getKey());
            }
        }
        for (int num : numsToRemove)
        {
            mMap.removeThingAt(num);
        }
    }

    /**
     * Counts top-level entries, so a tuplet counts as one; getNumBaseEvents counts its inner
     * events instead.
     */
    public int getNumEvents()
    {
        return mMap.getValuesSorted().size();
    }

    public DurationEvent getEventAt(int wholeNumber)
    {
        return mMap.getThingPreciselyAt(wholeNumber);
    }

    public DurationEvent getEventPreciselyAt(DurationOffset durationOffset)
    {
        return mMap.getThingPreciselyAt(durationOffset.mWholeNumber);
    }

    /**
     * Inside a tuplet the full fractional offset is passed on; outside, only an entry starting
     * exactly at the whole number is returned.
     */
    public DurationEvent getBaseEventAt(DurationOffset offset)
    {
        DurationEvent result;
        DurationEvent srcEvent = getEventVaguelyAt(offset.mWholeNumber);
        if (srcEvent instanceof Tuplet)
        {
            result = ((Tuplet) srcEvent).getEventPrecisely(offset);
        }
        else
        {
            result = mMap.getThingPreciselyAt(offset.mWholeNumber);
        }
        return result;
    }

    public DurationEvent getBaseEventVaguelyAt(DurationOffset offset)
    {
        DurationEvent result;
        DurationEvent srcEvent = getEventVaguelyAt(offset.mWholeNumber);
        if (srcEvent instanceof Tuplet)
        {
            result = ((Tuplet) srcEvent).getEvent(offset);
        }
        else
        {
            result = mMap.getThingAt(offset.mWholeNumber);
        }
        return result;
    }

    public DurationEvent getEventVaguelyAt(int wholeNumber)
    {
        return mMap.getThingAt(wholeNumber);
    }

    public DurationEvent getEventVaguelyAt(DurationOffset durationOffset)
    {
        return mMap.getThingAt(durationOffset.mWholeNumber);
    }

    /**
     * When the offset is in a tuplet and the tuplet returns null (its last event), the search
     * continues with the next top-level boundary; null means nothing follows in this bar.
     */
    public DurationEvent getNextEvent(DurationOffset durationOffset)
    {
        DurationEvent ret;
        DurationEvent mapEvent = getEventVaguelyAt(durationOffset.mWholeNumber);
        if (mapEvent instanceof Tuplet)
        {
            ret = ((Tuplet) mapEvent).getNextEvent(durationOffset);
            if (ret != null)
            {
                return ret;
            }
        }
        Map.Entry<Integer, DurationEvent> nextEntry = mMap
                .getNextBoundary(durationOffset.mWholeNumber);
        if (nextEntry != null)
        {
            ret = nextEntry.getValue();
        }
        else
        {
            ret = null;
        }
        return ret;
    }

    public int getNumBaseEvents()
    {
        return getBaseEvents().size();
    }

    public ArrayList<DurationEvent> getBaseEvents()
    {
        ArrayList<DurationEvent> ret = new ArrayList<>();
        for (DurationEvent event : mMap.getValuesSorted())
        {
            if (event instanceof Tuplet)
            {
                ret.addAll(((Tuplet) event).getEvents());
            }
            else
            {
                ret.add(event);
            }
        }
        return ret;
    }

    /**
     * A tuplet converts the nominal duration into the time it really takes; outside tuplets the
     * duration is used as a whole-number offset.
     */
    public DurationOffset getRealDuration(DurationEvent durationEvent)
    {
        DurationOffset ret;
        DurationEvent event = getEventVaguelyAt(durationEvent.getEventAddress().mDurationOffset);
        if (event instanceof Tuplet)
        {
            ret = ((Tuplet) event).getRealDuration(durationEvent.getDuration());
        }
        else
        {
            ret = new DurationOffset(durationEvent.getDuration());
        }
        return ret;
    }

    public ArrayList<Tuplet> getTuplets()
    {
        ArrayList<Tuplet> ret = new ArrayList<>();
        for (DurationEvent event : mMap.getValuesSorted())
        {
            if (event instanceof Tuplet)
            {
                ret.add((Tuplet) event);
            }
        }
        return ret;
    }

    /**
     * Returns null unless the event at the offset is a Tuplet.
     */
    public Tuplet getTuplet(DurationOffset offset)
    {
        DurationEvent event = getEventVaguelyAt(offset);
        if (event instanceof Tuplet)
        {
            event = (Tuplet) event;
        }
        else
        {
            event = null;
        }
        return (Tuplet) event;
    }

    /******************
     * PRIVATE METHODS
     * ********************/

    private void rationalise()
    {
        // Overlaps are clipped before the gap filler runs, so the filler sees the true holes left
        // between events.
        TreeMap<Integer, DurationEvent> map = mMap.getRegionMap();

        shortenDurations(map);

        mDurationEventGapFiller.fillGaps();
    }

    /**
     * Every top-level Rest is removed and the gap filler then rebuilds the holes, merging adjacent
     * rests into whatever it creates. Each rest is removed by its address offset, so the address
     * must match its key.
     */
    private void consolidateRests()
    {
        TreeMap<Integer, DurationEvent> map = mMap.getRegionMap();
        ArrayList<Rest> oldRests = new ArrayList<>();
        for (Map.Entry<Integer, DurationEvent> entry : map.entrySet())
        {
            if (entry.getValue() instanceof Rest)
            {
                oldRests.add((Rest) entry.getValue());
            }
        }
        for (Rest rest : oldRests)
        {
            mMap.removeThingAt(rest.getEventAddress().mDurationOffset.mWholeNumber);
        }

        mDurationEventGapFiller.fillGaps();
    }

    /**
     * The comparison is inclusive, so an event starting exactly at the bar end is removed too.
     */
    private void removeEventsAfter(int offset)
    {
        ArrayList<Integer> removeKeys = new ArrayList<>();
        for (Map.Entry<Integer, DurationEvent> entry : mMap.getRegionMap().entrySet())
        {
            if (entry.getKey() >= offset)
            {
                removeKeys.add(entry.getKey());
            }
        }
        for (int key : removeKeys)
        {
            mMap.removeThingAt(key);
        }
    }

    /**
     * The gap filler is transient and holds a reference to this map, so it is rebuilt once
     * defaultReadObject has restored the other fields.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        mDurationEventGapFiller = new DurationEventGapFiller(this);
    }

    /**
     * Durations are only shortened, never lengthened: with mDuration 12, an entry at 0 lasting 6
     * followed by one at 4 becomes 4 long, and a last entry at 8 lasting 6 becomes 4. Changing
     * values during iteration is allowed because no keys are added or removed.
     */
    private void shortenDurations(TreeMap<Integer, DurationEvent> map)
    {
        for (Map.Entry<Integer, DurationEvent> entry : map.entrySet())
        {
            Map.Entry<Integer, DurationEvent> nextEntry = map.higherEntry(entry.getKey());
            int nextKey;
            if (nextEntry == null)
            {
                nextKey = mDuration;
            }
            else
            {
                nextKey = nextEntry.getKey();
            }
            if ((entry.getKey() + entry.getValue().getDuration()) > nextKey)
            {
                entry.getValue().setDuration(nextKey - entry.getKey());
            }
        }
    }

    /**
     * Updates this map's address and each top-level event, so that checkState keeps passing after
     * the bar or stave moves.
     */
    public void syncBarStaveNum(int barNumber, int staveNumber)
    {
        mEventAddress.mBarNum = barNumber;
        mEventAddress.mStaveId = staveNumber;
        for (DurationEvent durationEvent : getMap().getRegionMap().values())
        {
            durationEvent.syncBarStaveNum(barNumber, staveNumber);
        }
    }

    /**
     * Only bar, stave and voice are compared, not offsets; the first mismatch throws.
     */
    public void checkState()
    {
        for (DurationEvent durationEvent : mMap.getValuesSorted())
        {
            EventAddress eventAddress = durationEvent.getEventAddress();
            if (eventAddress.mBarNum != mEventAddress.mBarNum
                    || eventAddress.mStaveId != mEventAddress.mStaveId
                    || eventAddress.mVoiceNum != mEventAddress.mVoiceNum)
            {
                throw new InconsistentStateException("map eventAddress "+mEventAddress +" !=  entry address "+eventAddress);
            }
        }
    }

    /**
     * Keys are whole-number start offsets; each event's address offset is expected to match its
     * key.
     */
    protected RegionMap<DurationEvent> mMap;
    private final EventAddress mEventAddress;
    private int mDuration;
    private TimeSignature mTimeSignature;
    private int mSubDivision;
    protected int mChildDuration;
    /**
     * Created by the field initializer before any constructor body runs, so every constructor has
     * a gap filler; it is left out of toString.
     */
    private transient DurationEventGapFiller mDurationEventGapFiller = new DurationEventGapFiller(
            this);


}
