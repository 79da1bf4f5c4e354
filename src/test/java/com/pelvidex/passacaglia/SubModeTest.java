package com.pelvidex.passacaglia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.layout.MainScreen;
import com.pelvidex.passacaglia.store.Loader;
import com.pelvidex.passacaglia.taskbar.TaskbarState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * InputMode submodes and their extra grids, picked in the side bar and taskbar.
 */
@RunWith(RobolectricTestRunner.class)
public class SubModeTest {

  /** The voice is shared static state, so later tests start on voice 1 again. */
  @After
  public void tearDown() {
    TaskbarState.setVoice(0);
  }

  @Test
  public void voiceTwoCellPutsTheNextNoteInVoiceTwo() {
    MainScreen activity = Launcher.start();
    Launcher.newScore(activity, 20);
    Launcher.subMode(activity, 0);
    Launcher.cell(activity, 2, 1); // notes: grid 2 is the voice grid, cell 1 voice 2

    Rect bar = Launcher.segment(0, 0);
    Launcher.tap(activity, bar.left + 10, bar.top + 96);

    Bar first = Loader.getScore().getStaves().get(0).getBar(0);
    assertTrue(first.getVoice(1).getDurationEvents().get(0) instanceof Chord);
    assertFalse(first.getVoice(0).getDurationEvents().get(0) instanceof Chord);
  }
}
