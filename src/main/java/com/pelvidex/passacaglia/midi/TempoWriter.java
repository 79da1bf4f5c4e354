/*
 * Writes a MIDI track that holds only the score's tempo changes. It emits a track header, one
 * tempo message per event in sorted order, and then a footer sized by the summed message lengths.
 * Each event's delta time comes from getDelta, which compares it with the previous event. The
 * count returned adds the header bytes to the message bytes.
 */
package com.pelvidex.passacaglia.midi;

import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.TempoEvent;
import com.pelvidex.passacaglia.heirarchy.Score;

public class TempoWriter
{
    /**
     * Byte writer shared with the caller; the header, the tempo messages and the footer all go
     * through it in that order.
     */
    private MidiByteArray mMidiByteArray;

    public TempoWriter(MidiByteArray midiByteArray)
    {
        mMidiByteArray = midiByteArray;
    }

    public int writeTempoTrack(Score score)
    {
        int bytesSoFar = 0;
        int messageLength = 0;
        // The header is written before the messages, so its byte count is added here while
        // messageLength grows separately for the footer.
        bytesSoFar += mMidiByteArray.writeTrackHeader(null);

        // Null until the first event has been written, so the first delta is zero.
        EventAddress lastEvent = null;
        for (TempoEvent tempoEvent : score.getTempoRegionMap2().getValuesSorted())
        {
            DurationOffset deltaTime = getDelta(lastEvent, tempoEvent.getEventAddress(), score);
            messageLength += mMidiByteArray.writeTempoEvent(tempoEvent, deltaTime);
            lastEvent = tempoEvent.getEventAddress();
        }
        // The footer gets the message bytes only, not the header bytes.
        mMidiByteArray.writeTrackFooter(messageLength);
        bytesSoFar += messageLength;
        return bytesSoFar;
    }

    /**
     * Only the bar numbers of the two addresses are used, so the delta is the difference between
     * the two bars' start offsets. For example, events in the same bar give a zero delta.
     */
    private DurationOffset getDelta(EventAddress first, EventAddress second, Score score)
    {
        DurationOffset delta;

        if (first == null)
        {
            delta = new DurationOffset(0);
        }
        else
        {
            DurationOffset firstOffset = score.getBarOffsets().get(first.getBarNum());
            DurationOffset secondOffset = score.getBarOffsets().get(second.getBarNum());
            delta = secondOffset.subtract(firstOffset);
        }
        return delta;
    }

}
