/*
 * Collects the tie groups for a piece, built by refresh from tie markers: each marker's two ends
 * are resolved to pitched notes, and addNotes puts both into one group, merging existing groups so
 * that a chain of ties ends up as a single TieGroup. The start-tie and end-tie queries then read a
 * note's position within its group.
 */
package com.pelvidex.passacaglia.tie;

import com.pelvidex.passacaglia.address.AddressDirectory;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.address.LineMarkerEventCache;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.linemarker.LineMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.TieMarkerEvent;

import java.util.ArrayList;

/**
 * All the tiegroups on a piece
 */
public class TieRack extends WideEventMap {

  private ArrayList<TieGroup> mTieGroups = new ArrayList<>();

  public TieRack() {
    super();
  }

  public TieRack(TieRack src) {
    for (TieGroup tieGroup : src.mTieGroups) {
      mTieGroups.add(new TieGroup(tieGroup));
    }
  }

  public void addNotes(PitchedNote first, PitchedNote second) {
    // Looking up both notes first lets a tie that joins two existing chains fuse them rather than
    // start a third group.
    TieGroup group1 = getTieGroup(first.getEventAddress());
    TieGroup group2 = getTieGroup(second.getEventAddress());
    TieGroup tieGroup = consolidateGroups(group1, group2);
    if (tieGroup == null) {
      tieGroup = new TieGroup();
      mTieGroups.add(tieGroup);
    }
    tieGroup.addNote(first);
    tieGroup.addNote(second);
  }

  public TieGroup getTieGroup(EventAddress note) {
    // Lookup uses a SUBEVENT-granularity copy of the address and scans every group, so its cost
    // grows with the number of groups.
    note = new EventAddress(note, EventAddress.Granularity.SUBEVENT);
    for (TieGroup tieGroup : mTieGroups) {
      if (tieGroup.getNotes().get(note) != null) {
        return tieGroup;
      }
    }
    return null;
  }

  public TieGroup consolidateGroups(TieGroup group1, TieGroup group2) {
    if (group1 == null) {
      return group2;
    } else if (group2 != null) {
      group1.merge(group2);
      mTieGroups.remove(group2);
    }
    return group1;
  }

  public void shift(int start, int amount) {
    for (TieGroup tieGroup : mTieGroups) {
      tieGroup.shift(start, amount);
    }
  }

  public void refresh(LineMarkerEventCache lineMarkerEventCache) {
    mTieGroups.clear();
    for (LineMarkerEvent lineMarkerEvent : lineMarkerEventCache.getEvents()) {
      if (lineMarkerEvent instanceof TieMarkerEvent) {
        PitchedNote note1 = AddressDirectory.getInstance().getPitchedNote(lineMarkerEvent.getStart());
        PitchedNote note2 = AddressDirectory.getInstance().getPitchedNote(lineMarkerEvent.getEnd());
        // Markers whose ends don't resolve to pitched notes are skipped.
        if (note1 != null && note2 != null) {
          addNotes(note1, note2);
        }
      }
    }
  }

  public boolean noteIsStartTie(PitchedNote note) {
    TieGroup tieGroup = getTieGroup(note.getEventAddress());
    // A note in no group is neither a start nor an end; a note in the middle of a chain is both.
    return (tieGroup != null && !tieGroup.isLast(note));
  }

  public boolean noteIsEndTie(PitchedNote note) {
    TieGroup tieGroup = getTieGroup(note.getEventAddress());
    return (tieGroup != null && !tieGroup.isFirst(note));
  }
}
