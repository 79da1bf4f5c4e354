/*
 * Shared base for pasting a selection of addresses into a score. A subclass constructor calls
 * setDestinations after super; this fills the ordered source-to-destination map through
 * getDestinationAddress and marks each touched bar in mChangedColumns. Paste then walks
 * getPastePairs. Line markers are copied by measuring their length with getDifference and
 * re-applying it from the new start with addDifference, both of which read bar durations from
 * mScore.
 */
package com.pelvidex.passacaglia.select;

import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.linemarker.LineMarkerEvent;
import com.pelvidex.passacaglia.heirarchy.Score;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import lombok.Data;

@Data
public abstract class Paster
{
    /**
     * Holds one BAR_COLUMN address per bar number touched, filled by addBarColumn.
     */
    protected ArrayList<EventAddress> mChangedColumns = new ArrayList<>();

    protected ArrayList<EventAddress> mSourceAddresses = new ArrayList<>();

    /**
     * Sorted by source address, which getPastePairs relies on when choosing a direction.
     */
    protected TreeMap<EventAddress, EventAddress> mSourceDestinationPairs = new TreeMap<>();

    protected EventAddress mDestinationStart;

    protected Score mScore;

    public Paster(ArrayList<EventAddress> sourceAddresses, EventAddress destinationStart,
            Score score)
    {
        mSourceAddresses = sourceAddresses;
        mDestinationStart = destinationStart;
        mScore = score;
        
    }

    public abstract void paste(boolean cut);

    /**
     * The pairs in paste order. A paste that moves later runs from the last source back, so no
     * source is read after it has been overwritten.
     */
    protected Map<EventAddress, EventAddress> getPastePairs()
    {
        Map.Entry<EventAddress, EventAddress> first = mSourceDestinationPairs.firstEntry();
        return first != null && first.getValue().compareTo(first.getKey()) > 0
                ? mSourceDestinationPairs.descendingMap() : mSourceDestinationPairs;
    }

    protected abstract EventAddress getDestinationAddress(EventAddress sourceAddress,
            EventAddress originalAddress, EventAddress destinationStart, Score score);

    protected void setDestinations(ArrayList<EventAddress> sourceAddresses, EventAddress destinationStart, Score score)
    {
        // The first source is the reference every other offset is measured from, so the list must
        // not be empty.
        EventAddress sourceStart = sourceAddresses.get(0);
        for (EventAddress sourceAddress : sourceAddresses) {
            addBarColumn(sourceAddress);
            EventAddress segmentToChange = getDestinationAddress(sourceAddress, sourceStart,
                    destinationStart, score);
            // A null destination leaves that source out of the map, though its bar stays marked as
            // changed.
            if (segmentToChange != null) {
                mSourceDestinationPairs.put(sourceAddress, segmentToChange);
                addBarColumn(segmentToChange);
            }
        }
    }

    protected void pasteLineMarkerEvent(Score score, EventAddress source, EventAddress dest, EventAddress end)
    {
        ArrayList<LineMarkerEvent> lineMarkerEvents = score.getLineMarkerEventCache().getEventsAt(source, true);
        for (LineMarkerEvent lineMarkerEvent : lineMarkerEvents) {
            // Only markers ending at or before the selection end are copied, and the event id is
            // ignored in that comparison.
            if (lineMarkerEvent.getEnd().compareToIgnoreEventId(end) <= 0) {
                LineMarkerEvent newLME = lineMarkerEvent.copy();
                newLME.modifyEventAddress(dest);
                newLME.setStart(newLME.getEventAddress());
                int difference = getDifference(lineMarkerEvent.getStart(), lineMarkerEvent.getEnd());
                DurationOffset durationOffset = new DurationOffset(difference);
                // A null end, from a fractional start or a run past the last bar, skips the
                // marker.
                EventAddress newEnd = addDifference(newLME.getEventAddress(), durationOffset);
                if (newEnd == null) {
                    continue;
                }
                newEnd.mEventId = lineMarkerEvent.getEnd().mEventId;
                if (newEnd.mBarNum <= score.getNumBars() - 1) {
                    newLME.setEnd(newEnd);
                    score.addLineMarkerEvent(newLME);
                }
            }
        }
    }

