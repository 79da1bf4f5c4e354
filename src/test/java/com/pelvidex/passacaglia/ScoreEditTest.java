/*
 * Runs edits from the side bar and taskbar, each on a new score, and reads the results back
 * through Loader's score and representation. Two tests place events in a bar and then either press
 * a button or delete one event. The last two change the page count while a later page is shown,
 * then call Launcher.segment on the score's last bar to check that it can still be found.
 */
package com.pelvidex.passacaglia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.pelvidex.passacaglia.event.ChordSymbolEvent;
import com.pelvidex.passacaglia.event.Event;
import com.pelvidex.passacaglia.layout.MainScreen;
import com.pelvidex.passacaglia.pagedirectory.ComparableRect;
import com.pelvidex.passacaglia.pagedirectory.EventPositionDirectory;
import com.pelvidex.passacaglia.segmentation.BarColumn;
import com.pelvidex.passacaglia.store.Loader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Edits driven from the side bar and taskbar: volta up/down, deleting a chord symbol, deleting
 * bars on the last page, an
 * undo that leaves fewer pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreEditTest {

  private MainScreen mActivity;

  @Before
  public void setUp() {
    mActivity = Launcher.start();
    Launcher.newScore(mActivity, 20);
  }

  private int pitch() {
    return Launcher.chord(0).getNotes().get(0).getPitch().getMidiVal();
  }

  @Test
  public void upWithVoltaTwoChosenChangesNothing() {
    Launcher.subMode(mActivity, 0);
    Launcher.tapBar(mActivity, 0, 48);
    // A note is entered first, so the test has a pitch that the up button could change.
    int entered = pitch();
    Launcher.subMode(mActivity, 14); // lines
    Launcher.cell(mActivity, 0, 3); // volta
    Launcher.cell(mActivity, 1, 1); // volta 2
    // With the volta cell and volta 2 chosen, up must leave the note's pitch unchanged.
    Launcher.click(mActivity, R.id.button_up);
    assertEquals(entered, pitch());
  }

  @Test
  public void deleteTakesTheTappedChordSymbolNotTheTempoText() {
    Launcher.subMode(mActivity, 19); // text, tempo text first
    ((EditText) Launcher.taskbarView(mActivity, 1, 0)).setText("Allegro");
    Launcher.tapBar(mActivity, 3, 48);
    Launcher.subMode(mActivity, 21); // chord symbol
    // Both events sit in bar 3 at the same tap spot, so the delete tap must pick the chord symbol
    // and leave the tempo text.
    Launcher.tapBar(mActivity, 3, 48);

    Launcher.subMode(mActivity, 2); // delete
    // Finds the first chord symbol in the position directory and taps the centre of its drawn
    // rect, so the tap aims at that symbol alone; the loop stops after that one tap.
    for (Event event : EventPositionDirectory.getInstance().getEntries()) {
      if (event instanceof ChordSymbolEvent) {
        ComparableRect rect = EventPositionDirectory.getInstance().getRect(event);
        Launcher.tap(mActivity, rect.getX() + rect.getWidth() / 2,
            rect.getY() + rect.getHeight() / 2);
        break;
      }
    }
    BarColumn column = Loader.getScore().getBarColumn(3);
    assertTrue(column.getChordSymbols().isEmpty());
    assertNotNull(column.getTempoTextEvent());
  }

  @Test
  public void deletingTheLastPagesOnlyBarsKeepsAPageToShow() {
    Launcher.newScore(mActivity, 51); // bars 49 and 50 on page 2
    Launcher.click(mActivity, R.id.button_page_forward);
    Launcher.subMode(mActivity, 22); // bars
    Launcher.cell(mActivity, 0, 2); // delete
    // Deleting bar 50 leaves 50 bars on a single page, so the page 2 that was shown no longer
    // exists.
    Launcher.tapBar(mActivity, 50, 48);
    assertEquals(50, Loader.getScore().getNumBars());
    assertEquals(1, Loader.getRepresentation().getPages().size());
    // Bar 49, now the last bar, must still be found on the page shown.
    Launcher.segment(49, 0);
  }

  @Test
  public void undoThatDropsTheShownPageKeepsTheScore() {
    Launcher.newScore(mActivity, 100);
    Launcher.subMode(mActivity, 17); // key signature
    Launcher.cell(mActivity, 0, 7); // C sharp major
    Launcher.tapBar(mActivity, 0, 48);
    // After the key signature change, the 100 bars are laid out on three pages.
    assertEquals(3, Loader.getRepresentation().getPages().size());
    Launcher.click(mActivity, R.id.button_page_forward);
    Launcher.click(mActivity, R.id.button_page_forward);
    // Undo is pressed while the third page is shown; it must restore zero sharps and keep all 100
    // bars.
    Launcher.click(mActivity, R.id.button_undo);
    assertEquals(100, Loader.getScore().getNumBars());
    assertEquals(0, Loader.getScore().getKeySignatureAt(0).getSharps());
    // Bar 99 must still be found once the page count has dropped.
    Launcher.segment(99, 0);
  }
}
