/*
 * Base for the ornament expansions. Each subclass supplies getChords, a list of short sub-chords
 * derived from the base chord. createNoteEvents turns them into MIDI start and end NoteEvents at
 * absolute times and returns the span they cover. Events build up in the two lists, which callers
 * read through the getters after creating them.
 */
package com.pelvidex.passacaglia.midi.ornament;

import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.midi.DynamicMap;
import com.pelvidex.passacaglia.midi.NoteEvent;
import com.pelvidex.passacaglia.midi.NoteEventCreator;
import com.pelvidex.passacaglia.pitch.KeySignature;

import java.util.ArrayList;

public abstract class OrnamentNoteGroup extends NoteEventCreator
{
    protected Chord mBaseChord;
    /**
     * Each call to createNoteEvents appends to these lists; nothing shown here clears them.
     */
    protected ArrayList<NoteEvent> mNoteStartEvents = new ArrayList<NoteEvent>();
    protected ArrayList<NoteEvent> mNoteEndEvents = new ArrayList<NoteEvent>();
    /**
     * True by default; subclasses set it to false when they play every note of the chord
     * themselves.
     */
    protected boolean mPlayRestOfChord = true;

    protected KeySignature mKeySignature;

    public OrnamentNoteGroup(Chord baseChord, KeySignature keySignature, DynamicMap dynamicMap)
    {
        super(dynamicMap);
        mBaseChord = baseChord;
        mKeySignature = keySignature;
    }

    public ArrayList<NoteEvent> getNoteStartEvents()
    {
        return mNoteStartEvents;
    }

    public ArrayList<NoteEvent> getNoteEndEvents()
    {
        return mNoteEndEvents;
    }

    public boolean playRestOfChord()
    {
        return mPlayRestOfChord;
    }

    /**
     * An ornament will add multiple sub-chords to play. All should fit into the available duration
     */
    public int getSubChordDuration(DurationOffset maxDuration, int numSubChords)
    {
        int duration;

        // Uses 4 per sub-chord unless that many would not fit in maxDuration. For example, 3 in 24
        // gives 12 < 24, so 4; 3 in 9 gives 9 / 3 = 3. A zero duration gives 0.
        if (numSubChords * 4 < maxDuration.mWholeNumber)
        {
            duration = 4;
        }
        else
        {
            duration = maxDuration.mWholeNumber / numSubChords;
        }

        return duration;
    }

    public abstract ArrayList<Chord> getChords(DurationOffset remainingDuration);

    /**
     * Sub-chords play back to back starting at start, and the sum of their durations is returned.
     * For example, two 4-unit sub-chords give start events at start and start + 4 and a total of
     * 8.
     */
    public DurationOffset createNoteEvents(Score score, Bar bar, DurationOffset start, int channel, DurationOffset remainingDuration)
    {
        DurationOffset total = new DurationOffset(0);
        // Sub-chords are played one after another
        for (Chord chord : getChords(remainingDuration))
        {
            putNoteStartEventsSimple(chord, score, bar, start, channel);
            putNoteEndEventsSimple(chord, score, start, channel, remainingDuration);
            // This moves only the local start, so each sub-chord begins where the previous one
            // ends.
            start = start.add(chord.getDuration());
            total = total.add(chord.getDuration());
        }
        return total;
    }

    protected void putNoteStartEventsSimple(Chord chord, Score score, Bar bar, DurationOffset absTime, int channel)
    {

        for (PitchedNote note : chord.getNotes())
        {
            // Every note of the sub-chord starts at the same absTime, with a velocity taken from
            // getVolume on that sub-chord.
            mNoteStartEvents.add(new NoteEvent(getPitchAdjustment(note, score), getVolume(chord), channel, absTime));
        }
    }

    protected void putNoteEndEventsSimple(Chord chord, Score score, DurationOffset absTime, int channel, DurationOffset remainingDuration)
    {
        for (PitchedNote note : chord.getNotes())
        {
            // An end event is a note event with a velocity of 0, placed at the sub-chord's start
            // plus its own duration.
            mNoteEndEvents.add(new NoteEvent(getPitchAdjustment(note, score), 0, channel,
                    absTime.add(chord.getDuration())));
        }
    }
}
