/*
 * Drives the line submodes with taps on a new 20-bar score and checks the line marker events left
 * in the score's line marker cache. setUp builds that score before each test, twoTaps gives a line
 * its start and end, and lines() reads the cache back, indexed in the order the lines were drawn.
 * The tests cover the grid's line types, a volta that must keep its number when an earlier bar is
 * deleted, the typed text carried by an expression dash, and a slur inside a bar range pasted one
 * bar on from its source.
 */
package com.pelvidex.passacaglia;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.pelvidex.passacaglia.event.linemarker.ExpressionDashMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.LineMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.LineMarkerEventType;
import com.pelvidex.passacaglia.layout.MainScreen;
import com.pelvidex.passacaglia.store.Loader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Lines drawn with two taps, from the line submode's grid and the expression dash submode.
 */
@RunWith(RobolectricTestRunner.class)
public class LineSubModeTest {

  private MainScreen mActivity;

  @Before
  public void setUp() {
    mActivity = Launcher.start();
    Launcher.newScore(mActivity, 20);
  }

  /** Taps the start of one bar, then of another. */
  private void twoTaps(int from, int to) {
    // Both taps use the same height, so only the bar differs; the first tap fixes the line's start
    // bar and the second its end bar.
    Launcher.tapBar(mActivity, from, 160);
    Launcher.tapBar(mActivity, to, 160);
  }

  private static ArrayList<LineMarkerEvent> lines() {
    // Fetched through Loader on each call, so a test reads the score as it stands after its latest
    // edit.
    return Loader.getScore().getLineMarkerEventCache().getEvents();
  }

  @Test
  public void eachLineCellDrawsItsLineBetweenTwoTaps() {
    Launcher.subMode(mActivity, 14);
    // cells and types are read together by index: tapping grid cell cells[i] must draw a line of
    // types[i], so cell 3 gives a VOLTA.
    int[] cells = {0, 1, 3, 5, 6};
    LineMarkerEventType[] types = {LineMarkerEventType.SLUR, LineMarkerEventType.CRESCENDO,
        LineMarkerEventType.VOLTA, LineMarkerEventType.OCTAVE, LineMarkerEventType.TRILL_LONG};
    for (int i = 0; i < cells.length; i++) {
      Launcher.cell(mActivity, 0, cells[i]);
      // Line i spans bars 2i to 2i+1, so no two lines share a bar; for the volta, i = 2 gives bars
      // 4 to 5, and that line is then lines().get(2).
      twoTaps(2 * i, 2 * i + 1);
      LineMarkerEvent line = lines().get(i);
      assertEquals(types[i], line.getType());
      assertEquals(2 * i, line.getStart().mBarNum);
      assertEquals(2 * i + 1, line.getEnd().mBarNum);
    }
    // The volta is the only one in the score, and newVoltaAt at its start must give 1.
    assertEquals(1, Loader.getScore().newVoltaAt(lines().get(2).getStart()));
  }

  @Test
  public void aVoltaMovesWithItsBarsWhenAnEarlierBarIsDeleted() {
    Launcher.subMode(mActivity, 14);
    Launcher.cell(mActivity, 0, 3); // volta
    // The volta spans bars 5 to 6, both after bar 2.
    twoTaps(5, 6);
    Launcher.subMode(mActivity, 22);
    Launcher.cell(mActivity, 0, 2); // delete
    Launcher.tapBar(mActivity, 2, 160);
    // Deleting bar 2 pulls every later bar back by one, so the volta's start moves from bar 5 to
    // bar 4.
    assertEquals(4, lines().get(0).getStart().mBarNum);
    assertEquals(1, Loader.getScore().newVoltaAt(lines().get(0).getStart()));
  }

  @Test
  public void expressionDashCarriesTheTypedTextOverTheRange() {
    Launcher.subMode(mActivity, 15);
    ((EditText) Launcher.taskbarView(mActivity, 0, 0)).setText("poco rit.");
    // The text is set before either tap, so the dash made by the second tap must already carry it.
    twoTaps(1, 3);
    // The cast holds only if this submode stores an ExpressionDashMarkerEvent; it is the only line
    // in the score.
    ExpressionDashMarkerEvent dash = (ExpressionDashMarkerEvent) lines().get(0);
    assertEquals("poco rit.", dash.getText());
    assertEquals(1, dash.getStart().mBarNum);
    assertEquals(3, dash.getEnd().mBarNum);
  }

  @Test
  public void aSlurInBarsPastedOnByOneIsCopiedOnce() {
    Launcher.tapBar(mActivity, 0, 48);
    Launcher.tapBar(mActivity, 0, 48);
    Launcher.tapBar(mActivity, 1, 48);
    Launcher.subMode(mActivity, 14);
    Launcher.cell(mActivity, 0, 0); // slur
    // The slur runs from segment 0 to segment 1 of bar 0, so it lies wholly inside the bar range 0
    // to 1 chosen next.
    Launcher.tapSegment(mActivity, 0, 0, 48);
    Launcher.tapSegment(mActivity, 0, 1, 48);
    Launcher.selectMode(mActivity);
    Launcher.subMode(mActivity, 1); // bars
    Launcher.cell(mActivity, 1, 0); // range
    Launcher.tapBar(mActivity, 0, 48);
    Launcher.tapBar(mActivity, 1, 48);
    Launcher.cell(mActivity, 0, 2); // paste
    // Pasting bars 0 and 1 at bar 1 overlaps the source by one bar, so the slur's copy lands in
    // bar 1.
    Launcher.tapBar(mActivity, 1, 48);
    // Two lines in all, the original and one copy starting at bar 1; a second copy would make
    // three.
    assertEquals(2, lines().size());
    assertEquals(1, lines().get(1).getStart().mBarNum);
  }
}
