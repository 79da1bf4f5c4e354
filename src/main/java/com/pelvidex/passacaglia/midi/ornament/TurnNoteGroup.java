/*
 * Builds a turn as three sub-chords in the order upper neighbour, main note, lower neighbour. The
 * neighbours are one note letter away within the key signature. All three share one duration,
 * which depends on how much time remains.
 */
package com.pelvidex.passacaglia.midi.ornament;

import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.midi.DynamicMap;
import com.pelvidex.passacaglia.pitch.KeySignature;
import com.pelvidex.passacaglia.pitch.Pitch;
import com.pelvidex.passacaglia.time.TimeVal;

import java.util.ArrayList;

public class TurnNoteGroup extends OrnamentNoteGroup
{
    public TurnNoteGroup(Chord baseChord, KeySignature keySignature, DynamicMap dynamicMap)
    {
        super(baseChord, keySignature, dynamicMap);
    }

    @Override
    public ArrayList<Chord> getChords(DurationOffset remainingDuration)
    {
        ArrayList<Chord> chords = new ArrayList<Chord>();
        PitchedNote mainNote = new PitchedNote(mBaseChord.getHighest());
        int duration;
        // At or below a crotchet, each note gets a quarter of the remaining time by integer
        // division, so the three notes fill three quarters of it. Remaining time under 4 gives
        // notes of zero length.
        if (remainingDuration.mWholeNumber <= TimeVal.CROTCHET.getDuration())
        {
            duration = remainingDuration.mWholeNumber / 4;
        }
        else
        {
            // Longer remaining time always gives semiquaver notes, whatever the actual length.
            duration = TimeVal.SEMIQUAVER.getDuration();
        }
        mainNote.setDuration(duration);
        Pitch highNotePitch = new Pitch(mainNote.getPitch());
        highNotePitch.incrementNoteLetter(1, mKeySignature);
        PitchedNote highNote = new PitchedNote(highNotePitch, mainNote.getEventAddress(), duration);

        Pitch lowNotePitch = new Pitch(mainNote.getPitch());
        lowNotePitch.incrementNoteLetter(-1, mKeySignature);
        PitchedNote lowNote = new PitchedNote(lowNotePitch, mainNote.getEventAddress(), duration);

        // The list is ordered upper, main, lower, and the base createNoteEvents plays the
        // sub-chords in list order.
        chords.add(new Chord(highNote));
        chords.add(new Chord(mainNote));
        chords.add(new Chord(lowNote));
        return chords;
    }
}
