/*
 * Exercises the top bar's buttons on a new 60-bar score made before each test: undo and redo, up
 * and down, view and escape, snap, and page turning. The note tests enter one note near the start
 * of bar 0 on stave 0 with addNote. They read it back through firstEvent, the first duration event
 * of voice 0. The other tests check view state instead: visibility of the bars,
 * Scaler.sTransformation with the scroll offsets, or which bars SegmentPositionDirectory has laid
 * out.
 */
package com.pelvidex.passacaglia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.DurationEvent;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.layout.MainScreen;
import com.pelvidex.passacaglia.pagedirectory.SegmentPositionDirectory;
import com.pelvidex.passacaglia.scaler.Scaler;
import com.pelvidex.passacaglia.select.SelectManager;
import com.pelvidex.passacaglia.store.Loader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopBarTest {

  private MainScreen mActivity;

  @Before
  public void setUp() {
    mActivity = Launcher.start();
    Launcher.newScore(mActivity, 60);
  }

  private DurationEvent firstEvent() {
    return Loader.getScore().getStaves().get(0).getBar(0).getVoice(0).getDurationEvents().get(0);
  }

  private void addNote() {
    Rect bar = Launcher.segment(0, 0);
    Launcher.tap(mActivity, bar.left + 10, bar.top + 48);
  }

  private int pitch() {
    return ((Chord) firstEvent()).getNotes().get(0).getPitch().getMidiVal();
  }

  @Test
  public void undoTakesTheNoteAwayAndRedoPutsItBack() {
    addNote();
    Launcher.click(mActivity, R.id.button_undo);
    // After undo the first event must be something other than a chord; redo must bring a chord
    // back.
    assertFalse(firstEvent() instanceof Chord);
    Launcher.click(mActivity, R.id.button_redo);
    assertTrue(firstEvent() instanceof Chord);
  }

  @Test
  public void upAndDownMoveTheNoteJustEntered() {
    addNote();
    int entered = pitch();
    Launcher.click(mActivity, R.id.button_up);
    // Up only has to raise the pitch by some amount, but down must bring back exactly the entered
    // pitch.
    assertTrue(pitch() > entered);
    Launcher.click(mActivity, R.id.button_down);
    assertEquals(entered, pitch());
  }

  @Test
  public void upAfterUndoDropsTheNoteFromTheSelection() {
    addNote();
    Launcher.click(mActivity, R.id.button_undo);
    Launcher.click(mActivity, R.id.button_up);
    // Up after undo must leave no selected notes, so the undone note is not kept in the selection.
    assertTrue(SelectManager.getInstance().getSelectedNotes().isEmpty());
  }

  @Test
  public void viewHidesTheBarsAndEscapeBringsThemBack() {
    int[] bars = {R.id.top_bar, R.id.sidebar_wrapper, R.id.taskbar_fragment};
    View escape = mActivity.findViewById(R.id.view_escape_fragment);
    Launcher.click(mActivity, R.id.button_view);
    for (int id : bars) {
      assertEquals(View.GONE, mActivity.findViewById(id).getVisibility());
    }
    // In view mode only the escape fragment is shown, and escape reverses every visibility change.
    assertEquals(View.VISIBLE, escape.getVisibility());
    Launcher.click(mActivity, R.id.button_escape);
    for (int id : bars) {
      assertEquals(View.VISIBLE, mActivity.findViewById(id).getVisibility());
    }
    assertEquals(View.GONE, escape.getVisibility());
  }

  @Test
  public void snapFitsThePageWidthAndScrollsHome() {
    View horizontal = mActivity.findViewById(R.id.horizontal_view);
    View scroll = (View) horizontal.getParent();
    // Both scroll offsets are moved off zero first, so snap has something to reset.
    horizontal.scrollTo(300, 0);
    scroll.scrollTo(0, 200);
    Launcher.click(mActivity, R.id.button_snap);
    // The expected scale is the scroll view's width divided by 2688, within 0.0001.
    assertEquals(scroll.getWidth() / 2688F, Scaler.sTransformation, 0.0001);
    assertEquals(0, horizontal.getScrollX());
    assertEquals(0, scroll.getScrollY());
  }

  @Test
  public void pageForwardAndBackTurnThePage() {
    assertEquals(0, firstBarShown());
    Launcher.click(mActivity, R.id.button_page_forward);
    assertTrue(firstBarShown() > 0);
    Launcher.click(mActivity, R.id.button_page_back);
    assertEquals(0, firstBarShown());
  }

  private int firstBarShown() {
    // Starts at Integer.MAX_VALUE so any laid-out bar lowers it; that value is returned if the
    // directory holds no segments.
    int first = Integer.MAX_VALUE;
    for (EventAddress address : SegmentPositionDirectory.getInstance().getEntries()) {
      first = Math.min(first, address.mBarNum);
    }
    return first;
  }
}
