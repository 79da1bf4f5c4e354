/*
 * Each test starts MainScreen on a new 20-bar score, picks a side-bar submode by index, often
 * clicks a taskbar cell, taps one or more bars and then reads the result from the score held by
 * Loader. From the tests, submode 0 enters notes, 11 sets clefs, 12 bar lines, 13 navigation, 16
 * time, 17 key, 18 transposes, 19 sets tempo text and 22 adds or deletes bars. With no submode
 * picked, a tap enters a note, as the transpose and add-bar tests rely on.
 */
package com.pelvidex.passacaglia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import com.pelvidex.passacaglia.clef.BassClef;
import com.pelvidex.passacaglia.event.NavigationType;
import com.pelvidex.passacaglia.heirarchy.BarLineType;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.layout.MainScreen;
import com.pelvidex.passacaglia.segmentation.BarColumn;
import com.pelvidex.passacaglia.store.Loader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Submodes that change whole bars: clef, bar line, navigation, time and key signature, transpose,
 * tempo text and adding or deleting bars.
 */
@RunWith(RobolectricTestRunner.class)
public class BarSubModeTest {

  private MainScreen mActivity;

  @Before
  public void setUp() {
    mActivity = Launcher.start();
    Launcher.newScore(mActivity, 20);
  }

  private void tapBar(int bar) {
    // 160 is 64 page units below the top line at 96, four steps of 16, which puts the note on the
    // middle line.
    Launcher.tapBar(mActivity, bar, 160);
  }

  private static BarColumn column(int bar) {
    return Loader.getScore().getBarColumn(bar);
  }

  private static int pitch(int bar) {
    return Launcher.chord(bar).getNotes().get(0).getPitch().getMidiVal();
  }

  @Test
  public void notesAfterABassClefArePlacedForIt() {
    Launcher.subMode(mActivity, 11);
    Launcher.cell(mActivity, 0, 1); // bass clef
    tapBar(1);
    assertTrue(Launcher.bar(1).getClef() instanceof BassClef);
    Launcher.subMode(mActivity, 0);
    // Both taps hit the top line at 96, so only the clef decides the pitch: 77 minus 57 gives the
    // 20 semitones between the treble and bass top lines.
    Launcher.tapBar(mActivity, 0, 96);
    Launcher.tapBar(mActivity, 1, 96);
    assertEquals(77, pitch(0)); // F5 on the treble top line
    assertEquals(57, pitch(1)); // A3 on the bass top line
  }

  @Test
  public void endRepeatCellSetsTheBarLine() {
    Launcher.subMode(mActivity, 12);
    // The cell index is the enum ordinal, so this depends on the grid keeping BarLineType's order.
    Launcher.cell(mActivity, 0, BarLineType.END_REPEAT.ordinal());
    tapBar(2);
    assertTrue(column(2).isEndRepeat());
  }

  @Test
  public void codaCellMarksTheBar() {
    Launcher.subMode(mActivity, 13);
    Launcher.cell(mActivity, 0, NavigationType.CODA.ordinal());
    tapBar(2);
    assertEquals(NavigationType.CODA, column(2).getNavigation().getNavigationType());
  }

  @Test
  public void threeFourFromABar() {
    Launcher.subMode(mActivity, 16);
    ((Spinner) mActivity.findViewById(R.id.numerator_spinner)).setSelection(2);
    // Position 2 is expected to give a numerator of 3. Idling lets the spinner's selection reach
    // the mode before the tap.
    Launcher.idle(mActivity);
    tapBar(3);
    Score score = Loader.getScore();
    // Bar 2 keeps the opening 4/4, while bar 3 and every bar after it, through bar 19 (the last of
    // 20), take 3/4.
    assertEquals(4, score.getTimeSignatureAt(2).mNumerator);
    assertEquals(3, score.getTimeSignatureAt(3).mNumerator);
    assertEquals(4, score.getTimeSignatureAt(3).mDenominator);
    assertEquals(3, score.getTimeSignatureAt(19).mNumerator);
  }

