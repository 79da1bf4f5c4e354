/*
 * Keeps one stave's clef changes, keyed by event address, together with an accidental mapper and
 * octave and long-trill lookups built from line markers. Bars are not held here: getBar and
 * getBars fetch them from the score's bar columns by mId, so mId must match the index
 * BarColumn.getBar expects. The octave and long-trill maps are transient and hold nothing until
 * refresh, or refreshOctaves and refreshLongTrills, runs with a marker cache. setId rebuilds the
 * stave-level event address, while incrementId changes only mId.
 */
package com.pelvidex.passacaglia.heirarchy;

import com.pelvidex.passacaglia.accidental.AccidentalMapper;
import com.pelvidex.passacaglia.address.Addressable;
import com.pelvidex.passacaglia.address.DurationRegionMap;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.address.LineMarkerEventCache;
import com.pelvidex.passacaglia.clef.Clef;
import com.pelvidex.passacaglia.representation.StaveSpace;
import com.pelvidex.passacaglia.representation.SystemSpace;
import com.pelvidex.passacaglia.segmentation.BarColumn;
import com.pelvidex.passacaglia.symbolcreator.stavetransient.PreStaveSymbolCreator;
import com.pelvidex.passacaglia.tie.LongTrillMap;
import com.pelvidex.passacaglia.tie.OctaveMap;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

@Data
public class Stave implements Serializable, Addressable {

  private static final long serialVersionUID = -8681603954480588540L;

  /**
   * Transient, so it is null after deserialization until set again, and getBar needs it.
   */
  protected transient Score mScore;

  protected Part mPart;

  protected int mId;

  protected EventAddress mEventAddress = new EventAddress();

  protected AccidentalMapper mAccidentalMapper = new AccidentalMapper();

  protected DurationRegionMap<Clef> mClefMap = new DurationRegionMap<>();

  /**
   * Transient like the trill map; readObject rebuilds it empty and only refreshOctaves fills it.
   */
  protected transient OctaveMap mOctaveMap = new OctaveMap();

  /**
   * Transient and rebuilt empty in readObject; it holds data only after refreshLongTrills or
   * refresh.
   */
  protected transient LongTrillMap mLongTrillMap = new LongTrillMap();


  public Stave() {

  }

  /**
   * The clef goes in the start slot 0 of the clef map, which is the slot getClef reads and setClef
   * writes.
   */
  public Stave(Score score, Part part, Clef clef) {
    mScore = score;
    mPart = part;
    mClefMap.putThingAtStart(clef, 0);
  }

  @Override
  public EventAddress getEventAddress() {
    return mEventAddress;
  }

  /**
   * Builds new part, address and clef-map objects from this stave's, but shares the score. The
   * accidental mapper and the octave and trill maps come fresh from the field initializers, so the
   * copy needs a refresh before octave or trill lookups.
   */
  public Stave copy() {
    Stave stave = new Stave();
    stave.mScore = mScore;
    stave.mPart = new Part(mPart);
    stave.mId = mId;
    stave.mEventAddress = new EventAddress(mEventAddress);
    stave.mClefMap = new DurationRegionMap<>(mClefMap);
    return stave;
  }

  public void setClef(Clef clef) {
    mClefMap.putThingAtStart(clef, 0);
  }

  public void setClefFrom(Clef clef, EventAddress start) {
    mClefMap.putThingAt(clef, start);
  }

  public Clef getClefAt(EventAddress address) {
    return mClefMap.getThingAt(address);
  }

  public boolean isClefAt(EventAddress em) {
    return mClefMap.getThingPreciselyAt(em) != null;
  }

  /**
   * True when the next bar starts with a clef of another class, so this bar is the last one before
   * a change. Example: treble in effect and bass placed at bar 4 gives treble before bar 4 and
   * bass at bar 4, so barNum 3 returns true. It returns false when no clef is found at barNum + 1.
   */
  public boolean barIsPreClef(int barNum) {
    Clef barClef = mClefMap.getThingPrevious(new EventAddress(barNum + 1));
    Clef nextClef = getClefAt(new EventAddress(barNum + 1));
    return nextClef != null && barClef.getClass() != nextClef.getClass();
  }

