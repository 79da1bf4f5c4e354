/*
 * Holds the notes of one tied chain keyed by event address, so TreeMap order puts the first and
 * last tied notes at its ends, and keeps mDuration equal to the sum of their durations as notes
 * are added, removed or merged.
 */
package com.pelvidex.passacaglia.tie;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.PitchedNote;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * A group of notes connected by tie lines and representing a single note
 */
public class TieGroup implements Serializable {

    private static final long serialVersionUID = -937241394929512962L;

    private TreeMap<EventAddress, Integer> mNotes = new TreeMap<>();
    private int mDuration = 0;

    public TieGroup() {
    }

    public TieGroup(TieGroup src) {
        mNotes = new TreeMap<>(src.mNotes);
        mDuration = src.mDuration;
    }

    public void addNote(PitchedNote note) {
        Integer previous = mNotes.put(note.getEventAddress(), note.getDuration());
        // Subtracting any previous duration stored for the same address stops a re-added note from
        // being counted twice: adding notes of 32 and 16 gives 48, and re-adding the 32 note
        // leaves 48.
        mDuration += note.getDuration() - (previous == null ? 0 : previous);
    }

    public void removeNote(EventAddress note) {
        // The address must already be in the group, since a missing key yields null and unboxing
        // it throws.
        int duration = mNotes.get(note);
        mDuration -= duration;
        mNotes.remove(note);
    }

    public TreeMap<EventAddress, Integer> getNotes() {
        return mNotes;
    }

    public void merge(TieGroup tieGroup) {
        for (Map.Entry<EventAddress, Integer> entry : tieGroup.getNotes().entrySet()) {
            Integer previous = mNotes.put(entry.getKey(), entry.getValue());
            mDuration += entry.getValue() - (previous == null ? 0 : previous);
        }
    }

    public int getDuration() {
        return mDuration;
    }

    public boolean isFirst(PitchedNote note) {
        return note.getEventAddress().equals(mNotes.firstKey());
    }

    public boolean isLast(PitchedNote note) {
        return note.getEventAddress().equals(mNotes.lastKey());
    }

    public void shift(int start, int amount) {
        for (EventAddress address : mNotes.keySet()) {
            if (address.mBarNum >= start) {
                address.mBarNum += amount;
            }
        }
    }
}
