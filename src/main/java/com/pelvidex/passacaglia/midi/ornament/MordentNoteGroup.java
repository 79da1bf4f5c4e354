/*
 * Builds an upper mordent as two sub-chords: the chord's highest note, then the note one letter
 * above it in the key signature. Both take the length from getSubChordDuration.
 */
package com.pelvidex.passacaglia.midi.ornament;

import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.midi.DynamicMap;
import com.pelvidex.passacaglia.pitch.KeySignature;
import com.pelvidex.passacaglia.pitch.Pitch;

import java.util.ArrayList;

public class MordentNoteGroup extends OrnamentNoteGroup
{
    public MordentNoteGroup(Chord baseChord, KeySignature keySignature, DynamicMap dynamicMap)
    {
        super(baseChord, keySignature, dynamicMap);
    }

    @Override
    public ArrayList<Chord> getChords(DurationOffset remainingDuration)
    {
        ArrayList<Chord> returnChords = new ArrayList<Chord>();
        PitchedNote mainNote = new PitchedNote(mBaseChord.getHighest());
        // The divisor is 3, so 24 remaining gives 4 each and 9 remaining gives 3 each. Only two
        // sub-chords follow, so they cover 8 or 6.
        int duration = getSubChordDuration(remainingDuration, 3);
        mainNote.setDuration(duration);
        Pitch highNote = new Pitch(mainNote.getPitch());
        highNote.incrementNoteLetter(1, mKeySignature);
        PitchedNote subNote = new PitchedNote(highNote, mainNote.getEventAddress(), duration);
        returnChords.add(new Chord(mainNote));
        returnChords.add(new Chord(subNote));
        return returnChords;
    }
}
