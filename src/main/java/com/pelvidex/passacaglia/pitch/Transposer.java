/*
 * Shifts a range of bars by scale steps: for each bar column it derives the new key from the old
 * one, transposes the column's chords and every chord's notes through KeySignature, and records
 * the new key in a region map. The recorded keys are then written into the loaded score, and the
 * following bar's key is put back.
 */
package com.pelvidex.passacaglia.pitch;

import com.pelvidex.passacaglia.address.AddressDirectory;
import com.pelvidex.passacaglia.address.DurationRegionMap;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.address.EventAddressKey;
import com.pelvidex.passacaglia.event.DurationEvent;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.heirarchy.Voice;
import com.pelvidex.passacaglia.segmentation.BarColumn;
import com.pelvidex.passacaglia.store.Loader;

import java.util.Map;

public class Transposer {

    /**
     * Keys recorded per bar during transpose; it is never cleared, so entries persist across calls
     * on the same Transposer.
     */
    private DurationRegionMap<KeySignature> mKeyMap = new DurationRegionMap<>();

    /**
     * Transpose the score up or down
     *
     * @param startBar first bar to transpose
     * @param endBar   last bar
     * @param steps    number of steps to move
     */
    public void transpose(int startBar, int endBar, int steps) {
        // Both bounds are inclusive.
        for (int count = startBar; count <= endBar; count++) {
            transposeBarColumn(count, steps);
        }
        mergeKeyMap(endBar);
    }

    private void transposeBarColumn(int barNum, int steps) {
        BarColumn barColumn = AddressDirectory.getInstance().getBarColumn(new EventAddress(barNum));

        KeySignature oldKeySignature = barColumn.getKeySignature();

        KeySignature newKeySignature = oldKeySignature.getKeySignatureFromSteps(steps);

        // When the steps map the key onto itself, the column, its chords and its notes are all
        // left as they are.
        if (!oldKeySignature.equals(newKeySignature)) {
            // Order: the column's chords, then the key record, then each bar's notes, each using
            // the old key as the source.
            barColumn.transposeChords(oldKeySignature, newKeySignature, steps);
            putKey(newKeySignature, barColumn.getEventAddress());
            for (Bar bar : barColumn.getBars()) {
                transposeBar(bar, oldKeySignature, newKeySignature, steps);
            }

        }
    }

    private void putKey(KeySignature keySignature, EventAddress eventAddress) {
        KeySignature existingKeySignature = mKeyMap.getThingAt(eventAddress);
        // Skips writing when the map already reports this key at the address, avoiding duplicate
        // region entries.
        if (existingKeySignature == null || !existingKeySignature.equals(keySignature)) {
            mKeyMap.putThingAt(keySignature, eventAddress);
        }
    }

    /**
     * Merge the map of new key signatures into the main score
     *
     * @param endBar last bar of the transposed region
     */
    private void mergeKeyMap(int endBar) {

        Score score = Loader.getScore();
        KeySignature oldKeySignature = null;
        // Captures the key of the bar after the range before the merge and re-sets it afterwards
        // so the new keys end at endBar; skipped when endBar is the last bar.
        if (endBar < score.getNumBars() - 1) {
            oldKeySignature = score.getKeySignatureAt(endBar+1);
        }

        for (Map.Entry<EventAddressKey, KeySignature> entry : mKeyMap.getRegionMap().entrySet()) {
            Loader.getScore().setKeySignatureFrom(entry.getValue(), entry.getKey().mBarNum);
        }
        if (oldKeySignature != null) {
            Loader.getScore().setKeySignatureFrom(oldKeySignature, endBar+1);
        }
    }

    private void transposeBar(Bar bar, KeySignature oldKeySignature, KeySignature newKeySignature,
                              int steps) {
        for (int count = 0; count < bar.getNumVoices(); count++) {
            Voice voice = bar.getVoice(count);

            for (DurationEvent durationEvent : voice.getDurationEvents()) {
                // Only Chord events are transposed; other duration events pass unchanged.
                if (durationEvent instanceof Chord) {
                    transposeChord((Chord) durationEvent, oldKeySignature, newKeySignature, steps);
                }
            }
        }
    }

    private void transposeChord(Chord chord, KeySignature oldKeySignature,
                                KeySignature newKeySignature, int steps) {
        for (PitchedNote pitchedNote : chord.getNotes()) {
            // The pitch returned by the new key's transpose replaces the note's pitch.
            Pitch pitch = newKeySignature.transpose(pitchedNote.getPitch(), oldKeySignature, steps);

            pitchedNote.setPitch(pitch);
        }
    }
}
