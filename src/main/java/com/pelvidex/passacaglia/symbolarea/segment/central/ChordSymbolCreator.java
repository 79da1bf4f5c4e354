/*
 * Builds every drawable symbol for one segment of a staff: chord noteheads, rests, stems, ledger
 * lines, dots, articulations, dynamics, ornaments and fermatas. The constructor turns each Chord
 * among the segment's duration events into a ChordInfo and lays out their horizontal positions.
 * createSymbols then runs the per-kind creators in a fixed order, appending each batch both to one
 * symbol list and to a fresh EventPositionDirectory. Later steps depend on earlier ones: tadpole
 * creation fills in note x positions, and the per-voice lists built from tadpoles, rests and stems
 * give the vertical extents used for articulations and rest placement. Dynamics and fermatas are
 * then placed against the directory once it holds the earlier symbols.
 */
package com.pelvidex.passacaglia.symbolarea.segment.central;

import com.pelvidex.passacaglia.Util;
import com.pelvidex.passacaglia.clef.Clef;
import com.pelvidex.passacaglia.event.DurationEvent;
import com.pelvidex.passacaglia.event.StemDirection;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.event.chord.ClusterSet;
import com.pelvidex.passacaglia.geography.ChordXPosition;
import com.pelvidex.passacaglia.geography.ChordXPositioner;
import com.pelvidex.passacaglia.geography.ChordYPosition;
import com.pelvidex.passacaglia.geography.DynamicExpressionPosition;
import com.pelvidex.passacaglia.pagedirectory.EventPositionDirectory;
import com.pelvidex.passacaglia.symbol.RestSymbol;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbolarea.segment.SegmentDescriptor;

import java.util.ArrayList;
import java.util.HashMap;

public class ChordSymbolCreator {

  protected ChordXPosition mChordXPosition = null;
  protected ChordYPosition mChordYPosition = null;

  private EventPositionDirectory mLocalEventPositionDirectory;

  private DynamicExpressionPosition mDynamicExpressionPosition = null;

  /**
   * Noteheads, stems and rests gathered by voice number; the constructor creates lists only for
   * voices 0 and 1, and these lists are what getHighestY and getLowestY measure.
   */
  private HashMap<Integer, ArrayList<Symbol>> mSymbolsForVoice = new HashMap<>();

  private ArrayList<ChordInfo> mChordInfos;

  /**
   * Rests are held apart from mSymbols until adjustRests, so in multi-voice segments they can be
   * moved before being added.
   */
  private ArrayList<Symbol> mRestSymbols = new ArrayList<>();

  protected ArrayList<Symbol> mSymbols = new ArrayList<>();

  protected SegmentDescriptor mSegmentDescriptor;

  public ChordSymbolCreator(SegmentDescriptor segmentDescriptor) {
    mSegmentDescriptor = segmentDescriptor;
    // Only Chord events become ChordInfos; rests are built separately from the full event list in
    // createRestSymbols.
    mChordInfos =
        createChordInfo(mSegmentDescriptor.getDurationEvents(), mSegmentDescriptor.getClef());
    // Null when the segment has no chords; getWidth and createLedgerLines check for that case.
    mChordXPosition = createChordXPosition(mSegmentDescriptor.isClusterShifted(), mChordInfos);
    mSymbolsForVoice.put(0, new ArrayList<>());
    mSymbolsForVoice.put(1, new ArrayList<>());
  }

  /**
   * Each call starts a new EventPositionDirectory, and the steps below rely on running in this
   * order.
   */
  public ArrayList<Symbol> createSymbols() {
    mLocalEventPositionDirectory = new EventPositionDirectory();
    // Must run first: it stores each chord's note x positions in its NotePositionMap, which
    // getXForArticulation reads later.
    createTadpoleSymbols(mLocalEventPositionDirectory);
    // Rests only go into the per-voice lists here; they join mSymbols and the directory in
    // adjustRests.
    createRestSymbols(mLocalEventPositionDirectory);
    createStemSymbols(mLocalEventPositionDirectory);
    createLedgerLines(mLocalEventPositionDirectory);
    createDotSymbols(mLocalEventPositionDirectory);
    // Computed once tadpoles, rests and stems are in the per-voice lists, and before
    // articulations, which use it to clear all voices when several share the staff; ledger lines
    // and dots are not in those lists, so they do not affect it.
    mChordYPosition = createChordYPosition();
    createArticulationSymbols(mChordInfos, mChordYPosition, mSegmentDescriptor.getNumVoices(),
        mLocalEventPositionDirectory);
    adjustRests(mLocalEventPositionDirectory);
    // Dynamics come after articulations and rests are in the directory, because
    // DynamicSymbolCreator takes its y values from the directory's top and bottom.
    mDynamicExpressionPosition = createDynamicSymbols(mLocalEventPositionDirectory);
    createOrnamentSymbols(mChordYPosition, mLocalEventPositionDirectory);
    // The fermata is created last, so the directory it reads from already holds the ornaments.
    createFermataSymbols(mChordYPosition, mLocalEventPositionDirectory);
    return mSymbols;
  }

