/*
 * Builds a lower mordent as two sub-chords: the chord's highest note, then the note one letter
 * below it in the key. Both take the length from getSubChordDuration.
 */
package com.pelvidex.passacaglia.midi.ornament;

import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.midi.DynamicMap;
import com.pelvidex.passacaglia.pitch.KeySignature;
import com.pelvidex.passacaglia.pitch.Pitch;

import java.util.ArrayList;

public class LowerMordentNoteGroup extends OrnamentNoteGroup
{
    public LowerMordentNoteGroup(Chord baseChord, KeySignature keySignature, DynamicMap dynamicMap)
    {
        super(baseChord, keySignature, dynamicMap);
    }

    @Override
    public ArrayList<Chord> getChords(DurationOffset remainingDuration)
    {
        ArrayList<Chord> chords = new ArrayList<Chord>();
        // With 3 as the divisor, 24 remaining gives 4 per note (12 < 24), while 6 remaining gives
        // 6 / 3 = 2. Only two notes are added, so the totals are 8 and 4.
        int duration = getSubChordDuration(remainingDuration, 3);
        PitchedNote mainNote = new PitchedNote(mBaseChord.getHighest());
        mainNote.setDuration(duration);
        Pitch lowNote = new Pitch(mainNote.getPitch());
        // Moves down one note letter within the key signature, so the accidental follows the key
        // rather than a fixed semitone.
        lowNote.incrementNoteLetter(-1, mKeySignature);
        PitchedNote subNote = new PitchedNote(lowNote, mainNote.getEventAddress(), duration);
        chords.add(new Chord(mainNote));
        chords.add(new Chord(subNote));
        return chords;
    }
}
