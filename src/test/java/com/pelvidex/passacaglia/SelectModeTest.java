/*
 * Tests select mode on a 20-bar score in which setUp enters notes at the start of bars 0 and 1, so
 * cuts and pastes can be traced by pitch. Grid 0's cells 1 and 2 cut and paste, grid 1's cells 0
 * and 1 set a range and clear it, and submodes 0 and 1 select segments and bars. first and pitch
 * read the first duration event of voice 0 in a stave-0 bar; when that event is not a Chord, a cut
 * has emptied the bar. SelectManager's singleton holds the selection between taps.
 */
package com.pelvidex.passacaglia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.DurationEvent;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.layout.MainScreen;
import com.pelvidex.passacaglia.select.SelectManager;
import com.pelvidex.passacaglia.store.Loader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Select mode's grids: select, cut and paste (grid 0), range and clear (grid 1).
 */
@RunWith(RobolectricTestRunner.class)
public class SelectModeTest {

  private MainScreen mActivity;

  /** Notes at the start of bars 0 and 1, then select mode with its segment submode. */
  @Before
  public void setUp() {
    mActivity = Launcher.start();
    Launcher.newScore(mActivity, 20);
    tapBar(0, 48);
    tapBar(1, 64);
    Launcher.selectMode(mActivity);
  }

  /**
   * Taps 10 pixels inside the left edge of the bar's stave-0 segment, at below pixels down from
   * its top.
   */
  private void tapBar(int bar, int below) {
    Rect segment = Launcher.segment(bar, 0);
    Launcher.tap(mActivity, segment.left + 10, segment.top + below);
  }

  /**
   * Taps bar at a duration offset, at height 48.
   */
  private void tapSegment(int bar, int offset) {
    Launcher.tapOffset(mActivity, bar, offset, 48);
  }

  private DurationEvent first(int bar) {
    return Loader.getScore().getStaves().get(0).getBar(bar).getVoice(0).getDurationEvents().get(0);
  }

  private int pitch(int bar) {
    return ((Chord) first(bar)).getNotes().get(0).getPitch().getMidiVal();
  }

  @Test
  public void cutSegmentPastesIntoAnotherBar() {
    int note = pitch(0);
    Launcher.cell(mActivity, 0, 1);
    tapBar(0, 48);
    Launcher.cell(mActivity, 0, 2);
    tapBar(3, 48);
    // Cutting took the chord out of bar 0, and the paste must put its pitch at the start of bar 3.
    assertFalse(first(0) instanceof Chord);
    assertEquals(note, pitch(3));
  }

  @Test
  public void barRangeIsCopiedByEachPaste() {
    int[] notes = {pitch(0), pitch(1)};
    Launcher.subMode(mActivity, 1);
    Launcher.cell(mActivity, 1, 0);
    tapBar(0, 48);
    tapBar(1, 48);
    // One bar space per selected bar on the tapped stave: bars 0 and 1 give 2.
    assertEquals(2, SelectManager.getInstance().getSelectedBarSpaces().size());
    Launcher.cell(mActivity, 0, 2);
    tapBar(4, 48);
    tapBar(8, 48);
    // Without cut, each paste copies the range again: bars 4 and 5, 8 and 9, and the source 0 and
    // 1 all hold the pair.
    for (int bar : new int[] {0, 4, 8}) {
      assertEquals(notes[0], pitch(bar));
      assertEquals(notes[1], pitch(bar + 1));
    }
  }

  @Test
  public void barsCutOntoTheirSecondBarMoveOnByOne() {
    int[] notes = {pitch(0), pitch(1)};
    Launcher.subMode(mActivity, 1);
    Launcher.cell(mActivity, 0, 1);
    Launcher.cell(mActivity, 1, 0);
    tapBar(0, 48);
    tapBar(1, 48);
    Launcher.cell(mActivity, 0, 2);
    // Cut bars 0 and 1 are pasted at bar 1, their own second bar, so the notes move on to bars 1
    // and 2 and bar 0 is left empty.
    tapBar(1, 48);
    assertFalse(first(0) instanceof Chord);
    assertEquals(notes[0], pitch(1));
    assertEquals(notes[1], pitch(2));
  }

  @Test
  public void clearDropsTheSelection() {
    tapBar(0, 48);
    assertEquals(1, SelectManager.getInstance().getSelectedSegments().size());
    // Clear works on the cell tap alone, with no bar tap.
    Launcher.cell(mActivity, 1, 1);
    assertTrue(SelectManager.getInstance().getSelectedSegments().isEmpty());
  }