  public int getWidth() {
    // With no chords there is no ChordXPosition, so a fixed width of 32 is reported.
    return mChordXPosition != null ? mChordXPosition.getWidth() : 32;
  }

  public ChordXPosition getChordXPosition() {
    return mChordXPosition;
  }

  public ChordYPosition getChordYPosition() {
    return mChordYPosition;
  }

  public DynamicExpressionPosition getDynamicExpressionPosition() {
    return mDynamicExpressionPosition;
  }

  public ArrayList<ChordInfo> getChordInfos() {
    return mChordInfos;
  }

  /**
   * Each ChordInfo is filled in this order because each part is built from the one before: the
   * note y map for the clef, then the cluster grouping of those notes, then the stem descriptor
   * from the clusters and duration.
   */
  private ArrayList<ChordInfo> createChordInfo(ArrayList<DurationEvent> durationEvents, Clef clef) {
    ArrayList<ChordInfo> chordInfos = new ArrayList<>();
    for (DurationEvent event : durationEvents) {
      if (event instanceof Chord) {
        ChordInfo chordInfo = new ChordInfo();
        chordInfo.mChord = (Chord) event;
        chordInfo.mNotePositionMap =
            new NotePositionMap(chordInfo.mChord.getNotes(), clef, event.getEventAddress());
        chordInfo.mClusterSet = new ClusterSet(chordInfo.mNotePositionMap);
        chordInfo.mStemDescriptor = getStemDescriptor(mSegmentDescriptor, chordInfo.mClusterSet,
            chordInfo.mChord.getDuration());
        chordInfos.add(chordInfo);
      }
    }
    return chordInfos;
  }

  /**
   * Overridable hook for describing a chord's stem; the default builds a StemDescriptor from the
   * segment, cluster set and duration.
   */
  protected StemDescriptor getStemDescriptor(SegmentDescriptor segmentDescriptor,
      ClusterSet clusterSet, int duration) {
    return new StemDescriptor(segmentDescriptor, clusterSet, duration);
  }

  private void createTadpoleSymbols(EventPositionDirectory eventPositionDirectory) {
    // count passes each chord's index in mChordInfos to its creator, alongside the shared
    // mChordXPosition.
    int count = 0;
    for (ChordInfo chordInfo : mChordInfos) {
      ClusterSet jumboSet = chordInfo.mClusterSet;
      StemDescriptor stemDescriptor = chordInfo.mStemDescriptor;
      TadpoleSymbolCreator tadpoleSymbolCreator =
          new TadpoleSymbolCreator(jumboSet, mChordXPosition, count++, stemDescriptor.getStemDirection(),
              getSize());
      ArrayList<Symbol> tadpoles = tadpoleSymbolCreator.getTadpoleSymbols();
      addSymbols(tadpoles, eventPositionDirectory);
      // The chord's voice number selects the per-voice list, so its noteheads count toward that
      // voice's vertical extent.
      mSymbolsForVoice.get(chordInfo.mChord.getEventAddress().getVoiceNum()).addAll(tadpoles);
      chordInfo.mNotePositionMap.setXPositions(tadpoleSymbolCreator.getXPositions());
    }
  }

  /**
   * Scale factor handed to the tadpole and stem creators and to ChordXPositioner; this class uses
   * 1, and an override changes the value all of them receive.
   */
  protected float getSize() {
    return 1;
  }

  private void createRestSymbols(EventPositionDirectory eventPositionDirectory) {
    mRestSymbols =
        new RestSymbolCreator(mSegmentDescriptor.getDurationEvents()).createRestSymbols();
    for (Symbol symbol : mRestSymbols) {
      mSymbolsForVoice.get(symbol.getEvent().getEventAddress().getVoiceNum()).add(symbol);
    }
  }

