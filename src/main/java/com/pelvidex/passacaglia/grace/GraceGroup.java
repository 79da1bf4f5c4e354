/*
 * Collects a voice's grace notes into chords kept in id order. addNote reuses the chord stored
 * under the note's event id. When there is none, it makes a chord from a copy of the note's
 * address whose id is one past the highest id held. The constructor forces the group's own address
 * to VOICE granularity.
 */
package com.pelvidex.passacaglia.grace;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.GraceChord;
import com.pelvidex.passacaglia.event.NotelessEvent;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.StemDirection;
import com.pelvidex.passacaglia.symbol.Symbol;

import java.util.TreeMap;

public class GraceGroup extends NotelessEvent
{
    private TreeMap<Integer, GraceChord> mGraceChords;


    public GraceGroup(EventAddress ea)
    {
        super(ea);
        mGraceChords = new TreeMap<>();
        mEventAddress.mGranularity = EventAddress.Granularity.VOICE;
    }

    public void addNote(PitchedNote note, int noteValue)
    {
        GraceChord gc = mGraceChords.get(note.getEventAddress().mEventId);
        if (gc == null) {gc = newChord(note.getEventAddress(), noteValue);}
        gc.addNote(note);
    }

    /**
     * Ids start at 0 and then follow the highest key, so keys {0, 1, 4} give 5; gaps are not
     * reused.
     */
    private int getNextId()
    {
        if (mGraceChords.isEmpty()) {return 0;}
        return mGraceChords.lastKey() + 1;
    }

    private GraceChord newChord(EventAddress ea, int noteValue)
    {
        EventAddress gcEA = new EventAddress(ea);
        gcEA.mEventId = getNextId();
        GraceChord gc = new GraceChord(gcEA, noteValue);
        mGraceChords.put(gcEA.mEventId, gc);
        return gc;
    }

    @Override
    public Symbol getSymbol(StemDirection stemDirection, int x, int y)
    {
        return null;
    }

    @Override
    public Object copy()
    {
        return new GraceGroup(mEventAddress);
    }
}
