package com.pelvidex.passacaglia.symbolarea.segment.central;

import com.pelvidex.passacaglia.clef.Clef;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.event.chord.ClusterSet;

import java.util.ArrayList;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Handle the notes of several chords
 * The chords are to be drawn together as one unit
 * This includes the notePositionMap for the complete unit and the cluster set generated from it
 */
@Data
@Accessors(prefix = "m")
public class ChordNoteMap
{
    private ArrayList<Chord> mChords;

    private ClusterSet mCombinedClusterSet;

    private NotePositionMap mNotePositionMap;

    private ArrayList<PitchedNote> mCombinedNotes;

    /**
     * Order matters: notes are combined, the position map is built from them, and clusters from
     * that map.
     */
    public ChordNoteMap(ArrayList<Chord> chords, Clef clef)
    {
        mChords = chords;
        mCombinedNotes = getCombinedNotes(mChords);
        mNotePositionMap = new NotePositionMap(mCombinedNotes, clef, null);
        mCombinedClusterSet = new ClusterSet(mNotePositionMap);
    }

    /**
     * Concatenates notes in chord order. Duplicates are kept, and no chords gives an empty list.
     */
    public ArrayList<PitchedNote> getCombinedNotes(ArrayList<Chord> chords)
    {
        ArrayList<PitchedNote> combinedNotes = new ArrayList<>();
        for(Chord chord : chords)
        {
            combinedNotes.addAll(chord.getNotes());
        }
        return combinedNotes;
    }

    /**
     * Answers for all chords together, since clusters come from the combined map.
     */
    public boolean isClustered()
    {
        return mCombinedClusterSet.isClustered();
    }



}