  private void createStemSymbols(EventPositionDirectory eventPositionDirectory) {
    int count = 0;
    for (int c = 0; c < mChordInfos.size(); c++) {
      ChordInfo chordInfo = mChordInfos.get(c);
      StemSymbolCreator stemSymbolCreator =
          new StemSymbolCreator(chordInfo.mStemDescriptor, mChordXPosition, count++, getSize());
      ArrayList<Symbol> stems = stemSymbolCreator.createSymbols();
      addSymbols(stems, eventPositionDirectory);
      // Stems also go into the per-voice lists, so a voice's top or bottom includes its stem ends.
      mSymbolsForVoice.get(chordInfo.mChord.getEventAddress().getVoiceNum()).addAll(stems);
    }
  }

  private void createDotSymbols(EventPositionDirectory eventPositionDirectory) {
    for (ChordInfo chordInfo : mChordInfos) {
      // The start x is the full chord width, so dots begin to the right of every chord in the
      // segment.
      DotSymbolCreator dotSymbolCreator =
          new DotSymbolCreator(mChordXPosition.getWidth(), chordInfo.mNotePositionMap,
              chordInfo.mChord.getDuration());
      addSymbols(dotSymbolCreator.createSymbols(), eventPositionDirectory);
    }
  }

  private void createArticulationSymbols(ArrayList<ChordInfo> chordInfos,
      ChordYPosition chordYPosition, int numVoices, EventPositionDirectory eventPositionDirectory) {
    for (ChordInfo chordInfo : chordInfos) {
      boolean isAbove = articulationIsAbove(chordInfo, numVoices);
      ArticulationSymbolCreator symbolCreator =
          new ArticulationSymbolCreator(chordInfo.mChord, getXForArticulation(chordInfo),
              getYForArticulation(chordInfo, chordYPosition, isAbove, numVoices), isAbove);
      addSymbols(symbolCreator.createSymbols(), eventPositionDirectory);
    }
  }

  private DynamicExpressionPosition createDynamicSymbols(
      EventPositionDirectory eventPositionDirectory) {
    DynamicSymbolCreator dynamicSymbolCreator =
        new DynamicSymbolCreator(mSegmentDescriptor.getDynamics(), eventPositionDirectory);
    ArrayList<Symbol> symbols = dynamicSymbolCreator.createDynamicSymbols();
    addSymbols(symbols, eventPositionDirectory);
    return new DynamicExpressionPosition(symbols);
  }

  private void createOrnamentSymbols(ChordYPosition chordYPosition,
      EventPositionDirectory eventPositionDirectory) {
    OrnamentSymbolCreator ornamentSymbolCreator =
        new OrnamentSymbolCreator(mChordInfos, chordYPosition, mSegmentDescriptor.getNumVoices());
    addSymbols(ornamentSymbolCreator.createOrnamentSymbols(), eventPositionDirectory);
  }

  private void createFermataSymbols(ChordYPosition chordYPosition,
      EventPositionDirectory eventPositionDirectory) {
    if (mSegmentDescriptor.getFermataEvent() != null) {
      FermataSymbolCreator fermataSymbol =
          new FermataSymbolCreator(mSegmentDescriptor.getFermataEvent(), eventPositionDirectory);
      addSymbols(fermataSymbol.createSymbols(), eventPositionDirectory);
    }
  }

  /**
   * The x is that of the lowest note when the stem is up and of the highest when it is down,
   * matching the note a single voice's articulation sits beside.
   */
  private int getXForArticulation(ChordInfo chordInfo) {
    return (chordInfo.mStemDescriptor.getStemDirection() == StemDirection.UP) ? chordInfo
        .mNotePositionMap.getXForLowest() : chordInfo.mNotePositionMap.getXForHighest();
  }

  // A single voice puts articulations on the notehead side; several voices put them on the stem side
  private boolean articulationIsAbove(ChordInfo chordInfo, int numVoices) {
    boolean isUp = (chordInfo.mStemDescriptor.getStemDirection() == StemDirection.UP) ? true : false;

    // Worked through: stem up with one voice gives false, below by the noteheads; stem up with two
    // voices gives true; stem down reverses both results.
    return isUp ? (numVoices > 1) ? true : false : (numVoices > 1) ? false : true;
  }

  /**
   * With several voices the articulation goes beyond the combined extent of all voices, taken from
   * ChordYPosition; with one voice it sits at the chord's own highest or lowest note position.
   */
  private int getYForArticulation(ChordInfo chordInfo, ChordYPosition chordYPosition,
      boolean isAbove, int numVoices) {
    return isAbove ? (numVoices > 1) ? chordYPosition.getTop() : chordInfo.mNotePositionMap
        .getHighestPosition() :

        (numVoices > 1) ? chordYPosition.getBottom() : chordInfo.mNotePositionMap
            .getLowestPosition();
  }

