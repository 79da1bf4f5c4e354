/*
 * Expands a long trill into alternating 4-unit notes on the chord's highest pitch and the note one
 * letter above it in the key. The number of pairs comes from the base chord's duration.
 */
package com.pelvidex.passacaglia.midi.ornament;

import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.midi.DynamicMap;
import com.pelvidex.passacaglia.pitch.KeySignature;
import com.pelvidex.passacaglia.pitch.Pitch;

import java.util.ArrayList;

public class LongTrillNoteGroup extends OrnamentNoteGroup
{
    public LongTrillNoteGroup(Chord baseChord, KeySignature keySignature, DynamicMap dynamicMap)
    {
        super(baseChord, keySignature, dynamicMap);
    }

    @Override
    public ArrayList<Chord> getChords(DurationOffset remainingDuration)
    {
        ArrayList<Chord> chords = new ArrayList<Chord>();
        // The number of 4-unit slots the chord's duration can hold, rounded down by integer
        // division.
        int numNotes = mBaseChord.getDuration() / 4;
        PitchedNote mainNote = new PitchedNote(mBaseChord.getHighest());
        mainNote.setDuration(4);
        Pitch highNote = new Pitch(mainNote.getPitch());
        highNote.incrementNoteLetter(1, mKeySignature);
        PitchedNote subNote = new PitchedNote(highNote, mainNote.getEventAddress(), 4);

        // Adds numNotes / 2 - 1 main/upper pairs. For example, a duration of 32 gives 8 slots and
        // 3 pairs, which is 6 notes covering 24. A duration below 16 adds no pairs.
        for (int i = 0; i < (numNotes / 2) - 1; i++)
        {
            chords.add(new Chord(mainNote));
            chords.add(new Chord(subNote));
        }
        return chords;
    }

}