  @Test
  public void upAndDownMoveOnlyTheSelectedBar() {
    int[] notes = {pitch(0), pitch(1)};
    Launcher.subMode(mActivity, 1);
    tapBar(1, 48);
    mActivity.findViewById(R.id.button_up).performClick();
    // Only bar 1 is selected, so up raises its note and down must bring it back exactly, while bar
    // 0's note stays as it was.
    assertTrue(pitch(1) > notes[1]);
    mActivity.findViewById(R.id.button_down).performClick();
    assertEquals(notes[1], pitch(1));
    assertEquals(notes[0], pitch(0));
  }

  @Test
  public void rangeTappedBackwardsSelectsTheSameSpan() {
    Launcher.cell(mActivity, 1, 0);
    tapSegment(0, 64);
    tapSegment(0, 0);
    // The range is tapped from offset 64 back to offset 0 and must give 3 segments; in bar mode,
    // tapping bar 1 and then bar 0 must give 2 bar spaces.
    assertEquals(3, SelectManager.getInstance().getSelectedSegments().size());
    Launcher.subMode(mActivity, 1);
    Launcher.cell(mActivity, 1, 0);
    tapBar(1, 48);
    tapBar(0, 48);
    assertEquals(2, SelectManager.getInstance().getSelectedBarSpaces().size());
  }

  /** The staves that the selected addresses lie on. */
  private static String staves(ArrayList<EventAddress> addresses) {
    // A TreeSet drops duplicates and sorts, so any set of addresses on staves 1 and 0 prints as
    // [0, 1].
    TreeSet<Integer> staves = new TreeSet<>();
    for (EventAddress address : addresses) {
      staves.add(address.mStaveId);
    }
    return staves.toString();
  }

  @Test
  public void rangeFromTheBassToALaterTrebleBarTakesBothStaves() {
    SelectManager selection = SelectManager.getInstance();
    for (int subMode : new int[] {0, 1}) { // segments, then bars
      Launcher.subMode(mActivity, subMode);
      Launcher.cell(mActivity, 1, 0);
      Rect bass = Launcher.segment(0, 1);
      // The first tap hits bar 0 on stave 1, the bass, and the second hits bar 1 on stave 0, so
      // the range must take both staves.
      Launcher.tap(mActivity, bass.left + 10, bass.centerY());
      tapBar(1, 48);
      assertEquals("[0, 1]", staves(subMode == 0 ? selection.getSelectedSegments()
          : selection.getSelectedBarSpaces()));
    }
    // The bar pass leaves 2 bars on each of 2 staves, hence 4 bar spaces.
    assertEquals(4, selection.getSelectedBarSpaces().size());
  }

  @Test
  public void undoOfCutAndPasteBringsTheCutBack() {
    for (int subMode : new int[] {0, 1}) { // segments, then bars
      Launcher.subMode(mActivity, subMode);
      Launcher.cell(mActivity, 0, 1);
      tapBar(0, 48);
      Launcher.cell(mActivity, 0, 2);
      tapBar(3, 48);
      // One undo must bring back both the cut and the paste.
      mActivity.findViewById(R.id.button_undo).performClick();
      Launcher.idle(mActivity);
      // Bar 0 holds its chord again and bar 3 is empty, so the bar pass starts from the same score
      // as the segment pass.
      assertTrue(first(0) instanceof Chord);
      assertFalse(first(3) instanceof Chord);
    }
  }

  @Test
  public void segmentsPastedBeforeTheirSourceKeepTheirSpacing() {
    int note = pitch(1);
    Launcher.cell(mActivity, 1, 0);
    tapSegment(0, 64);
    // The range runs from offset 64 in bar 0 to the start of bar 1, taking in bar 1's note.
    tapSegment(1, 0);
    Launcher.cell(mActivity, 0, 2);
    // Pasting at offset 32 in bar 0 places the copy before its own source.
    tapSegment(0, 32);
    DurationEvent last = Loader.getScore().getStaves().get(0).getBar(0).getVoice(0)
        .getDurationEvents().get(2);
    // Bar 1's note must land as event 2 of bar 0, so the gap between the copied segments is kept.
    assertEquals(note, ((Chord) last).getNotes().get(0).getPitch().getMidiVal());
  }

  @Test
  public void segmentsPastedAfterTheirSourceKeepTheirSpacing() {
    Launcher.cell(mActivity, 1, 0);
    tapSegment(0, 0);
    // The range covers offsets 0 to 32 in bar 0, and the paste at 32 starts on the range's own
    // last segment.
    tapSegment(0, 32);
    Launcher.cell(mActivity, 0, 2);
    tapSegment(0, 32);
    ArrayList<DurationEvent> events = Loader.getScore().getStaves().get(0).getBar(0).getVoice(0)
        .getDurationEvents();
    assertTrue(events.get(1) instanceof Chord);
    // The copied chord must be event 1, and event 2 must not be a chord, so the spacing of the
    // copy matches its source.
    assertFalse(events.get(2) instanceof Chord);
  }
}