  private void createLedgerLines(EventPositionDirectory eventPositionDirectory) {
    // Skipped when there are no chords; otherwise each chord gets ledger lines from two calls,
    // differing only in the true or false last argument.
    if (mChordXPosition != null) {
      LedgerSymbolCreator ledgerSymbolCreator = new LedgerSymbolCreator();
      for (int c = 0; c < mChordInfos.size(); c++) {
        ChordInfo chordInfo = mChordInfos.get(c);
        addSymbols(
            ledgerSymbolCreator.getLedgerLines(chordInfo.mClusterSet, chordInfo.mChord.getDuration(), true),
            eventPositionDirectory);
        addSymbols(
            ledgerSymbolCreator.getLedgerLines(chordInfo.mClusterSet, chordInfo.mChord.getDuration(), false),
            eventPositionDirectory);
      }
    }
  }

  private ChordXPosition createChordXPosition(boolean clusterShifted,
      ArrayList<ChordInfo> chordInfos) {
    // Example: a segment holding only rests has no ChordInfos and gets null here.
    return (chordInfos.size() > 0) ? ChordXPositioner
        .getChordPosition(clusterShifted, chordInfos, getSize()) : null;
  }

  private void adjustRests(EventPositionDirectory eventPositionDirectory) {
    // Single-voice rests keep their default position; with more voices RestPlacer receives voice
    // 0's lowest bottom and voice 1's highest top, and each rest's adjustment comes from placeRest
    // for its own voice.
    if (mSegmentDescriptor.getNumVoices() > 1) {
      int bottomOfTop = getLowestY(0);
      int topOfBottom = getHighestY(1);

      RestPlacer restPlacer =
          new RestPlacer(mSegmentDescriptor.getDurationEvents(), bottomOfTop, topOfBottom);

      for (Symbol symbol : mRestSymbols) {
        int voice = symbol.getEvent().getEventAddress().getVoiceNum();
        int newY = restPlacer.placeRest(voice);
        ((RestSymbol) symbol).setAdjustment(newY);
      }
    }
    // Rests are added in both cases, after any adjustment.
    addSymbols(mRestSymbols, eventPositionDirectory);
  }

  private int getLowestY(int voice) {
    // Keeps the greatest getBottom among the voice's symbols, starting from 0, so a voice with no
    // symbols yields 0.
    return Util.getMost(mSymbolsForVoice.get(voice), (s) -> s.getBottom(),
        (s, val) -> s.getBottom() > val, 0);
  }

  private int getHighestY(int voice) {
    // Keeps the smallest getTop, starting from 65535, which remains the result when the voice has
    // no symbols.
    return Util
        .getMost(mSymbolsForVoice.get(voice), (s) -> s.getTop(), (s, val) -> s.getTop() < val,
            65535);
  }

  /**
   * Records each voice's top and bottom plus the overall top, the smallest value, and bottom, the
   * largest, so y grows downward the page.
   */
  private ChordYPosition createChordYPosition() {
    ChordYPosition position = new ChordYPosition();
    position.mTopForVoice = new int[mSegmentDescriptor.getNumVoices()];
    position.mBottomForVoice = new int[mSegmentDescriptor.getNumVoices()];
    int top = 65535;
    int bottom = 0;
    for (int c = 0; c < mSegmentDescriptor.getNumVoices(); c++) {
      position.mTopForVoice[c] = getHighestY(c);
      if (position.mTopForVoice[c] < top) {
        top = position.mTopForVoice[c];
      }
      position.mBottomForVoice[c] = getLowestY(c);
      if (position.mBottomForVoice[c] > bottom) {
        bottom = position.mBottomForVoice[c];
      }
    }
    // 65535 means no symbol was found
    if (top == 65535) {
      // A segment with no symbols would otherwise report 65535 as its top; bottom already stays 0
      // in that case.
      top = 0;
    }
    position.mTop = top;
    position.mBottom = bottom;
    return position;
  }

  private void addSymbols(ArrayList<Symbol> symbols,
      EventPositionDirectory eventPositionDirectory) {
    // Every symbol goes both into the returned list and into the directory that later creators
    // query for positions.
    mSymbols.addAll(symbols);
    eventPositionDirectory.addEntries(symbols);
  }
}
