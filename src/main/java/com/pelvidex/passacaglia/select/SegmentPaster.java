/*
 * Copies or moves selected segments, which are positions inside bars rather than whole bars.
 * Destinations are worked out stave by stave. Each stave's sources are shifted by the stave offset
 * of the destination start and placed by their distance from that stave's first source. Paste then
 * copies bar events, bar-column events and line markers along those pairs, and a cut deletes only
 * the sources that are not also destinations.
 */
package com.pelvidex.passacaglia.select;

import com.pelvidex.passacaglia.address.AddressDirectory;
import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.segmentation.BarColumn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class SegmentPaster extends Paster
{

    public SegmentPaster(ArrayList<EventAddress> sourceAddresses, EventAddress destinationStart,
            Score score)
    {
        super(sourceAddresses, destinationStart, score);
        setDestinations(sourceAddresses, destinationStart, score);
        mScore = score;
    }

    /**
     * Each source that is not itself a destination has its events at that offset deleted from its
     * bar, and the bar's column is marked changed. A source overwritten by the paste keeps its new
     * content.
     */
    public void clear(TreeMap<EventAddress, EventAddress> sourceDestinationMap)
    {
        for (EventAddress sourceAddress : sourceDestinationMap.keySet()) {
            if (!(sourceDestinationMap.values().contains(sourceAddress))) {
                Bar sourceBar = AddressDirectory.getInstance().getBar(sourceAddress);
                sourceBar.deleteEvents(sourceAddress.getDurationOffset());
                addBarColumn(sourceBar.getEventAddress());
            }
        }
    }

    @Override public void paste(boolean cut)
    {
        if (mSourceAddresses.size() >= 1) {

            for (Map.Entry<EventAddress, EventAddress> pair : getPastePairs().entrySet()) {
                pasteSegment(pair.getKey(), pair.getValue(), mScore);
            }
            // Markers qualify only if they end at or before the last source address itself.
            pasteLineMarkerEvents(mScore, mSourceAddresses.get(mSourceAddresses.size() - 1));
            if (cut) {
                clear(mSourceDestinationPairs);
            }
        }
    }

    protected void pasteSegment(EventAddress sourceAddress, EventAddress destination, Score score)
    {
        Bar sourceBar = score.getBar(sourceAddress);
        Bar destinationBar = score.getBar(destination);

        // Events on the stave's bar are copied first, then the bar-column events at the same
        // offsets.
        destinationBar.copyEventsFrom(sourceBar, sourceAddress, destination.mDurationOffset);
        BarColumn sourceBarColumn = score.getBarColumn(sourceAddress.mBarNum);
        BarColumn destBarColumn = score.getBarColumn(destination.mBarNum);
        destBarColumn.copyEventsFrom(sourceBarColumn, sourceAddress.mDurationOffset,
                destination.mDurationOffset);
    }

    protected void pasteLineMarkerEvents(Score score, EventAddress endSelection)
    {
        for (Map.Entry<EventAddress, EventAddress> pair : getPastePairs().entrySet()) {
                pasteLineMarkerEvent(score, pair.getKey(),
                        pair.getValue(), endSelection);
        }
    }

    @Override protected void setDestinations(ArrayList<EventAddress> sourceAddresses,
            EventAddress destinationStart, Score score)
    {
        // The destination start's bar is recorded as changed before any mapping, even if no source
        // maps into it.
        mChangedColumns.add(new EventAddress(destinationStart.getBarNum()));
        // Every stave shifts by this amount. Example: sources starting on stave 1 pasted at stave
        // 3 move stave 0 sources to stave 2. A shifted stave outside the score drops all of that
        // stave's sources.
        int staveDiff = destinationStart.mStaveId - sourceAddresses.get(0).mStaveId;
        for (int staveId = 0; staveId < score.getNumStaves(); ++staveId) {
            ArrayList<EventAddress> sourcedForStave = sourceAddressesForStave(sourceAddresses,
                    staveId);

            if (sourcedForStave.size() > 0) {
                setDestinationsForStave(sourcedForStave, destinationStart, score,
                        staveId + staveDiff);
            }
        }
    }

    private void setDestinationsForStave(ArrayList<EventAddress> sourcedForStave,
            EventAddress destinationStart, Score score, int destStave)
    {
        EventAddress lastSource = null;
        // For the first source, this copy of the destination start is used unchanged apart from
        // its stave.
        EventAddress segmentToChange = new EventAddress(destinationStart);
        for (EventAddress sourceAddress : sourcedForStave) {
            addBarColumn(sourceAddress);
            // The first source maps to the destination start itself. Later sources land as far
            // after it as they lie after this stave's first source.
            if (lastSource != null) {
                segmentToChange = addDifference(destinationStart,
                        new DurationOffset(getDifference(sourcedForStave.get(0), sourceAddress)));
            }
            // A null from addDifference, caused by a fractional destination start or a position
            // past the last bar, drops that source.
            if (segmentToChange != null) {
                segmentToChange.mStaveId = destStave;
                if (segmentToChange.mStaveId < 0
                        || segmentToChange.mStaveId > score.getNumStaves() - 1) {
                    continue;
                }
                // Set only after a successful mapping, so while it is null the destination start
                // is reused.
                lastSource = sourceAddress;
                addBarColumn(segmentToChange);
                mSourceDestinationPairs.put(sourceAddress, segmentToChange);
            }

        }
    }

    private ArrayList<EventAddress> sourceAddressesForStave(ArrayList<EventAddress> allAddresses,
            int staveId)
    {
        ArrayList<EventAddress> result = new ArrayList<>();
        for (EventAddress address : allAddresses) {
            if (address.mStaveId == staveId) {
                result.add(address);
            }
        }
        return result;
    }

    /**
     * Places a source by its bar and offset distance from originalAddress, measured with the time
     * signatures at the destination bars. It then shifts the stave by the same amount, and returns
     * null if the bar or stave falls outside the score.
     */
    @Override
    public EventAddress getDestinationAddress(EventAddress sourceAddress,
            EventAddress originalAddress, EventAddress destBarStart, Score score)
    {
        EventAddress difference = sourceAddress.subtract(originalAddress,
                score.getTimeSignatureAt(destBarStart.mBarNum).getDuration());

        EventAddress result = destBarStart.add(difference,
                score.getTimeSignatureAt(destBarStart.mBarNum + difference.mBarNum).getDuration());

        if (result.mBarNum > score.getNumBars() - 1 || result.mBarNum < 0) {
            result = null;
        } else {
            result.mStaveId += (sourceAddress.mStaveId - originalAddress.mStaveId);
            if (result.getStaveId() > score.getNumStaves() - 1 || result.mStaveId < 0) {
                result = null;
            }
        }
        return result;
    }

    private void sortAddresses(ArrayList<EventAddress> addresses)
    {
        Collections.sort(addresses, new EventAddressComparator());
    }

    /**
     * Orders by bar number, then by stave within a bar.
     */
    private class EventAddressComparator implements Comparator<EventAddress>
    {

        public int compare(EventAddress a, EventAddress b)
        {
            if (a.getBarNum() == b.getBarNum()) {
                return a.getStaveId() - b.getStaveId();
            }
            return a.getBarNum() - b.getBarNum();
        }
    }


    /**
     * True when any address has this bar number; staves are not compared.
     */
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
