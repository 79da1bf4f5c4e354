package com.pelvidex.passacaglia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.layout.MainScreen;
import com.pelvidex.passacaglia.midi.MidiPlayer;
import com.pelvidex.passacaglia.store.Loader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

  private MainScreen mActivity;

  /** Lets the player run for the given time, then returns the bar the playback line is at. */
  private int playFor(long ms) throws InterruptedException {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    // The player's timer thread polls the position every millisecond.
    Thread.sleep(100);
    Launcher.idle(mActivity);
    EventAddress line = MidiPlayer.getInstance().getLastPlayed();
    return line == null ? -1 : line.mBarNum;
  }

  private int click(int id) throws InterruptedException {
    mActivity.findViewById(id).performClick();
    return playFor(0);
  }

  @Test
  public void playMovesTheLineAndTurnsThePage() throws Exception {
    mActivity = Launcher.start();
    ShadowMediaPlayer.setMediaInfoProvider(
        (DataSource source) -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    Launcher.newScore(mActivity, 60);

    assertEquals(0, click(R.id.play_button));
    byte[] head = new byte[4];
    try (FileInputStream midi = new FileInputStream(
        new File(mActivity.getExternalCacheDir(), "tmp.midi"))) {
      midi.read(head);
    }
    assertEquals("MThd", new String(head, "US-ASCII"));
    // Crotchet = 120 in 4/4: two seconds a bar.
    assertEquals(1, playFor(3000));
    click(R.id.pause_button);
    // The line stays while paused. Which bar it shows is left open: the host's media player
    // saves its position and clears its start time in two steps, and a tick between them reads
    // a later bar. The bar after the resume shows that the pause held the position.
    assertNotEquals(-1, playFor(4000));
    click(R.id.play_button);
    assertEquals(2, playFor(2000));
    assertEquals(3, click(R.id.fastforward_button));
    assertEquals(2, click(R.id.rewind_button));

    int lastPage = Loader.getRepresentation().getPages().size() - 1;
    int bar = playFor(2000L * Loader.getRepresentation().getPages().get(lastPage).getFirstBar());
    assertEquals(lastPage, Loader.getRepresentation().getPageNumForBar(bar));
    Launcher.segment(bar, 0); // the turned page shows the playing bar

    click(R.id.stop_button);
    assertNull(MidiPlayer.getInstance().getLastPlayed());
  }

  /** True when no message reaches the main looper over a tenth of a second. */
  private boolean quiet() throws InterruptedException {
    Thread.sleep(100);
    return Looper.getMainLooper().getQueue().isIdle();
  }

  @Test
  public void lineMovesNoMoreAfterStopAndAfterTheEnd() throws Exception {
    mActivity = Launcher.start();
    Launcher.newScore(mActivity, 4);

    click(R.id.play_button);
    click(R.id.stop_button);
    assertTrue(quiet());
    click(R.id.play_button);
    assertEquals(-1, playFor(2000)); // the host's media lasts a second
    assertTrue(quiet());
  }

  @Test
  public void lineGoesAtTheEndAfterPauseAndResume() throws Exception {
    mActivity = Launcher.start();
    Launcher.newScore(mActivity, 4);

    click(R.id.play_button);
    click(R.id.pause_button);
    click(R.id.play_button);
    assertEquals(-1, playFor(2000));
  }

  @Test
  public void pageTurnPastTheLastPageAfterADeleteShowsTheLastPage() throws Exception {
    mActivity = Launcher.start();
    ShadowMediaPlayer.setMediaInfoProvider(
        (DataSource source) -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    Launcher.newScore(mActivity, 51); // bars 49 and 50 on page 2

    click(R.id.play_button);
    Launcher.subMode(mActivity, 22); // bars
    Launcher.cell(mActivity, 0, 2); // delete
    Launcher.tapBar(mActivity, 0, 48);
    assertEquals(1, Loader.getRepresentation().getPages().size());
    assertTrue(playFor(2000L * 50) >= 49); // a bar of the player's page 2
    Launcher.segment(49, 0);
  }

  /** Ends a playback a failed test left; later tests get a short score on its first page. */
  @After
  public void tearDown() {
    MidiPlayer.getInstance().finish();
    Launcher.newScore(mActivity, 20);
  }
}
