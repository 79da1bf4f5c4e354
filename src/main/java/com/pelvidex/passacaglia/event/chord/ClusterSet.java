/*
 * Splits the sorted notes of a NotePositionMap into runs in which each neighbouring note sits at
 * most 16 units lower than the one before. Each run becomes a Cluster with its own
 * NotePositionMap, bounded by the run's first and last notes. The constructor does all the work,
 * and mClustered records whether any run holds more than one note.
 */
package com.pelvidex.passacaglia.event.chord;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.Cluster;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.pitch.Pitch;
import com.pelvidex.passacaglia.symbolarea.segment.central.NotePositionMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Data;

/**
 * A Chord broken down into clusters to make planning the drawing easier
 */
@Data
public class ClusterSet implements Serializable {

  protected EventAddress mEventAddress;

  protected ArrayList<Cluster> mClusters = new ArrayList<>();

  protected int mWidth;

  protected boolean mClustered = false;

  protected ArrayList<PitchedNote> mNotes;

  protected NotePositionMap mNotePositionMap;

  public ClusterSet() {
  }

  public ClusterSet(NotePositionMap notePositionMap) {
    mEventAddress = notePositionMap.getEventAddress();
    mNotes = notePositionMap.getNotes();
    mNotePositionMap = notePositionMap;
    setClusters(mNotes, mNotePositionMap);
  }

  /**
   * Each call to getCluster gets the unconsumed tail of the list, and the index then advances by
   * that cluster's size. For example, four notes splitting 2+2 give starting indices 0 and 2, and
   * the loop ends at 4.
   */
  protected void setClusters(ArrayList<PitchedNote> pitchedNotes, NotePositionMap notePositionMap) {
    mClusters = new ArrayList<>();
    int noteIdx = 0;
    // In the constructor this sorts mNotes itself, because the same list reference is passed in,
    // so the highest and lowest pitch getters read the sorted order.
    Collections.sort(pitchedNotes);
    while (noteIdx < pitchedNotes.size()) {
      Cluster cluster =
          getCluster(notePositionMap, pitchedNotes.subList(noteIdx, pitchedNotes.size()));
      mClusters.add(cluster);
      if (cluster.getSize() > 1) {
        mClustered = true;
      }
      noteIdx += cluster.getSize();
    }
  }

  /**
   * Adds notes while each one's y position is at most 16 past the previous note's, and stops at
   * the first larger gap. For positions 0, 16, 48 the step of 16 joins, but 48 > 32 breaks, giving
   * a cluster of two.
   */
  private Cluster getCluster(NotePositionMap notePositionMap, List<PitchedNote> notes) {
    Cluster cluster = new Cluster();
    cluster.addNote(notes.get(0));
    for (int i = 1; i < notes.size(); i++) {
      PitchedNote note = notes.get(i - 1);
      PitchedNote nextNote = notes.get(i);
      // A note missing from the position map gives a null Integer, which throws when it is unboxed
      // to int.
      int stepsFromTop = notePositionMap.getYPositions().get(note);
      int nextStepsFromTop = notePositionMap.getYPositions().get(nextNote);

      if (nextStepsFromTop > stepsFromTop + 16) {
        break;
      } else {
        cluster.addNote(nextNote);
      }
    }

    NotePositionMap clusterPositionMap =
        new NotePositionMap(notePositionMap, cluster.mPitchedNotes.get(0),
            cluster.mPitchedNotes.get(cluster.mPitchedNotes.size() - 1));
    cluster.setNotePositionMap(clusterPositionMap);
    return cluster;
  }

  /**
   * Reads the first entry of the list sorted in setClusters, and an empty list throws.
   */
  public Pitch getHighestPitch() {
    return mNotes.get(0).getPitch();
  }

  public Pitch getLowestPitch() {
    return mNotes.get(mNotes.size() - 1).getPitch();
  }
}
