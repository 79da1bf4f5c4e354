package com.pelvidex.passacaglia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelvidex.passacaglia.layout.MainScreen;
import com.pelvidex.passacaglia.store.Loader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

  @Test
  public void startsWithScoreSideBarAndTaskbar() throws Exception {
    MainScreen activity = Launcher.start();

    assertNotNull(Loader.getScore());
    View page = activity.findViewById(R.id.pageview);
    assertTrue(page.getHeight() > 0);
    ListView modes = (ListView) activity.findViewById(R.id.mode_select_listview);
    assertEquals(2, modes.getCount());
    ListView subModes = (ListView) activity.findViewById(R.id.input_side_listview);
    assertEquals(24, subModes.getCount());
    ViewGroup taskbar = (ViewGroup) activity.findViewById(R.id.taskbar_container);
    assertTrue(taskbar.getChildCount() > 0);
    assertTrue(((ViewGroup) taskbar.getChildAt(0)).getChildCount() > 0);

    Launcher.screenshot(activity.getWindow().getDecorView(), "mainscreen.png");
  }
}
