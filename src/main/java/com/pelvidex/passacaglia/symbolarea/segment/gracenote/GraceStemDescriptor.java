/*
 * Stem descriptor for grace notes. It keeps the base stem calculation but cuts the height past the
 * notes to 80 percent, truncated toward zero. For example, a base height of 50 becomes 40, and 45
 * becomes 36.
 */
package com.pelvidex.passacaglia.symbolarea.segment.gracenote;

import com.pelvidex.passacaglia.event.StemDirection;
import com.pelvidex.passacaglia.event.chord.ClusterSet;
import com.pelvidex.passacaglia.symbolarea.segment.SegmentDescriptor;
import com.pelvidex.passacaglia.symbolarea.segment.central.NotePositionMap;
import com.pelvidex.passacaglia.symbolarea.segment.central.StemDescriptor;

public class GraceStemDescriptor extends StemDescriptor {

    public GraceStemDescriptor(SegmentDescriptor segmentDescriptor, ClusterSet clusterSet, int duration) {
        super(segmentDescriptor, clusterSet, duration);
    }

    @Override
    protected int getHeightPastNotes(int numVoices, NotePositionMap notePositionMap, StemDirection stemDirection) {
        return (int) (super.getHeightPastNotes(numVoices, notePositionMap, stemDirection)*
                0.8);
    }
}
