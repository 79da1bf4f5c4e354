/*
 * Gathers the notes of several chords sharing one clef into a single list, sorted by PitchedNote's
 * natural order. It also has fields for each note's vertical position and the extreme positions,
 * and the constructor does all the building.
 */
package com.pelvidex.passacaglia.event.chord;

import com.pelvidex.passacaglia.clef.Clef;
import com.pelvidex.passacaglia.event.PitchedNote;

import java.util.ArrayList;
import java.util.Collections;

import lombok.Data;

@Data
public class ChordGeography {
  private ArrayList<Chord> mChords;
  private Clef mClef;
  private ArrayList<Integer> mYPositions;
  private ArrayList<PitchedNote> mNotes = new ArrayList<>();
  private int mHighestTadpoleY;
  private int mLowestTadpoleY;

  public ChordGeography(ArrayList<Chord> chords, Clef clef) {
    mChords = chords;
    mClef = clef;
    createGeography();
  }

  private void createGeography() {
    for (Chord chord : mChords) {
      mNotes.addAll(chord.getNotes());
    }
    // Notes from different chords end up interleaved in one ordering, so a note's index here no
    // longer tells which chord it came from.
    Collections.sort(mNotes);
  }

  private void resolveNotePositions() {
    for (PitchedNote pitchedNote : mNotes) {
      int yPos = mClef.stepsBelowTop(pitchedNote.getPitch()) * 16;
      mYPositions.add(yPos);
    }
    mHighestTadpoleY = mYPositions.get(0);
    mLowestTadpoleY = mYPositions.get(mYPositions.size() - 1);
  }
}
