/*
 * Holds one bar's voice: its duration events in a DurationEventMap and its grace groups in a
 * region map keyed by offset. The event address is built from the bar's address with this voice's
 * number set. The bar reference and the layout segments are transient: after deserialization
 * awaken must restore the bar before calls such as syncBarStaveNum, and setSegments must rebuild
 * the segments before isClustered. checkState requires the map's address to equal the voice
 * address.
 */
package com.pelvidex.passacaglia.heirarchy;

import com.pelvidex.passacaglia.InconsistentStateException;
import com.pelvidex.passacaglia.address.Addressable;
import com.pelvidex.passacaglia.address.DurationEventMap;
import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.address.DurationRegionMap;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.DurationEvent;
import com.pelvidex.passacaglia.event.Empty;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.Rest;
import com.pelvidex.passacaglia.event.Tuplet;
import com.pelvidex.passacaglia.grace.GraceGroup;
import com.pelvidex.passacaglia.segmentation.ColumnSlice;
import com.pelvidex.passacaglia.segmentation.VoiceSegment;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.TreeMap;

import lombok.Data;

@Data
public class Voice implements Serializable {

  private static final long serialVersionUID = -190081931815423965L;

  private int mNumber;

  /**
   * Null after deserialization until awaken supplies the bar.
   */
  private transient Bar mBar;

  protected DurationRegionMap<GraceGroup> mGraceGroupMap = new DurationRegionMap<>();

  private DurationEventMap mDurationEventMap;

  private EventAddress mEventAddress;

  /**
   * Keyed by each column slice's offset; lookups need an exact offset match.
   */
  private transient TreeMap<DurationOffset, VoiceSegment> mSegments =
      new TreeMap<DurationOffset, VoiceSegment>();

  public Voice() {

  }

  /**
   * The last argument is true for every voice except number 0.
   */
  public Voice(Bar bar, int voiceNum) {
    getParams(bar, voiceNum);
    mDurationEventMap = new DurationEventMap(mEventAddress, mBar.getTimeSignature(), voiceNum != 0);
  }

  /**
   * Takes the other voice's number and a copy of its events, then rewrites their bar and stave
   * numbers to match this bar.
   */
  public Voice(Bar bar, Voice otherVoice) {
    getParams(bar, otherVoice.getNumber());

    mDurationEventMap = pasteMap(otherVoice.getDurationEventMap());
  }

  private void getParams(Bar bar, int voiceNum) {
    mBar = bar;
    mNumber = voiceNum;
    mEventAddress = new EventAddress(bar.getEventAddress());
    mEventAddress.mVoiceNum = voiceNum;
  }

  protected DurationEventMap pasteMap(DurationEventMap source) {
    DurationEventMap map = new DurationEventMap(source);
    syncBarStaveNum(map);
    return map;
  }

  /**
   * Every value must implement Addressable or the cast throws ClassCastException; each item's
   * address gets this bar's number and stave id.
   */
  protected DurationRegionMap pasteMap(DurationRegionMap source) {
    DurationRegionMap map = new DurationRegionMap(source);
    for (Object obj : map.getValuesSorted()) {
      Addressable item = (Addressable) obj;
      item.getEventAddress().mBarNum = (mBar.getBarNum());
      item.getEventAddress().mStaveId = (mBar.getStaveId());
    }
    return map;
  }

  /**
   * Each Empty found becomes the new search offset, so Empty events are skipped. The result is
   * null once the map yields no further event.
   */
  public EventAddress getNextEvent(EventAddress startEvent) {
    DurationOffset offset = startEvent.mDurationOffset;
    DurationEvent next = null;
    while (next == null || next instanceof Empty) {
      next = mDurationEventMap.getNextEvent(offset);
      if (next != null) {
        // move past an Empty so the search advances
        offset = next.getEventAddress().mDurationOffset;
      } else {
        return null;
      }
    }
    return next.getEventAddress();
  }

  public DurationOffset getRealDuration(DurationEvent event) {
    return mDurationEventMap.getRealDuration(event);
  }

  /**
   * True only when the map has exactly one region and the event at 0 is a Rest, meaning one rest
   * fills the voice.
   */
  public boolean noNotes() {
    return mDurationEventMap.getMap().getRegionMap().size() == 1 && mDurationEventMap
        .getEventAt(0) instanceof Rest;
  }

  public ArrayList<Tuplet> getTuplets() {
    return mDurationEventMap.getTuplets();
  }

  public ArrayList<DurationEvent> getDurationEvents() {
    return mDurationEventMap.getBaseEvents();
  }

  /**
   * Rebuilds the voice address from the bar, then rewrites the events' bar and stave numbers, so
   * it should follow any change to the bar's number or stave id.
   */
  public void syncBarStaveNum() {
    getParams(mBar, mNumber);
    syncBarStaveNum(mDurationEventMap);
  }

  /**
   * Throws NullPointerException when no segment sits exactly at that offset, as happens before
   * setSegments or after deserialization.
   */
  public boolean isClustered(DurationOffset entryOffset) {
    VoiceSegment voiceSegment = mSegments.get(entryOffset);
    return voiceSegment.isClustered();
  }


  private void syncBarStaveNum(DurationEventMap map) {
    map.syncBarStaveNum(getBar().getBarNum(), getBar().getStaveId());
  }

  /**
   * Replaces all segments with one per slice; a later slice with the same offset overwrites an
   * earlier one.
   */
  public void setSegments(ArrayList<ColumnSlice> sliceList) {
    mSegments.clear();
    for (ColumnSlice slice : sliceList) {
      mSegments.put(slice.getDurationOffset(), new VoiceSegment(this, mEventAddress, slice));
    }
  }

  public void addEvent(DurationEvent event, DurationOffset offset) {
    mDurationEventMap.addEvent(event, offset);
  }

  public void addPitchedNote(PitchedNote note, DurationOffset offset) {
    mDurationEventMap.addPitchedNote(note, offset);
  }

  public void addRest(Rest rest, DurationOffset offset) {
    mDurationEventMap.addRest(rest, offset);
  }

  /**
   * Reuses the grace group at exactly the note's offset or creates one anchored at the note's
   * address; the note is added with its own duration.
   */
  public void addGraceNote(PitchedNote note) {
    GraceGroup graceGroup = mGraceGroupMap
        .getThingPreciselyAt(note.getEventAddress().getDurationOffset());
    if (graceGroup == null) {
      graceGroup = new GraceGroup(note.getEventAddress());
      addGraceGroup(graceGroup,
          note.getEventAddress().getDurationOffset());
    }
    graceGroup.addNote(note, note.getDuration());
  }

  public void addGraceGroup(GraceGroup group, DurationOffset offset) {
    mGraceGroupMap.putThingAt(group, offset);
  }

  public void addTuplet(Tuplet tuplet) {
    mDurationEventMap.addTuplet(tuplet);
  }


  public void deleteEvent(DurationEvent event) {
    mDurationEventMap.deleteEvent(event);
  }

  private void readObject(ObjectInputStream is) throws IOException, ClassNotFoundException {
    is.defaultReadObject();
    mSegments = new TreeMap<>();
  }

  public void awaken(Bar bar) {
    mBar = bar;
  }

  /**
   * Throws InconsistentStateException on an address mismatch before delegating the map's own
   * checks.
   */
  public void checkState() {
    if (!mDurationEventMap.getEventAddress().equals(mEventAddress)) {
      throw new InconsistentStateException(
          "Map event address " + mDurationEventMap.getEventAddress() +
          " !=  voice address " + mEventAddress);
    }
    mDurationEventMap.checkState();
  }
}
