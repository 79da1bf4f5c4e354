/*
 * Builds the segment for one voice at one duration offset, taking its event and whole-number
 * duration from a column slice. For a chord it also builds a cluster set from the note positions
 * under the clef in force at that offset, which isClustered reads. Any other event gets no cluster
 * set and counts as unclustered. The voice is transient, so Java serialization does not write it.
 */
package com.pelvidex.passacaglia.segmentation;

import com.pelvidex.passacaglia.address.Addressable;
import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.DurationEvent;
import com.pelvidex.passacaglia.event.Dynamic;
import com.pelvidex.passacaglia.event.ExpressionEvent;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.event.chord.ClusterSet;
import com.pelvidex.passacaglia.heirarchy.Voice;
import com.pelvidex.passacaglia.symbolarea.segment.central.NotePositionMap;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class VoiceSegment extends Segment implements Addressable, Serializable
{
    private DurationEvent mEvent;
    private Dynamic mDynamic = null;
    private ExpressionEvent mExpressionEvent = null;
    private ClusterSet mClusterSet = null;
    private int mDuration;

    private transient Voice mVoice;

    public VoiceSegment(Voice voice, EventAddress barAddress, ColumnSlice columnSlice)
    {
        // Narrows the bar address to this slice's offset at segment granularity; the event lookup
        // below depends on it.
        mEventAddress = new EventAddress(barAddress);
        mEventAddress.mDurationOffset = new DurationOffset(columnSlice.getDurationOffset());
        mEventAddress.mGranularity = EventAddress.Granularity.SEGMENT;

        // The cast throws ClassCastException if the slice holds any other kind of event here.
        mEvent = (DurationEvent) columnSlice.getEvent(mEventAddress);

        mVoice = voice;
        mDuration = columnSlice.getDuration().mWholeNumber;
        // Must come after mVoice and mEventAddress are set, since createClusterSet reads both to
        // find the clef.
        mClusterSet = createClusterSet(mEvent);
    }

    public boolean isClustered()
    {
        return mClusterSet != null ? mClusterSet.isClustered() : false;
    }

    private ClusterSet createClusterSet(DurationEvent durationEvent)
    {
        if (durationEvent instanceof Chord)
        {
            Chord chord = (Chord) durationEvent;
            return new ClusterSet(new NotePositionMap(chord.getNotes(),
                    mVoice.getBar().getClefAt(mEventAddress.mDurationOffset),
                    mEventAddress));
        }
        else
        {
            return null;
        }
    }
}
