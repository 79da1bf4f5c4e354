/*
 * Drives the menu's dialogs and checks the score that results. New runs through three dialogs in
 * turn: details, a second one submitted as it is, then instruments. Edit changes the details of
 * the score already shown.
 */
package com.pelvidex.passacaglia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.layout.MainScreen;
import com.pelvidex.passacaglia.store.Loader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

  @Test
  public void newScoreThroughItsThreeDialogsReplacesTheScore() {
    MainScreen activity = Launcher.start();
    Launcher.menu(activity, R.id.action_new);
    View details = Launcher.dialog(activity, "MainScreen");
    ((EditText) details.findViewById(R.id.title_edittext)).setText("Chaconne");
    Launcher.click(activity, details, R.id.submit_button);
    // The second dialog of New is submitted without changing any of its fields.
    Launcher.click(activity, Launcher.dialog(activity, "MainScreen"), R.id.submit_button);

    View instruments = Launcher.dialog(activity, "MainScreen");
    ExpandableListView groups = instruments.findViewById(R.id.instrument_selection);
    groups.performItemClick(groups.getChildAt(1), 1, 1); // Strings, whose first is the violin
    Launcher.click(activity, instruments, R.id.add_button);
    // Add puts the clicked instrument into the choice before submit builds the new score from it,
    // giving one part.
    Launcher.click(activity, instruments, R.id.submit_button);

    Score score = Loader.getScore();
    assertEquals("Chaconne", score.getTitle());
    assertEquals(1, score.getParts().size());
    assertEquals("Violin", score.getParts().get(0).getInstrument().getName());
    // The same score object must sit in Loader and behind the activity's representation, so the
    // new score is both stored and shown.
    assertSame(score, activity.getRepresentation().getScore());
  }

  @Test
  public void editDetailsReachTheTitlePage() {
    MainScreen activity = Launcher.start();
    Launcher.editDetails(activity, "Ground", "in G minor", "Purcell");

    // The details are read back from the representation's score to show that the edit reached what
    // is drawn.
    Score score = activity.getRepresentation().getScore();
    assertEquals("Ground", score.getTitle());
    assertEquals("in G minor", score.getSubtitle());
    assertEquals("Purcell", score.getComposer());
  }
}
