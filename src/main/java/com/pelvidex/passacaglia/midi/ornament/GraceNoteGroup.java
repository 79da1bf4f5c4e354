/*
 * Turns a chord's acciaccatura into at most one grace chord, which is played through the base
 * class's sequential createNoteEvents.
 */
package com.pelvidex.passacaglia.midi.ornament;

import com.pelvidex.passacaglia.Values;
import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.event.AcciaccaturaChord;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.midi.DynamicMap;
import com.pelvidex.passacaglia.pitch.KeySignature;

import java.util.ArrayList;

public class GraceNoteGroup extends OrnamentNoteGroup
{
    public GraceNoteGroup(Chord baseChord, KeySignature keySignature, DynamicMap dynamicMap)
    {
        super(baseChord, keySignature, dynamicMap);
    }

    @Override
    public ArrayList<Chord> getChords(DurationOffset remainingDuration)
    {
        ArrayList<Chord> chords = new ArrayList<Chord>();
        AcciaccaturaChord acciaccatura = mBaseChord.getAcciaccaturaChord();
        // Without an acciaccatura the list is empty, so no events are created and the total
        // returned is zero.
        if (acciaccatura != null)
        {
            Chord graceChord = new Chord(acciaccatura);
            // A slashed grace chord gets the fixed Values.ACCIACCATURA_DURATION; otherwise it
            // keeps the duration copied from the acciaccatura.
            if (acciaccatura.isSlash())
            {
                graceChord.setDuration(Values.ACCIACCATURA_DURATION);
            }
            chords.add(graceChord);
        }
        return chords;
    }

}
