/*
 * Public-field holder that bundles one chord with its cluster set, note position map and stem
 * descriptor, and has no behaviour.
 */
package com.pelvidex.passacaglia.symbolarea.segment.central;

import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.event.chord.ClusterSet;

public class ChordInfo
{
    public Chord mChord;
    public ClusterSet mClusterSet;
    public NotePositionMap mNotePositionMap;
    public StemDescriptor mStemDescriptor;

}
