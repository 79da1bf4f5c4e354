/*
 * Enters notes by tapping in the Note submode on a 20-bar score. One test checks that two quavers
 * in one beat get a beam and a shared stem direction; the other checks which pitch a tap just
 * above a stave line gives. pitch reads the MIDI value of the first note of the first chord in a
 * bar.
 */
package com.pelvidex.passacaglia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.event.StemDirection;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.layout.MainScreen;
import com.pelvidex.passacaglia.symbolarea.barmiddle.BarSegmentSymbolArea;
import com.pelvidex.passacaglia.symbolarea.segment.SegmentDescriptor;
import com.pelvidex.passacaglia.time.TimeVal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Notes entered by taps in the Note submode.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteEntryTest {

  private MainScreen mActivity;

  @Before
  public void setUp() {
    mActivity = Launcher.start();
    Launcher.newScore(mActivity, 20);
    Launcher.subMode(mActivity, 0);
  }

  private int pitch(int barNum) {
    return Launcher.chord(barNum).getNotes().get(0).getPitch().getMidiVal();
  }

  @Test
  public void twoQuaversInABeatShareOneBeamAndStemDirection() {
    // Note cells are one place behind the TimeVal ordinals, so this picks the quaver cell.
    Launcher.cell(mActivity, 0, TimeVal.QUAVER.ordinal() - 1);
    Launcher.tapSegment(mActivity, 0, 0, 48);
    // The second quaver goes into segment 1 of bar 0 at another height, so the beat holds two
    // notes of different pitch.
    Launcher.tapSegment(mActivity, 0, 1, 32);
    Bar bar = Launcher.bar(0);
    BarSegmentSymbolArea area = new BarSegmentSymbolArea(bar);
    ArrayList<StemDirection> stems = new ArrayList<>();
    // Offsets 0 and one quaver's duration are where the two quavers start; -1 as the first beam
    // top is taken as no beam.
    for (int offset : new int[] {0, TimeVal.QUAVER.getDuration()}) {
      SegmentDescriptor segment = area.createSegmentDescription(bar, new DurationOffset(offset));
      assertNotEquals(-1, (int) segment.getBeamTops().get(0));
      stems.add(segment.getRequestedStemDirections().get(0));
    }
    assertNotNull(stems.get(0));
    // Both segments must ask for the same stem direction, which must not be null.
    assertEquals(stems.get(0), stems.get(1));
  }

  @Test
  public void aTapJustAboveALineEntersThatLinesNote() {
    Launcher.tapSegment(mActivity, 0, 0, 64);
    Launcher.tapSegment(mActivity, 1, 0, 58);
    // The taps at heights 64 and 58 must give the same note, so a tap a little above a line still
    // counts as that line.
    assertEquals(pitch(0), pitch(1));
    Launcher.tapSegment(mActivity, 2, 0, 54);
    // A tap further up at height 54 must give a different note.
    assertNotEquals(pitch(0), pitch(2));
  }
}
