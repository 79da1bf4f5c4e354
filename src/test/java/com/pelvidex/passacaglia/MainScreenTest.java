/*
 * Launches the main screen and checks its first layout: a score is loaded, the page view has a
 * height, the mode list holds 2 entries and the submode list 24, and the taskbar has a first group
 * with children. It then checks that the welcome dialog is showing and composes a screenshot of it
 * over the window, saved as mainscreen.png.
 */
package com.pelvidex.passacaglia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelvidex.passacaglia.layout.MainScreen;
import com.pelvidex.passacaglia.store.Loader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

  @Test
  public void startsWithScoreSideBarAndTaskbar() throws Exception {
    MainScreen activity = Launcher.start();

    assertNotNull(Loader.getScore());
    View page = activity.findViewById(R.id.pageview);
    // A positive height shows that the page view was laid out.
    assertTrue(page.getHeight() > 0);
    ListView modes = (ListView) activity.findViewById(R.id.mode_select_listview);
    assertEquals(2, modes.getCount());
    ListView subModes = (ListView) activity.findViewById(R.id.input_side_listview);
    assertEquals(24, subModes.getCount());
    ViewGroup taskbar = (ViewGroup) activity.findViewById(R.id.taskbar_container);
    assertTrue(taskbar.getChildCount() > 0);
    assertTrue(((ViewGroup) taskbar.getChildAt(0)).getChildCount() > 0);

    // Unpaid, the app greets the user with the welcome dialog, drawn over the screen here.
    DialogFragment welcome =
        (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("WELCOME");
    assertTrue(welcome.getDialog().isShowing());
    // A dialog has its own window, so drawing the activity's decor view leaves it out; it is drawn
    // onto this bitmap afterwards.
    Bitmap screen = Launcher.draw(activity.getWindow().getDecorView());
    View dialog = welcome.getDialog().getWindow().getDecorView();
    Canvas canvas = new Canvas(screen);
    // Centres the dialog on the screen: a 1080-wide screen and an 800-wide dialog give an x shift
    // of (1080 - 800) / 2 = 140.
    canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f,
        (screen.getHeight() - dialog.getHeight()) / 2f);
    dialog.draw(canvas);
    Launcher.save(screen, "mainscreen.png");
  }
}
