/*
 * Chooses the ornament expansions that apply to one chord by checking its acciaccatura, an
 * arpeggio in the bar at the chord's offset, a long trill on the stave, and the chord's own
 * ornament.
 */
package com.pelvidex.passacaglia.midi.ornament;

import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.midi.DynamicMap;
import com.pelvidex.passacaglia.pitch.KeySignature;

import java.util.ArrayList;

public class NoteGroupFactory
{
    /**
     * The checks are independent, so one chord can yield several groups in this fixed order:
     * grace, arpeggio, long trill, then ornament. With none of them the list is empty.
     */
    public static ArrayList<OrnamentNoteGroup> getNoteGroups(Chord chord, Bar bar, KeySignature keySignature, DynamicMap dynamicMap)
    {
        ArrayList<OrnamentNoteGroup> groups = new ArrayList<OrnamentNoteGroup>();
        if (chord.getAcciaccaturaChord() != null)
        {
            groups.add(new GraceNoteGroup(chord, keySignature, dynamicMap));
        }
        if (bar.getArpeggioAt(chord.getDurationOffset()) != null)
        {
            groups.add(new ArpeggioNoteGroup(chord, keySignature, dynamicMap));
        }
        if (bar.getStave().isLongTrillAt(chord.getEventAddress()))
        {
            groups.add(new LongTrillNoteGroup(chord, keySignature, dynamicMap));
        }
        // Only the four ornament types listed add a group; any other type falls through the switch
        // and adds nothing.
        if (chord.getOrnament() != null)
        {
            switch (chord.getOrnament().getOrnamentType())
            {
                case MORDENT:
                    groups.add(new MordentNoteGroup(chord, keySignature, dynamicMap));
                    break;
                case LOWER_MORDENT:
                    groups.add(new LowerMordentNoteGroup(chord, keySignature, dynamicMap));
                    break;
                case TRILL:
                    groups.add(new TrillNoteGroup(chord, keySignature, dynamicMap));
                    break;
                case TURN:
                    groups.add(new TurnNoteGroup(chord, keySignature, dynamicMap));
                    break;
            }
        }

        return groups;
    }
}
