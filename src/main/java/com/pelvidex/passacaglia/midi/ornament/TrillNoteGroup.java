/*
 * Builds a trill as four alternating sub-chords: the main note and the note one letter above it in
 * the key, played in sequence by the base createNoteEvents.
 */
package com.pelvidex.passacaglia.midi.ornament;

import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.midi.DynamicMap;
import com.pelvidex.passacaglia.pitch.KeySignature;
import com.pelvidex.passacaglia.pitch.Pitch;

import java.util.ArrayList;

public class TrillNoteGroup extends OrnamentNoteGroup
{
    public TrillNoteGroup(Chord baseChord, KeySignature keySignature, DynamicMap dynamicMap)
    {
        super(baseChord, keySignature, dynamicMap);
    }

    @Override
    public ArrayList<Chord> getChords(DurationOffset remainingDuration)
    {
        ArrayList<Chord> chords = new ArrayList<Chord>();
        PitchedNote mainNote = new PitchedNote(mBaseChord.getHighest());
        // Main and upper notes all take this computed duration. For example, 24 remaining gives
        // 4 + 4 + 4 + 4 = 16 in total.
        int duration = getSubChordDuration(remainingDuration, 5);
        mainNote.setDuration(duration);
        Pitch highNote = new Pitch(mainNote.getPitch());
        // The upper note is one letter higher within the key signature, so it lands on a scale
        // step rather than a fixed semitone.
        highNote.incrementNoteLetter(1, mKeySignature);
        PitchedNote subNote = new PitchedNote(highNote, mainNote.getEventAddress(), duration);

        chords.add(new Chord(mainNote));
        chords.add(new Chord(subNote));
        chords.add(new Chord(mainNote));
        chords.add(new Chord(subNote));

        return chords;
    }
}
