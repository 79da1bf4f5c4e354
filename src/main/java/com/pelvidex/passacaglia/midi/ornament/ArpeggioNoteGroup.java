/*
 * Plays a chord as an arpeggio whose notes start one after another but all stop at the end of the
 * base chord. A step length is chosen from the chord's note count and duration. The notes are
 * sorted and each becomes a one-note chord. Start events are staggered by that step, while every
 * end event uses the same absolute time.
 */
package com.pelvidex.passacaglia.midi.ornament;

import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.midi.DynamicMap;
import com.pelvidex.passacaglia.midi.NoteEvent;
import com.pelvidex.passacaglia.pitch.KeySignature;

import java.util.ArrayList;
import java.util.Collections;

public class ArpeggioNoteGroup extends OrnamentNoteGroup
{
    public ArpeggioNoteGroup(Chord baseChord, KeySignature keySignature, DynamicMap dynamicMap)
    {
        super(baseChord, keySignature, dynamicMap);
        // Overrides the base default of true, so playRestOfChord() reports false for arpeggios.
        mPlayRestOfChord = false;
    }

    /**
     * Uses a step of 4 unless that would not fit within the chord. For example, 3 notes in 24
     * gives 12 < 24, so 4; 3 notes in 8 gives 8 / 3 = 2.
     */
    private int getDuration()
    {
        int duration;
        if (mBaseChord.getNotes().size() * 4 < mBaseChord.getDuration())
        {
            duration = 4;
        }
        else
        {
            duration = mBaseChord.getDuration() / mBaseChord.getNotes().size();
        }
        return duration;
    }

    @Override
    public ArrayList<Chord> getChords(DurationOffset remainingDuration)
    {
        ArrayList<Chord> chords = new ArrayList<Chord>();
        int duration = getDuration();
        ArrayList<PitchedNote> sorted = new ArrayList<PitchedNote>(mBaseChord.getNotes());
        // Notes are played in the reverse of PitchedNote's natural ordering.
        Collections.sort(sorted, Collections.reverseOrder());
        int maxDuration = remainingDuration.mWholeNumber;
        for (PitchedNote note : sorted)
        {
            PitchedNote shortNote = new PitchedNote(note);
            shortNote.setDuration(maxDuration);
            duration -= duration;
            chords.add(new Chord(shortNote));
        }
        return chords;
    }

    @Override
    public DurationOffset createNoteEvents(Score score, Bar bar, DurationOffset start, int channel, DurationOffset remainingDuration)
    {
        int duration = getDuration();
        // The absolute end time shared by every arpeggio note: the start plus the whole base
        // chord's duration.
        DurationOffset offset = new DurationOffset(start.add(mBaseChord.getDuration()));
        // Keeps the original start so the span covered by the staggered starts can be measured
        // after the loop.
        DurationOffset absTime = new DurationOffset(start);

        // Each note of the arpeggio starts later, but all end together
        for (Chord chord : getChords(remainingDuration))
        {
            putNoteStartEventsSimple(chord, score, bar, start, channel);
            putNoteEndEventsSimple(chord, score, offset, channel, remainingDuration);
            start = start.add(duration);
        }
        // The result is the number of notes times the step, not the chord length. For example, 3
        // notes with a step of 4 gives 12.
        DurationOffset total = start.subtract(absTime);

        return total;
    }

    /**
     * Unlike the base version, this does not add the chord's duration, so every note ends exactly
     * at absTime. The ends are note events with a velocity of 0.
     */
    @Override
    protected void putNoteEndEventsSimple(Chord chord, Score score, DurationOffset absTime, int channel,
                                          DurationOffset remainingDuration)
    {
        for (PitchedNote note : chord.getNotes())
        {
            mNoteEndEvents.add(new NoteEvent(getPitchAdjustment(note, score), 0, channel, absTime));
        }
    }
}
