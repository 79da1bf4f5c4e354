/*
 * Records, for each note letter, where in the score an accidental takes effect, so that later
 * notes can be checked for whether they need an accidental drawn. One DurationRegionMap per
 * NoteLetter holds AccidentalMapKey entries, each with the accidental types, start address and a
 * bitmask of octaves. putAccidentals and putAccidental add or extend keys only when insertRequired
 * finds that the note differs from what already prevails. getAccidentalForDrawing and
 * getAccidentalForPlacement read the same maps back against a key signature. Clearing a bar with
 * clearMapsForBar before putting its events again keeps that bar's old keys from affecting the new
 * decisions.
 */
package com.pelvidex.passacaglia.accidental;

import com.pelvidex.passacaglia.address.DurationEventMap;
import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.address.DurationRegionMap;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.address.EventAddressKey;
import com.pelvidex.passacaglia.event.DurationEvent;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.pitch.KeySignature;
import com.pelvidex.passacaglia.pitch.NoteLetter;
import com.pelvidex.passacaglia.pitch.Pitch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import lombok.AllArgsConstructor;
import lombok.Data;

public class AccidentalMapper implements Serializable {

    private static final long serialVersionUID = -8524260408827318482L;

    // Maps are keyed by note letter rather than by pitch

    private HashMap<NoteLetter, DurationRegionMap<AccidentalMapKey>> mNoteMaps = new HashMap<>();

    public AccidentalMapper() {
        for (NoteLetter letter : NoteLetter.values()) {
            mNoteMaps.put(letter, new DurationRegionMap<AccidentalMapKey>());
        }
    }

    /**
     * Removes every key listed for barNum from all letter maps; keys in other bars, including the
     * previous bar that insertRequired looks at, are kept.
     */
    public void clearMapsForBar(int barNum) {

        for (NoteLetter letter : NoteLetter.values()) {
            DurationRegionMap<AccidentalMapKey> map = getMap(letter);
            for (EventAddressKey key : map.getKeysForBar(barNum)) {
                map.removeThingAt(key);
            }

        }

    }

    public void putAccidentals(DurationEventMap thingsForBar, KeySignature keySignature) {
        // Only Chord base events are read, one putAccidental per note; any other event type in the
        // bar adds nothing.
        for (DurationEvent thing : thingsForBar.getBaseEvents()) {
            if (thing instanceof Chord) {
                for (PitchedNote note : ((Chord) thing).getNotes()) {
                    putAccidental(note.getPitch(), note.getEventAddress(), keySignature);
                }
            }
        }

    }

    public void putAccidental(Pitch pitch, EventAddress address, KeySignature keySignature) {

        DurationRegionMap<AccidentalMapKey> map = getMap(pitch.getNoteName().mNoteLetter);

        // The key returned here is handed to insertRequired as the preceding key, even when it
        // starts in an earlier bar.
        AccidentalMapKey existing = map.getThingAt(address);

        if (insertRequired(existing, address, pitch, keySignature)) {
            putAccidental(map, pitch, address);
        }

    }

    /**
     * Extends a key that starts exactly at address, or else creates a new one there, so notes at
     * the same address share one key.
     */
    private void putAccidental(DurationRegionMap<AccidentalMapKey> map, Pitch pitch, EventAddress
            address) {

        AccidentalMapKey exactSpotKey = map.getThingPreciselyAt(address);

        if (exactSpotKey != null) {
            // Sets the bit for this octave; a key with octave 4 (16) gets octave 5 added as 32,
            // giving 48.
            exactSpotKey.mOctaveMap |= (1 << pitch.getOctave());
        } else {
            AccidentalMapKey key =
                    new AccidentalMapKey(pitch.getNoteName().mNoteLetter, pitch.getAccidental(),
                            address,
                            pitch.getOctave());

            map.putThingAt(key, address);
        }

    }

    /**
     * Chooses by the preceding key's bar: for a note in bar 10, a key in bar 8 or none is handled
     * by the first branch, a key in bar 9 by the second, and a key in bar 10 by the last.
     */
    public boolean insertRequired(AccidentalMapKey precedingKey, EventAddress address, Pitch pitch,
            KeySignature keySignature) {

        boolean insertionRequired = true;
        if (precedingKey == null || precedingKey.mStart.mBarNum < address.mBarNum - 1) {
            // No preceding key in this bar or the previous one
            if (isInKeySignature(pitch, keySignature)) {
                insertionRequired = false;
            }
        } else if (precedingKey.mStart.mBarNum == address.mBarNum - 1) {
            // preceding key exists but is in the bar immediately previous
            if (isInKeySignature(precedingKey, keySignature)
                    && isInKeySignature(pitch, keySignature)) {
                insertionRequired = false;
            }
        } else {
            // Skipped only when the same accidental was already recorded for this exact octave in
            // this bar.
            if (precedingKey.mAccidentalTypes.contains(pitch.getAccidental())
                    && (precedingKey.mOctaveMap & (1 << pitch.getOctave())) != 0) {

                insertionRequired = false;
                return insertionRequired;
            }

        }

        return insertionRequired;

    }

