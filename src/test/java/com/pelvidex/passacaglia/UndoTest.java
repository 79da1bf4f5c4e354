/*
 * Drives the editor through the Launcher helpers, presses the top bar's undo and redo buttons, and
 * then checks the score that Loader holds. setUp gives each test a fresh MainScreen and a new
 * 20-bar score, so the bar counts below start from 20. The tests check that edits to bars, tempo
 * and line markers come back or go away as whole steps, and that history does not carry over to a
 * new score.
 */
package com.pelvidex.passacaglia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.NumberPicker;

import com.pelvidex.passacaglia.event.DurationEvent;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.event.linemarker.LineMarkerEvent;
import com.pelvidex.passacaglia.layout.MainScreen;
import com.pelvidex.passacaglia.store.Loader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Undo and redo through the top bar's buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class UndoTest {

  private MainScreen mActivity;

  @Before
  public void setUp() {
    mActivity = Launcher.start();
    Launcher.newScore(mActivity, 20);
  }

  private DurationEvent first(int bar) {
    // Reads the first duration event of voice 0 in the given bar of the current score, so a test
    // can see whether a chord sits at the start of that bar.
    return Launcher.bar(bar).getVoice(0).getDurationEvents().get(0);
  }

  @Test
  public void redoAddsOrDeletesTheBarAgain() {
    Launcher.subMode(mActivity, 0);
    Launcher.tapBar(mActivity, 2, 48);
    Launcher.subMode(mActivity, 22); // bars
    Launcher.cell(mActivity, 0, 1); // add right
    Launcher.tapBar(mActivity, 1, 48);
    Launcher.click(mActivity, R.id.button_undo);
    Launcher.click(mActivity, R.id.button_redo);
    // The chord tapped into bar 2 moves to bar 3 once a bar is added to the right of bar 1. So 21
    // bars and a chord at the start of bar 3 show that redo put the insertion back.
    assertEquals(21, Loader.getScore().getNumBars());
    assertTrue(first(3) instanceof Chord);

    Launcher.cell(mActivity, 0, 2); // delete
    Launcher.tapBar(mActivity, 3, 48);
    Launcher.click(mActivity, R.id.button_undo);
    Launcher.click(mActivity, R.id.button_redo);
    // Deleting bar 3 removes the bar that holds the chord, so the count drops back to 20.
    assertEquals(20, Loader.getScore().getNumBars());
    assertFalse(first(3) instanceof Chord);
  }

  @Test
  public void undoRedoUndoOfABarLeavesLaterMarksInTheirBars() {
    Launcher.subMode(mActivity, 20); // tempo, crotchet = 90
    NumberPicker bpm = (NumberPicker) mActivity.findViewById(R.id.bpm_numberpicker);
    bpm.setValue(90);
    // NumberPicker.setValue does not call the change listener, so the test calls it by hand with
    // 120 as the old value and 90 as the new one.
    shadowOf(bpm).getOnValueChangeListener().onValueChange(bpm, 120, 90);
    Launcher.tapBar(mActivity, 10, 48);
    Launcher.subMode(mActivity, 14); // lines
    Launcher.cell(mActivity, 0, 0); // slur
    Launcher.tapBar(mActivity, 12, 48);
    Launcher.tapBar(mActivity, 13, 48);
    Launcher.subMode(mActivity, 22); // bars
    Launcher.cell(mActivity, 0, 1); // add right
    Launcher.tapBar(mActivity, 2, 48);
    Launcher.click(mActivity, R.id.button_undo);
    Launcher.click(mActivity, R.id.button_redo);
    Launcher.click(mActivity, R.id.button_undo);
    // Adding a bar to the right of bar 2 moves the tempo at bar 10 and the slur at bar 12 one bar
    // later. After undo, redo and undo they must be back at bars 10 and 12.
    assertEquals(90, Loader.getScore().getTempoRegionMap2().getThingAtBar(10).getBpm());
    LineMarkerEvent slur = Loader.getScore().getLineMarkerEventCache().getEvents().get(0);
    assertEquals(12, slur.getStart().mBarNum);
  }

  @Test
  public void redoOfALineBringsBackOnlyThatLine() {
    Launcher.subMode(mActivity, 14); // lines
    Launcher.cell(mActivity, 0, 0); // slur
    Launcher.tapBar(mActivity, 0, 48);
    Launcher.tapBar(mActivity, 1, 48);
    Launcher.click(mActivity, R.id.button_undo);
    Launcher.click(mActivity, R.id.button_redo);
    Launcher.cell(mActivity, 0, 1); // crescendo
    Launcher.tapBar(mActivity, 3, 48);
    Launcher.tapBar(mActivity, 4, 48);
    Launcher.click(mActivity, R.id.button_undo);
    Launcher.click(mActivity, R.id.button_undo);
    Launcher.click(mActivity, R.id.button_redo);
    // Two undos remove the crescendo and then the slur, and one redo brings back only the slur, so
    // one line remains.
    assertEquals(1, Loader.getScore().getLineMarkerEventCache().getEvents().size());
  }

  @Test
  public void oneUndoTakesAwayAPedalLine() {
    Launcher.subMode(mActivity, 14); // lines
    Launcher.cell(mActivity, 0, 4); // pedal
    Launcher.tapBar(mActivity, 0, 48);
    Launcher.tapBar(mActivity, 2, 48);
    // The pedal line spans bars 0 to 2 but counts as one event, and a single undo removes all of
    // it.
    assertEquals(1, Loader.getScore().getLineMarkerEventCache().getEvents().size());
    Launcher.click(mActivity, R.id.button_undo);
    assertTrue(Loader.getScore().getLineMarkerEventCache().getEvents().isEmpty());
  }

  @Test
  public void newScoreStartsWithoutTheOldScoresHistory() {
    Launcher.subMode(mActivity, 22);
    Launcher.cell(mActivity, 0, 1);
    Launcher.tapBar(mActivity, 1, 48);
    Launcher.newScore(mActivity, 20);
    Launcher.subMode(mActivity, 0);
    Launcher.tapBar(mActivity, 0, 48);
    // Editing the details refreshes the same score, which keeps its history.
    Launcher.editDetails(mActivity, "Song", "", "Me");
    // If the old score's history had survived, these undos could reach its added bar and leave 19
    // bars instead of 20.
    Launcher.click(mActivity, R.id.button_undo);
    Launcher.click(mActivity, R.id.button_undo);
    assertFalse(first(0) instanceof Chord);
    assertEquals(20, Loader.getScore().getNumBars());
  }
}
