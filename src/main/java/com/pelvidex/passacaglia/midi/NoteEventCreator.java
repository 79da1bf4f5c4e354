/*
 * Collects note-on and note-off events for chords and later writes them, sorted by time, into a
 * MidiByteArray. putNoteEvents first lets the ornament note groups create their events. If an
 * ornament was made and every group allows it, the highest note sounds for the time the ornaments
 * leave and the other notes sound for the whole chord. Tied notes start only on the first note of
 * their tie group and stop only on the last. Volume follows the DynamicMap, with the last dynamic
 * found carried on to later chords, and articulations shorten notes or raise their volume.
 */
package com.pelvidex.passacaglia.midi;

import com.pelvidex.passacaglia.Values;
import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.event.Articulation;
import com.pelvidex.passacaglia.event.Dynamic;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.heirarchy.Stave;
import com.pelvidex.passacaglia.midi.ornament.NoteGroupFactory;
import com.pelvidex.passacaglia.midi.ornament.OrnamentNoteGroup;
import com.pelvidex.passacaglia.tie.TieGroup;

import java.util.ArrayList;
import java.util.Collections;

public class NoteEventCreator
{

    /**
     * Start and end events are kept in separate lists and are never cleared here; writeEvents
     * merges them.
     */
    private ArrayList<NoteEvent> mNoteStartEvents;
    private ArrayList<NoteEvent> mNoteEndEvents;
    private DurationOffset mLastEvent;
    /**
     * Holds the volume of the last dynamic found. It starts at the default and changes only when
     * getDynamicAt returns a dynamic, so it carries over to later chords.
     */
    private int mCurrentDynamic;
    private DynamicMap mDynamicMap;

    /**
     * Bit flags that are combined into the value putOrnamentEvents returns.
     */
    private static final int ACTION_PLAY_REST_OF_CHORD = 1;
    private static final int ACTION_ORNAMENT_CREATED = 2;


    public NoteEventCreator(DynamicMap dynamicMap)
    {
        mNoteStartEvents = new ArrayList<>();
        mNoteEndEvents = new ArrayList<>();
        mLastEvent = null;
        mCurrentDynamic = Values.DEFAULT_VOLUME;
        mDynamicMap = dynamicMap;

    }

    /**
     * Runs the ornament groups one after another from absoluteTime, each starting where the
     * previous one ended and using the duration it left. The result holds
     * ACTION_PLAY_REST_OF_CHORD unless some group declines the chord, plus ACTION_ORNAMENT_CREATED
     * when any group exists. With no groups it returns ACTION_PLAY_REST_OF_CHORD alone and adds
     * nothing.
     */
    public int putOrnamentEvents(Chord chord, Score score, Bar bar, DurationOffset absoluteTime,
            int channel,
            DurationOffset duration)
    {
        int action = ACTION_PLAY_REST_OF_CHORD;
        DurationOffset runningTime = absoluteTime;
        DurationOffset runningDuration = new DurationOffset(duration);
        for (OrnamentNoteGroup ornamentNoteGroup : NoteGroupFactory.getNoteGroups(chord, bar,
                bar.getKeySignature(), mDynamicMap))
        {
            action |= ACTION_ORNAMENT_CREATED;
            DurationOffset length = ornamentNoteGroup.createNoteEvents(score, bar, runningTime,
                    channel,
                    runningDuration);
            // The remainder is reduced by each group's length in turn. A duration of 1 with a group
            // length of 1/4 leaves 3/4.
            runningDuration = runningDuration.subtract(length);
            runningTime = runningTime.add(length);

            mNoteStartEvents.addAll(ornamentNoteGroup.getNoteStartEvents());
            mNoteEndEvents.addAll(ornamentNoteGroup.getNoteEndEvents());
            if (!ornamentNoteGroup.playRestOfChord())
            {
                // One group that declines is enough to stop the rest of the chord from playing.
                action &= ~ACTION_PLAY_REST_OF_CHORD;
            }
        }
        // The leftover top note is played only when an ornament was made and no group declined the
        // chord.
        if (((action & ACTION_PLAY_REST_OF_CHORD) > 0) && ((action & ACTION_ORNAMENT_CREATED) > 0))
        {
            addNoteRemainder(chord, score, channel, absoluteTime, duration, runningDuration);
        }

        return action;
    }

    /**
     * Plays the highest note alone so that it ends exactly when the chord would end. Its start is
     * that end time minus the whole-number part of runningDuration: with absoluteTime 0, duration
     * 4 and runningDuration 3 it starts at 1 and ends at 4, before any articulation change.
     */
    private void addNoteRemainder(Chord chord, Score score, int channel,
            DurationOffset absoluteTime,
            DurationOffset duration, DurationOffset runningDuration)
    {
        PitchedNote topNote = new PitchedNote(chord.getHighest());
        Chord chordToPlay = new Chord(topNote);
        chordToPlay.setDuration(runningDuration.mWholeNumber);
        DurationOffset noteEndTime = absoluteTime.add(duration);
        DurationOffset noteStartTime = noteEndTime.subtract(runningDuration.mWholeNumber);
        putNoteStartEvents(chordToPlay, score, noteStartTime, channel);
        putNoteEndEvents(chordToPlay, score, noteStartTime, channel, runningDuration);
    }

    public void putNoteEvents(Chord chord, Score score, Bar bar, DurationOffset absoluteTime,
            int channel)
    {
        DurationOffset duration = bar.getRealDuration(chord);
        int action = putOrnamentEvents(chord, score, bar, absoluteTime, channel, duration);
        if ((action & ACTION_PLAY_REST_OF_CHORD) != 0)
        {
            if ((action & ACTION_ORNAMENT_CREATED) != 0)
            {
                // If we've played an ornament we can't just play the whole chord
                // because the ornament note events will still be running unless the chord contains
                // the highest note

                Chord newChord = new Chord(chord);
                // The top note is dropped because addNoteRemainder has already played it after the
                // ornament.
                newChord.removeTopNote();
                chord = newChord;
            }
            putNoteStartEvents(chord, score, absoluteTime, channel);
            putNoteEndEvents(chord, score, absoluteTime, channel, duration);
        }
    }

