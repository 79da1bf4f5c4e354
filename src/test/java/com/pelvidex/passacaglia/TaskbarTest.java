/*
 * Checks the basic input path: a submode picked in the side bar and a cell in the taskbar, then a
 * tap on a bar, adds that kind of event there. On a new 20-bar score, the rests submode with cell
 * 3 must put a quaver rest first in voice 0 of bar 1 on stave 0, read back from Loader's score.
 */
package com.pelvidex.passacaglia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.pelvidex.passacaglia.event.DurationEvent;
import com.pelvidex.passacaglia.event.Rest;
import com.pelvidex.passacaglia.layout.MainScreen;
import com.pelvidex.passacaglia.store.Loader;
import com.pelvidex.passacaglia.time.TimeVal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TaskbarTest {

  @Test
  public void sideBarSubModeAndTaskbarCellThenTapAddsThatEvent() {
    MainScreen activity = Launcher.start();
    Launcher.newScore(activity, 20);
    Launcher.subMode(activity, 1); // rests
    Launcher.cell(activity, 0, 3); // a quaver rest

    Rect bar = Launcher.segment(1, 0);
    // Taps the centre of bar 1 on the top stave.
    Launcher.tap(activity, bar.centerX(), bar.centerY());

    ArrayList<DurationEvent> events =
        Loader.getScore().getStaves().get(0).getBar(1).getVoice(0).getDurationEvents();
    assertTrue(events.get(0) instanceof Rest);
    assertEquals(TimeVal.QUAVER.getDuration(), events.get(0).getDuration());
  }
}