  @Test
  public void dMajorFromABar() {
    Launcher.subMode(mActivity, 17);
    Launcher.cell(mActivity, 0, 2); // D major
    tapBar(3);
    // Bar 2 keeps no sharps, while D major's two sharps hold from bar 3 to the end.
    assertEquals(0, Loader.getScore().getKeySignatureAt(2).getSharps());
    assertEquals(2, Loader.getScore().getKeySignatureAt(3).getSharps());
    assertEquals(2, Loader.getScore().getKeySignatureAt(19).getSharps());
  }

  @Test
  public void deletingTheNextBarKeepsAKeyChange() {
    Launcher.subMode(mActivity, 17);
    Launcher.cell(mActivity, 0, 2); // D major
    tapBar(3);
    Launcher.subMode(mActivity, 22);
    // Deleting bar 4, just after the change, must leave the change at bar 3 in place.
    Launcher.cell(mActivity, 0, 2); // delete
    tapBar(4);
    assertEquals(0, Loader.getScore().getKeySignatureAt(2).getSharps());
    assertEquals(2, Loader.getScore().getKeySignatureAt(3).getSharps());
  }

  /** Notes on the middle line in bars 0 to 3, then transpose with +2 steps. */
  private int transposeByTwo() {
    // Places the same note in bars 0 to 3; the value returned is bar 0's pitch, read before any
    // transposing tap.
    for (int bar = 0; bar < 4; bar++) {
      tapBar(bar);
    }
    Launcher.subMode(mActivity, 18);
    ((Spinner) mActivity.findViewById(R.id.steps_spinner)).setSelection(5); // +2
    Launcher.idle(mActivity);
    return pitch(0);
  }

  @Test
  public void transposeMovesTheTappedRange() {
    int before = transposeByTwo();
    // The two taps mark bars 1 to 2 as the range, so bars 0 and 3 outside it keep their pitch.
    tapBar(1);
    tapBar(2);
    assertEquals(before, pitch(0));
    assertEquals(before + 2, pitch(1)); // two semitones up
    assertEquals(before + 2, pitch(2));
    assertEquals(before, pitch(3));
  }

  @Test
  public void transposeGlobeMovesTheWholeScore() {
    int before = transposeByTwo();
    // With the globe, one tap on any bar, here bar 2, transposes all four bars.
    Launcher.cell(mActivity, 0, 1); // the globe, after the steps spinner
    tapBar(2);
    for (int bar = 0; bar < 4; bar++) {
      assertEquals(before + 2, pitch(bar));
    }
  }

  @Test
  public void tempoTextIsSetAndAnEmptyOneRemovesIt() {
    Launcher.subMode(mActivity, 19);
    // The tempo text edit is the first child of the second taskbar grid. The same edit is reused
    // for both taps.
    EditText text = (EditText) Launcher.taskbarView(mActivity, 1, 0);
    text.setText("Allegro");
    tapBar(2);
    assertEquals("Allegro", column(2).getTempoTextEvent().getText());
    text.setText("");
    tapBar(2);
    assertNull(column(2).getTempoTextEvent());
  }

  @Test
  public void addRightThenDeleteABar() {
    // A note in bar 3 makes its later move visible. Adding right of bar 2 puts an empty bar at
    // index 3, pushes the note to bar 4 and takes the count from 20 to 21.
    tapBar(3);
    Launcher.subMode(mActivity, 22);
    Launcher.cell(mActivity, 0, 1); // add right
    tapBar(2);
    assertEquals(21, Loader.getScore().getNumBars());
    assertTrue(Launcher.bar(3).isEmpty());
    assertFalse(Launcher.bar(4).isEmpty());
    Launcher.cell(mActivity, 0, 2); // delete
    // Deleting the empty bar 3 brings the note back to bar 3 and the count back to 20.
    tapBar(3);
    assertEquals(20, Loader.getScore().getNumBars());
    assertFalse(Launcher.bar(3).isEmpty());
  }
}
