/*
 * Tests the tempo submode and the deletion of tempo marks, judged by what EventPositionDirectory
 * holds as drawn rather than by the score alone. A new score draws one mark at 120 bpm. The first
 * test sets 140 and taps bar 3. The second deletes the opening mark and checks that adding a bar
 * and undoing it does not draw the mark again.
 */
package com.pelvidex.passacaglia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.widget.NumberPicker;

import com.pelvidex.passacaglia.event.Event;
import com.pelvidex.passacaglia.event.TempoEvent;
import com.pelvidex.passacaglia.layout.MainScreen;
import com.pelvidex.passacaglia.pagedirectory.ComparableRect;
import com.pelvidex.passacaglia.pagedirectory.EventPositionDirectory;
import com.pelvidex.passacaglia.store.Loader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TempoMarkTest {

  @Test
  public void tempoSubmodeTapDrawsASecondMarkOverThatBar() {
    MainScreen activity = Launcher.start();
    Launcher.newScore(activity, 20);
    Launcher.subMode(activity, 20);
    NumberPicker bpm = (NumberPicker) activity.findViewById(R.id.bpm_numberpicker);
    bpm.setValue(140);
    // NumberPicker.setValue does not call the change listener, so it is called here with the old
    // value 120 and the new 140.
    shadowOf(bpm).getOnValueChangeListener().onValueChange(bpm, 120, 140);

    Rect bar = Launcher.segment(3, 0);
    Launcher.tap(activity, bar.centerX(), bar.centerY());

    EventPositionDirectory drawn = EventPositionDirectory.getInstance();
    ArrayList<Integer> marks = new ArrayList<>();
    for (Event event : drawn.getEntries()) {
      if (event instanceof TempoEvent) {
        marks.add(((TempoEvent) event).getBpm());
        if (((TempoEvent) event).getBpm() == 140) {
          int x = drawn.getRect(event).getX();
          // The 140 mark must be drawn past bar 2's right edge and no further right than bar 3's
          // left edge.
          assertTrue(x > Launcher.segment(2, 0).right && x <= bar.left);
        }
      }
    }
    // Exactly two marks: the opening 120 and the new 140.
    assertEquals(2, marks.size());
    assertTrue(marks.contains(120) && marks.contains(140));
  }

  /** The drawn tempo marks. */
  private static ArrayList<Event> drawnMarks() {
    ArrayList<Event> marks = new ArrayList<>();
    for (Event event : EventPositionDirectory.getInstance().getEntries()) {
      if (event instanceof TempoEvent) {
        marks.add(event);
      }
    }
    return marks;
  }

  @Test
  public void aDeletedOpeningMarkStaysDeletedAfterAnUndoneBar() {
    MainScreen activity = Launcher.start();
    Launcher.newScore(activity, 20);
    Launcher.subMode(activity, 2); // delete
    ComparableRect mark = EventPositionDirectory.getInstance().getRect(drawnMarks().get(0));
    // Taps 4 pixels inside the top-left corner of the opening mark's drawn rectangle.
    Launcher.tap(activity, mark.getX() + 4, mark.getY() + 4);
    assertTrue(drawnMarks().isEmpty());
    Launcher.subMode(activity, 22); // bars
    Launcher.cell(activity, 0, 1); // add right
    Launcher.tapBar(activity, 2, 160);
    Launcher.click(activity, R.id.button_undo);
    // Undo brings the count back to 20 bars, and the deleted mark must not reappear with the
    // redrawn score.
    assertEquals(20, Loader.getScore().getNumBars());
    assertTrue(drawnMarks().isEmpty());
  }
}