    public AccidentalType getAccidentalForDrawing(Pitch pitch, EventAddress address,
            KeySignature keySignature) {

        DurationRegionMap<AccidentalMapKey> map = getMap(pitch.getNoteName().mNoteLetter);

        // A key starting exactly at the note's address means the note itself set the accidental,
        // so its own accidental is drawn.
        AccidentalMapKey previousKey = map.getThingPreciselyAt(address);

        AccidentalMapKey prevailingKey = map.getThingAt(address);

        if (previousKey == null) {
            // Null means no accidental symbol; a key older than the start of the previous bar is
            // ignored, leaving only the key signature to decide.
            if (prevailingKey == null || !isInRange(address, prevailingKey.mStart)) {
                return handleOutOfRange(pitch, keySignature);
            } else {
                return handleInRange(prevailingKey, pitch, address, keySignature);
            }
        } else {
            return pitch.getAccidental();
        }

    }

    public AccidentalType getAccidentalForPlacement(Pitch pitch, EventAddress address,
            KeySignature keySignature) {

        DurationRegionMap<AccidentalMapKey> map = getMap(pitch.getNoteName().mNoteLetter);

        AccidentalMapKey prevailingKey = map.getThingAt(address);

        // Only a key starting in the same bar overrides the key signature here; the first recorded
        // type is returned.
        if (prevailingKey == null || prevailingKey.mStart.mBarNum != address.mBarNum) {
            return keySignature.getAccidental(pitch.getNoteName().mNoteLetter);
        }

        return prevailingKey.mAccidentalTypes.get(0);

    }

    private AccidentalType handleOutOfRange(Pitch pitch, KeySignature keySignature) {

        if (isInKeySignature(pitch, keySignature)) {
            return null;
        } else {
            return pitch.getAccidental();
        }

    }

    /**
     * Draws the note's accidental if it differs from the key's types, if the key is from the
     * previous bar and the note is outside the key signature, or if the key is in this bar but not
     * for this octave; e.g. a sharp key with mask 16 and a sharp note in octave 5 (bit 32) is
     * drawn.
     */
    private AccidentalType handleInRange(AccidentalMapKey prevailingKey, Pitch pitch,
            EventAddress address, KeySignature keySignature) {

        AccidentalType returnValue = null;
        if (!prevailingKey.mAccidentalTypes.contains(pitch.getAccidental())) {
            returnValue = pitch.getAccidental();
        } else if (prevailingKey.mStart.mBarNum != address.mBarNum) {
            if (!isInKeySignature(pitch, keySignature)) {
                returnValue = pitch.getAccidental();
            }
        } else {
            if ((prevailingKey.mOctaveMap & 1 << pitch.getOctave()) == 0) {
                returnValue = pitch.getAccidental();
            }
        }

        return returnValue;
    }

    private boolean isInKeySignature(Pitch pitch, KeySignature keySignature) {
        return (keySignature.getAccidental(pitch.getNoteName().mNoteLetter) ==
                pitch.getAccidental());
    }

    private boolean isInKeySignature(AccidentalMapKey accidentalMapKey, KeySignature keySignature) {
        return (accidentalMapKey.mAccidentalTypes.contains(
                keySignature.getAccidental(accidentalMapKey.mNoteLetter)));

    }

    /**
     * For a note in bar 10, any key starting at bar 9 offset 0 or later is in range.
     */
    private boolean isInRange(EventAddress indicatedRegionStart, EventAddress prevailingAccidental) {
        EventAddress firstBarStart = getStartLastBar(indicatedRegionStart);
        return prevailingAccidental.compareTo(firstBarStart) >= 0;
    }

    private EventAddress getStartLastBar(EventAddress indicatedRegionStart) {
        // New address from the given one, moved to offset 0 of the bar before it.
        EventAddress lastBarStart = new EventAddress(indicatedRegionStart);
        lastBarStart.mBarNum = indicatedRegionStart.mBarNum - 1;
        lastBarStart.mDurationOffset = new DurationOffset(0);
        return lastBarStart;
    }

    private DurationRegionMap<AccidentalMapKey> getMap(NoteLetter letter) {
        return mNoteMaps.get(letter);
    }

    @Data
    @AllArgsConstructor
    private class AccidentalMapKey implements Serializable {
        private static final long serialVersionUID = 8043746157622887985L;
        public NoteLetter mNoteLetter;
        public ArrayList<AccidentalType> mAccidentalTypes;
        public EventAddress mStart;
        /**
         * Bit n set means octave n is covered; Java masks an int shift distance to five bits, so
         * octaves must stay below 32 to get distinct bits.
         */
        public int mOctaveMap;

        public AccidentalMapKey(NoteLetter noteLetter, AccidentalType accidentalType,
                EventAddress start, int octave) {
            mNoteLetter = noteLetter;
            mAccidentalTypes = new ArrayList<>();
            mAccidentalTypes.add(accidentalType);
            mStart = start;
            mOctaveMap |= 1 << octave;
        }
    }

}