    /**
     * Measures from start to end in whole-number units, ignoring fractional parts. Within one bar
     * the result is simply end minus start. Example with every bar column lasting 4: start at bar
     * 1 offset 2 and end at bar 3 offset 1 add 1 for bar 3, then 4 for bar 2, then 4 minus 2 for
     * what remains of bar 1, giving 7.
     */
    protected int getDifference(EventAddress start, EventAddress end)
    {
        int result = 0;
        int currentBar = end.mBarNum;
        if (start.mBarNum == end.mBarNum) {
            result = end.getDurationOffset().mWholeNumber - start.getDurationOffset().mWholeNumber;
        } else {
            while (start.mBarNum < currentBar) {
                if (currentBar == end.mBarNum) {
                    result += end.getDurationOffset().mWholeNumber;
                } else {
                    result += mScore.getBarColumn(currentBar).getDuration().mWholeNumber;
                }
                --currentBar;
            }
            DurationOffset difference = mScore.getBarColumn(start.mBarNum).getDuration()
                    .subtract(start.mDurationOffset);
            result += difference.mWholeNumber;
        }

        return result;

    }

    /**
     * Moves forward from originalEnd by a whole-number amount, spilling into later bars. Example
     * with bars of 4: from bar 2 offset 1, an amount of 5 uses the 3 left in bar 2 and lands at
     * bar 3 offset 2, while an amount of 2 stays in bar 2 at offset 3. Returns null when the
     * target would lie past the last bar.
     */
    protected EventAddress addDifference(EventAddress originalEnd, DurationOffset difference)
    {
        int remainder = difference.mWholeNumber;
        EventAddress result = new EventAddress(originalEnd);
        if (originalEnd.getDurationOffset().mNumerator != 0) {
            // Fractional offsets are not handled
            result = null;
        } else {
            int excessDuration =
                    mScore.getDurationAt(originalEnd.mBarNum) - originalEnd.getDurationOffset()
                            .mWholeNumber;

            if (remainder >= excessDuration) {

                int currentBar = originalEnd.mBarNum + 1;
                remainder -= excessDuration;
                int barDuration;
                int newBarOffset = 0;
                // Using up the remainder exactly on a bar boundary leaves offset 0 at the start of
                // the next bar.
                while (remainder > 0 && currentBar < mScore.getNumBars()) {
                    barDuration = mScore.getDurationAt(currentBar);
                    if (barDuration > remainder) {
                        newBarOffset = remainder;
                        break;
                    }
                    remainder -= barDuration;
                    currentBar++;
                }
                if (currentBar >= mScore.getNumBars()) {
                    return null;
                }
                else {
                    result.mBarNum = currentBar;
                    result.mDurationOffset = new DurationOffset(newBarOffset);
                }
            } else {
                result.mDurationOffset = new DurationOffset(
                        originalEnd.mDurationOffset.mWholeNumber + remainder);
            }
        }
        return result;

    }


    protected void addBarColumn(EventAddress eventAddress)
    {
        // Only the bar number is compared, so staves in the same bar share one entry.
        if (!hasBarNum(eventAddress.mBarNum, mChangedColumns)) {
            EventAddress newAddr = new EventAddress(eventAddress);
            newAddr.mGranularity = EventAddress.Granularity.BAR_COLUMN;
            mChangedColumns.add(newAddr);
        }
    }

    private boolean hasBarNum(int barNum, ArrayList<EventAddress> addresses)
    {
        for (EventAddress address : addresses) {
            if (address.mBarNum == barNum) {
                return true;
            }
        }
        return false;
    }


}