    /**
     * getVolume is called once for each note that starts, and each call may update
     * mCurrentDynamic.
     */
    private void putNoteStartEvents(Chord chord, Score score, DurationOffset absoluteTime,
            int channel)

    {
        for (PitchedNote note : chord.getNotes())
        {
            if (startNote(note, score))
            {
                mNoteStartEvents.add(
                        new NoteEvent(getPitchAdjustment(note, score),
                                getVolume(chord), channel, absoluteTime));
            }
        }
    }

    /**
     * Each end time is the start time plus the duration after articulation, so staccato and the
     * like end a note early but never late.
     */
    private void putNoteEndEvents(Chord chord, Score score, DurationOffset absoluteTime,
            int channel, DurationOffset duration)
    {
        for (PitchedNote note : chord.getNotes())
        {
            if (stopNote(note, score))
            {
                mNoteEndEvents.add(
                        new NoteEvent(getPitchAdjustment(note, score), 0, channel,
                                absoluteTime.add(getDuration(duration, chord))));
            }
        }
    }

    /**
     * Sorts all stored events together and writes each with its delta from the previous one,
     * starting from lastEvent. runningStatus is set to true after the first write, so only the
     * first event uses the flag passed in. Returns the sum of the lengths reported by
     * writeNoteStartEvent and stores the final time for getLastEvent.
     */
    public int writeEvents(Stave stave, MidiByteArray midiByteArray, DurationOffset lastEvent,
            boolean runningStatus)
    {
        int length = 0;
        ArrayList<NoteEvent> allEvents = new ArrayList<>();
        allEvents.addAll(mNoteStartEvents);
        allEvents.addAll(mNoteEndEvents);
        Collections.sort(allEvents);
        DurationOffset lastTime = new DurationOffset(lastEvent);
        for (NoteEvent noteEvent : allEvents)
        {
            DurationOffset delta = noteEvent.mTimeStamp.subtract(lastTime);
            length += midiByteArray.writeNoteStartEvent(stave, noteEvent, delta, runningStatus);
            lastTime = noteEvent.mTimeStamp;
            runningStatus = true;
        }

        mLastEvent = lastTime;
        return length;
    }

    public DurationOffset getLastEvent()
    {
        return mLastEvent;
    }

    /**
     * An untied note always starts; a tied note starts only as the first note of its tie group, so
     * the tie sounds as one long note.
     */
    boolean startNote(PitchedNote note, Score score)
    {
        TieGroup tieGroup = score.getTieRack().getTieGroup(note.getEventAddress());
        return tieGroup == null ? true : tieGroup.isFirst(note);
    }

    /**
     * Matches startNote: a tied note stops only as the last note of its group.
     */
    boolean stopNote(PitchedNote note, Score score)
    {
        TieGroup tieGroup = score.getTieRack().getTieGroup(note.getEventAddress());
        return tieGroup == null ? true : tieGroup.isLast(note);
    }

    /**
     * Adds the stave's octave adjustment at this address, counted in octaves and converted to
     * semitones, to the note's MIDI value.
     */
    protected int getPitchAdjustment(PitchedNote note, Score score)
    {
        Stave stave = score.getStave(note.getEventAddress().mStaveId);
        int adjustment = note.getPitch().getMidiVal() + stave
                .getOctaveAdjustment(note.getEventAddress()) * Values.SEMITONES_IN_SCALE;
        return adjustment;
    }

    private DurationOffset getDuration(DurationOffset length, Chord chordEvent)
    {
        length = adjustLengthForArticulation(length, chordEvent);
        return length;

    }

    protected int getVolume(Chord chordEvent)
    {
        Dynamic dynamic = mDynamicMap.getDynamicAt(chordEvent.getEventAddress());
        if (dynamic != null)
        {
            mCurrentDynamic = dynamic.getDynamicType().getVolume();
        }
        return adjustVolumeForArticulation(mCurrentDynamic, chordEvent);
    }

    /**
     * Articulations apply in order and build on each other: staccato halves the length, spiccato
     * quarters it and tenuto takes three quarters, so staccato plus tenuto leaves 3/8. Other types
     * leave the length as it is.
     */
    private DurationOffset adjustLengthForArticulation(DurationOffset length, Chord chordEvent)
    {
        DurationOffset newLength = length;
        for (Articulation articulation : chordEvent.getArticulations())
        {
            switch (articulation.getArticulationType())
            {
                case STACCATO:
                    newLength = newLength.divide(2);
                    break;
                case SPICCATO:
                    newLength = newLength.divide(4);
                    break;
                case TENUTO:
                    newLength = newLength.multiply(new DurationOffset(0, 3, 4));
                    break;
            }
        }
        return newLength;
    }

    /**
     * Marcato multiplies by 1.5 and accent by 1.25, cutting off fractions at each step; both
     * together take 80 to 120 and then to 150.
     */
    private int adjustVolumeForArticulation(int volume, Chord chordEvent)
    {
        int newVolume = volume;
        for (Articulation articulation : chordEvent.getArticulations())
        {
            switch (articulation.getArticulationType())
            {
                case MARCATO:
                    newVolume = (int) (newVolume * 1.5);
                    break;
                case ACCENT:
                    newVolume = (int) (newVolume * 1.25);
                    break;
            }
        }

        return newVolume;
    }

}