  /**
   * The same comparison one bar earlier: true when this bar's clef differs in class from the clef
   * in effect before it. It is false when there is no earlier clef, as at the first bar.
   */
  public boolean barIsNewClef(int barNum) {
    Clef barClef = getClefAt(new EventAddress(barNum));
    Clef lastClef = mClefMap.getThingPrevious(new EventAddress(barNum));
    return lastClef != null && barClef.getClass() != lastClef.getClass();
  }


  public Bar getBar(int barNum) {
    return mScore.getBarColumn(barNum).getBar(mId);
  }

  /**
   * Reads the given score rather than mScore and returns one bar per bar column, in column order.
   */
  public ArrayList<Bar> getBars(Score score) {
    ArrayList<Bar> bars = new ArrayList<>();
    for (BarColumn barColumn : score.getBarColumns()) {
      bars.add(barColumn.getBar(mId));
    }
    return bars;
  }

  public DurationRegionMap<Clef> getClefMap() {
    return mClefMap;
  }

  /**
   * Stores a new map built from the argument rather than the argument itself.
   */
  public void setClefMap(DurationRegionMap<Clef> clefMap) {
    mClefMap = new DurationRegionMap<>(clefMap);
  }

  public Clef getClef() {
    return mClefMap.getThingAtStart(0);
  }

  public void refreshOctaves(LineMarkerEventCache cache) {
    mOctaveMap.refresh(getOwnMarkers(cache));
  }

  public void refreshLongTrills(LineMarkerEventCache cache) {
    mLongTrillMap.refresh(getOwnMarkers(cache));
  }

  /**
   * The markers that start on this stave, from every bar.
   */
  private LineMarkerEventCache getOwnMarkers(LineMarkerEventCache cache) {
    LineMarkerEventCache ownMarkers = new LineMarkerEventCache();
    // Bars 0 to Integer.MAX_VALUE for this stave's id, wrapped in a new cache so the maps see only
    // this stave's markers.
    ownMarkers.setEvents(cache.getLineMarkerEvents(0, Integer.MAX_VALUE, mId));
    return ownMarkers;
  }

  public boolean isLongTrillAt(EventAddress into) {
    return mLongTrillMap.getObject(into);
  }

  public int getOctaveAdjustment(EventAddress into) {
    return mOctaveMap.getObject(into);
  }

  /**
   * The address becomes (0, id) at STAVE granularity, so it names the whole stave; StaveSet calls
   * this whenever it renumbers.
   */
  public void setId(int id) {
    mId = id;
    mEventAddress = new EventAddress(0, mId);
    mEventAddress.mGranularity = EventAddress.Granularity.STAVE;
  }

  public void incrementId(int inc) {
    mId += inc;
  }

  public StaveSpace createStaveSpace(SystemSpace systemSpace, int staveYOffset, int allStaveNum) {
    return new StaveSpace(this, systemSpace, staveYOffset, allStaveNum);
  }

  public PreStaveSymbolCreator getPreStaveSymbolCreator() {
    return new PreStaveSymbolCreator(this);
  }

  /**
   * For a plain stave this is a one-element list, so StaveSet counts it as one simple stave with
   * one id.
   */
  public ArrayList<Stave> getStaves() {
    ArrayList<Stave> list = new ArrayList<>();
    list.add(this);
    return list;
  }

  public void refresh(LineMarkerEventCache cache) {
    refreshOctaves(cache);
    refreshLongTrills(cache);
  }

  /**
   * Default deserialization leaves transient fields null, so both maps are rebuilt empty here;
   * mScore stays null.
   */
  private void readObject(ObjectInputStream is) throws IOException, ClassNotFoundException {
    is.defaultReadObject();
    mOctaveMap = new OctaveMap();
    mLongTrillMap = new LongTrillMap();
  }
}
