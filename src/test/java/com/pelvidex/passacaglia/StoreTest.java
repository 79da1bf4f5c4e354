/*
 * Drives the save, load and delete dialogs, the rating dialog and autosave through the real
 * activity under Robolectric. It then checks both the dialog views and the static state Loader
 * exposes. Each test makes its own activity: Launcher.start, or Launcher.launch where the
 * ActivityController is needed for a recreate or a pause and resume. It calls
 * Launcher.setPaid(true) straight after. Saved files are named by the test and checked against
 * Loader.getSavedFiles, so the expected lists hold only the test's own saves.
 */
package com.pelvidex.passacaglia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pelvidex.passacaglia.layout.MainScreen;
import com.pelvidex.passacaglia.store.Loader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

/** Save, load and delete (menu Save and Load), the rating dialog and autosave, all paid. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

  @Test
  public void loadBringsBackTheSavedScore() {
    MainScreen activity = Launcher.start();
    Launcher.setPaid(true);
    Launcher.editDetails(activity, "Tune", "", "");
    Launcher.save(activity, "tune");
    // The title is changed after saving, so the assertions can tell the loaded score from the one
    // left in memory.
    Launcher.editDetails(activity, "Changed", "", "");

    Launcher.menu(activity, R.id.action_load);
    // With one file saved, the selected first entry is "tune", so the load button loads it.
    Launcher.click(activity, Launcher.dialog(activity, "MainScreen"), R.id.load_button);

    // Both Loader's static score and the score behind the activity's representation must show the
    // loaded title.
    assertEquals("Tune", Loader.getScore().getTitle());
    assertEquals("Tune", activity.getRepresentation().getScore().getTitle());
  }

  @Test
  public void deletedFileLeavesTheList() {
    MainScreen activity = Launcher.start();
    Launcher.setPaid(true);
    Launcher.save(activity, "a");
    Launcher.save(activity, "b");

    Launcher.menu(activity, R.id.action_load);
    View load = Launcher.dialog(activity, "MainScreen");
    Launcher.click(activity, load, R.id.delete_button); // the first file, "a", is selected
    // Confirms the delete in the alert dialog that the delete button opens.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
        .performClick();
    Launcher.idle(activity);

    // The dialog view fetched before the delete is reused, so this checks that its list was
    // updated in place. Loader.getSavedFiles gives the stored list.
    ListView files = load.findViewById(R.id.filename_listview);
    assertEquals(1, files.getCount());
    assertEquals("b", files.getItemAtPosition(0));
    assertEquals(Arrays.asList("b"), Loader.getSavedFiles());
  }

  @Test
  public void saveFromADialogKeptThroughARotationStillSaves() {
    ActivityController<MainScreen> controller = Launcher.launch();
    Launcher.setPaid(true);
    Launcher.menu(controller.get(), R.id.action_save);
    // recreate destroys and rebuilds the activity as a rotation does. The save dialog is then
    // looked up in the new activity, and its submit button must still save.
    MainScreen activity = controller.recreate().get();
    Launcher.idle(activity);
    View dialog = Launcher.dialog(activity, "MainScreen");
    ((EditText) dialog.findViewById(R.id.filename_edittext)).setText("turned");
    Launcher.click(activity, dialog, R.id.submit_button);
    assertEquals(Arrays.asList("turned"), Loader.getSavedFiles());
  }

  @Test
  public void ratingFollowsASaveUntilTheUserSaysNo() {
    MainScreen activity = Launcher.start();
    Launcher.setPaid(true);
    // The first save is followed by the dialog tagged "RATING".
    Launcher.save(activity, "tune");
    View rating = Launcher.dialog(activity, "RATING");
    assertNotNull(rating);

    // Answering no must stop the dialog for later saves; the second save checks that.
    Launcher.click(activity, rating, R.id.rating_no_button);
    Launcher.save(activity, "tune");

    assertNull(Launcher.dialog(activity, "RATING"));
  }

  @Test
  public void autosaveWritesWithinAMinuteAndLoadsBack() throws Exception {
    ActivityController<MainScreen> controller = Launcher.launch();
    Launcher.setPaid(true);
    controller.pause().resume(); // back in the app, now paid: autosave starts
    MainScreen activity = controller.get();
    Launcher.editDetails(activity, "Autosaved", "", "");

    // AutoSaver's own timer thread saves once a minute of real time.
    File autosave = new File(Loader.getSaveDir(), "autosave");
    // Polls every 100 ms up to 700 times, about 70 seconds, a little over the minute, and stops as
    // soon as the file exists.
    for (int wait = 0; wait < 700 && !autosave.exists(); wait++) {
      Thread.sleep(100);
    }
    assertTrue(autosave.exists());

    // The next start reads scores/autosave in Loader's static initialiser, which runs once per
    // JVM; this reads it the same way.
    Launcher.editDetails(activity, "Not saved", "", "");
    Loader.loadScore("autosave");
    activity.refreshScore();
    assertEquals("Autosaved", Loader.getScore().getTitle());
  }
}
