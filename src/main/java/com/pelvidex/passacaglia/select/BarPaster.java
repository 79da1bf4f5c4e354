/*
 * Copies or moves whole bars. The constructor maps each source bar to a destination by keeping its
 * bar and stave offset from the first source, and pairs that would fall outside the score are
 * dropped. Paste then copies bars, bar-column maps and line-marker events along those pairs. A cut
 * afterwards clears only the source bars that are not themselves destinations, so an overlapping
 * move keeps what it just wrote. Every bar touched is recorded in the changed-column list.
 */
package com.pelvidex.passacaglia.select;

import com.pelvidex.passacaglia.address.AddressDirectory;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.segmentation.BarColumn;

import java.util.ArrayList;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class BarPaster extends Paster
{
    public BarPaster(ArrayList<EventAddress> sourceAddresses, EventAddress destinationStart,
            Score score)
    {
        super(sourceAddresses, destinationStart, score);
        setDestinations(sourceAddresses, destinationStart, score);
        mScore = score;
    }

    /**
     * Empties each bar and records its column as changed; every address must resolve to a bar.
     */
    public void clear(ArrayList<EventAddress> sourceBarAddresses)
    {
        for (EventAddress sourceBarAddress : sourceBarAddresses) {
            Bar sourceBar = AddressDirectory.getInstance().getBar(sourceBarAddress);
            sourceBar.clear();
            addBarColumn(sourceBar.getEventAddress());
        }
    }

    @Override public void paste(boolean cut)
    {
        if (mSourceAddresses.size() >= 1) {
            ArrayList<Integer> barColumnsCopied = new ArrayList<>();
            for (Map.Entry<EventAddress, EventAddress> pair : getPastePairs().entrySet()) {
                pasteBar(pair.getKey(), pair.getValue(), mScore);
                // A bar column is looked up by bar number alone, so its maps are copied once per
                // destination bar even when several staves paste into that bar.
                if (!barColumnsCopied.contains(pair.getValue().mBarNum)) {
                    pasteBarColumnEvents(mScore, pair.getKey(), pair.getValue());
                    barColumnsCopied.add((pair.getValue().mBarNum));
     }
            }
            // The last source address bounds which line markers are copied.
            pasteLineMarkerEvents(mScore, mSourceAddresses.get(mSourceAddresses.size() - 1));
            if (cut) {
                ArrayList<EventAddress> toClear = new ArrayList<>();
                for (EventAddress source : mSourceAddresses) {
                    if (!isDestinationBar(source)) {
                        toClear.add(source);
                    }
                }
                clear(toClear);
            }
        }
    }

    /**
     *
     * @param sourceAddress Address of source bar
     * @param destination Destination address
     * @param score The Score we will paste into
     */
    protected void pasteBar(EventAddress sourceAddress,
            EventAddress destination, Score score)
    {
        Bar sourceBar = score.getBar(sourceAddress);
        Bar destinationBar = score.getBar(destination);

        // Pasting a bar onto itself is skipped.
        if (!sourceBar.getEventAddress().equals(destinationBar.getEventAddress())) {
            destinationBar.paste(sourceBar);
        }
    }



    protected void pasteLineMarkerEvents(Score score, EventAddress endSelection)
    {

        // Taking the last segment of the final selected bar lets markers ending anywhere inside
        // that bar qualify.
        Bar endBar = score.getBar(endSelection);
        EventAddress realEnd = endBar.getLastSegment();
        for (Map.Entry<EventAddress, EventAddress> pair : getPastePairs().entrySet()) {
            Bar sourceBar = score.getBar(pair.getKey());
            for (EventAddress source : sourceBar.getSegmentAddresses()){
                // Each segment keeps its offset within the bar but takes the destination's bar and
                // stave.
                EventAddress destination = new EventAddress(source);
                destination.mBarNum = pair.getValue().mBarNum;
                destination.mStaveId = pair.getValue().mStaveId;
                pasteLineMarkerEvent(score, source,
                        destination, realEnd);
            }
        }
    }

    /**
     * Matches on bar and stave only, so any address inside a destination bar counts.
     */
    private boolean isDestinationBar(EventAddress address)
    {
        for (EventAddress dest : mSourceDestinationPairs.values()) {
            if (dest.mBarNum == address.mBarNum && dest.mStaveId == address.mStaveId) {
                return true;
            }
        }
        return false;
    }

    protected void pasteBarColumnEvents(Score score, EventAddress source, EventAddress dest)
    {
        BarColumn sourceBarColumn = score.getBarColumn(source.mBarNum);
        BarColumn destbarColumn = score.getBarColumn(dest.mBarNum);
        destbarColumn.copyMaps(sourceBarColumn);
    }

    /**
     * Example: a source start at bar 2 stave 0, a source at bar 4 stave 1 and a destination start
     * at bar 10 stave 0 give bar 12 stave 1, provided the score has at least 13 bars and 2 staves.
     * Otherwise the result is null and that source is left unpasted.
     */
    @Override protected EventAddress getDestinationAddress(EventAddress sourceAddress,
            EventAddress sourceStart, EventAddress destStart, Score score)
    {
        EventAddress result = null;
        int origBar = sourceStart.getBarNum();
        int origStave = sourceStart.getStaveId();
        int currentBar = sourceAddress.getBarNum();
        int currentStave = sourceAddress.getStaveId();

        int barOffset = currentBar - origBar;
        int staveOffset = currentStave - origStave;

        if (destStart.getBarNum() + barOffset <= score.getNumBars() - 1
                && destStart.getStaveId() + staveOffset <= score.getNumStaves() - 1) {


            result = new EventAddress(destStart);
            result.mBarNum += barOffset;
            result.mStaveId += staveOffset;
        }
        return result;
    }


}
