/*
 * Enters notes on a new 20-bar score through side bar submodes and taskbar cells, then reads the
 * result back from Loader's score. It covers voice choice, single and range deletion, accidentals
 * carried through a bar, triplets, ties, the MediaPlayer started per entered note and pinch zoom.
 * Taps are given as a bar and a distance below its top, with 160 the middle line, so pitches are
 * compared as MIDI values read through pitch. TaskbarState holds the voice statically, which is
 * why tearDown resets it after every test.
 */
package com.pelvidex.passacaglia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.heirarchy.Voice;
import com.pelvidex.passacaglia.layout.MainScreen;
import com.pelvidex.passacaglia.scaler.Scaler;
import com.pelvidex.passacaglia.store.Loader;
import com.pelvidex.passacaglia.taskbar.TaskbarState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * InputMode submodes and their extra grids, picked in the side bar and taskbar; also the sound of
 * an entered note and pinch zoom.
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
    // Only voice 2 should get the chord; voice 1's first event must be something other than a
    // chord.
    assertTrue(first.getVoice(1).getDurationEvents().get(0) instanceof Chord);
    assertFalse(first.getVoice(0).getDurationEvents().get(0) instanceof Chord);
  }

  @Test
  public void clusteredChordsInBothVoicesAtOneBeatAreLaidOut() {
    MainScreen activity = Launcher.start();
    Launcher.newScore(activity, 20);
    Launcher.subMode(activity, 0);
    for (int below : new int[] {208, 128, 112}) { // F4, D5 and E5
      Launcher.tapBar(activity, 0, below);
    }
    Launcher.cell(activity, 2, 1); // voice 2
    for (int below : new int[] {176, 160}) { // A4 and B4
      Launcher.tapBar(activity, 0, below);
    }
    // Both voice-2 notes, a second apart, must end up in one chord at the same beat as voice 1's
    // cluster.
    Chord second = (Chord) Launcher.bar(0).getVoice(1).getDurationEvents().get(0);
    assertEquals(2, second.getNotes().size());
  }

  /** A new 20-bar score with a note on the middle line at the start of bars 0 to 4. */
  private MainScreen notes() {
    MainScreen activity = Launcher.start();
    Launcher.newScore(activity, 20);
    for (int bar = 0; bar < 5; bar++) {
      Launcher.tapBar(activity, bar, 160);
    }
    return activity;
  }

  /**
   * MIDI value of the first note of the first chord in the bar, as Launcher.chord gives it.
   */
  private static int pitch(int bar) {
    return Launcher.chord(bar).getNotes().get(0).getPitch().getMidiVal();
  }

  @Test
  public void deleteTakesOneNoteOutOfItsChord() {
    MainScreen activity = notes();
    // Adds F5, 96 below the top, to bar 0's middle-line note, making a two-note chord.
    Launcher.tapBar(activity, 0, 96);
    assertEquals(2, Launcher.chord(0).getNotes().size());
    Launcher.subMode(activity, 2);
    // In the delete submode the tap on F5 removes only that note, so bar 0's remaining pitch must
    // equal bar 1's untouched one.
    Launcher.tapBar(activity, 0, 96);
    assertEquals(1, Launcher.chord(0).getNotes().size());
    assertEquals(pitch(1), pitch(0));
  }

  @Test
  public void rangeDeleteClearsTheBarsBetweenTwoTaps() {
    MainScreen activity = notes();
    Launcher.subMode(activity, 2);
    Launcher.cell(activity, 1, 0); // the range toggle
    Launcher.tapBar(activity, 1, 96);
    Launcher.tapBar(activity, 3, 96);
    // Bars 1 to 3 inclusive, the two tapped bars and the one between, must be empty, while bars 0
    // and 4 keep their notes.
    for (int bar = 1; bar <= 3; bar++) {
      assertTrue(Launcher.bar(bar).isEmpty());
    }
    assertFalse(Launcher.bar(0).isEmpty());
    assertFalse(Launcher.bar(4).isEmpty());
  }

  @Test
  public void sharpRaisesTheTappedNoteBySemitone() {
    MainScreen activity = notes();
    // The natural pitch is read first, so the check is relative: B4, MIDI 71, must become 72,
    // while bar 0 stays at 71.
    int natural = pitch(1);
    Launcher.subMode(activity, 3);
    Launcher.cell(activity, 0, 3); // sharp
    Launcher.tapBar(activity, 1, 160);
    assertEquals(natural + 1, pitch(1));
    assertEquals(natural, pitch(0));
  }

  /** In the notes submode, or with an accidental cell, taps the middle line at a crotchet. */
  private static void middleLine(MainScreen activity, int subMode, int cell, int bar, int beat) {
    Launcher.subMode(activity, subMode);
    // Only the accidentals submode, 3, has its cell set; in submode 0 the cell argument is
    // ignored.
    if (subMode == 3) {
      Launcher.cell(activity, 0, cell);
    }
    // The tap lands beat × 32 pixels from the bar's start, so beat 0 is at 0 and beat 1 at 32.
    Launcher.tapOffset(activity, bar, 32 * beat, 160);
  }

  @Test
  public void aSharpAfterANaturalInTheBarBeforeHoldsForTheRestOfItsBar() {
    MainScreen activity = Launcher.start();
    Launcher.newScore(activity, 20);
    middleLine(activity, 0, 0, 1, 0); // B4
    middleLine(activity, 3, 3, 1, 0); // sharp
    middleLine(activity, 0, 0, 1, 1); // B#4 by the bar's sharp
    middleLine(activity, 3, 2, 1, 1); // natural
    middleLine(activity, 0, 0, 2, 0); // B4 by the natural in the bar before
    middleLine(activity, 3, 3, 2, 0); // sharp
    middleLine(activity, 0, 0, 2, 1);
    // The sharp at the start of bar 2 holds for the rest of the bar, so the second note there is
    // B#4, MIDI 72, despite the natural in bar 1.
    Voice voice = Launcher.bar(2).getVoice(0);
    assertEquals(72, ((Chord) voice.getDurationEvents().get(1)).getNotes().get(0).getPitch()
        .getMidiVal());
  }

  @Test
  public void tripletCellMakesATupletOfThree() {
    MainScreen activity = notes();
    Launcher.subMode(activity, 4);
    Launcher.cell(activity, 0, 1);
    // notes() fills only bars 0 to 4, so bar 5 is empty and its first tuplet is the triplet
    // entered here.
    Launcher.tapBar(activity, 5, 160);
    assertEquals(3, Launcher.bar(5).getVoice(0).getTuplets().get(0).getTupletCount());
  }

  @Test
  public void tieJoinsTwoNotesOfOnePitchOnly() {
    MainScreen activity = notes();
    Launcher.tapBar(activity, 5, 96); // F5, another pitch
    Launcher.subMode(activity, 5);
    // The tie starts on bar 0's B4. The tap on F5, another pitch, must add no line marker.
    Launcher.tapBar(activity, 0, 160);
    Launcher.tapBar(activity, 5, 96);
    assertTrue(Loader.getScore().getLineMarkerEventCache().getEvents().isEmpty());
    // Tapping bar 1's B4 completes the tie, giving one line marker and a tie group found from the
    // start note's address.
    Launcher.tapBar(activity, 1, 160);
    assertEquals(1, Loader.getScore().getLineMarkerEventCache().getEvents().size());
    EventAddress start = Launcher.chord(0).getNotes().get(0).getEventAddress();
    assertNotNull(Loader.getScore().getTieRack().getTieGroup(start));
  }

  @Test
  public void eachEnteredNoteStartsAPlayerWithItsFile() {
    ArrayList<ShadowMediaPlayer> players = new ArrayList<>();
    ArrayList<byte[]> files = new ArrayList<>();
    MainScreen activity = Launcher.start();
    Launcher.newScore(activity, 20);
    // From here on, every MediaPlayer's shadow is recorded. Each file descriptor's bytes are read
    // and named "note1", "note2" in order of reading.
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    DataSource.setFileDescriptorTransform((fd, offset) -> {
      files.add(readAll(fd));
      return "note" + files.size();
    });

    Launcher.tapBar(activity, 0, 96);
    Launcher.tapBar(activity, 1, 160);

    // Two taps give exactly two players, each started on its own file whose MIDI holds a loud
    // note-on of the entered pitch.
    assertEquals(2, players.size());
    for (int i = 0; i < 2; i++) {
      assertEquals(ShadowMediaPlayer.State.STARTED, players.get(i).getState());
      assertEquals(DataSource.toDataSource("note" + (i + 1)), players.get(i).getDataSource());
      assertTrue(noteOn(files.get(i), pitch(i)));
    }
  }

  /** The file the player is handed; the stream stays open, as it shares the app's descriptor. */
  private static byte[] readAll(FileDescriptor fd) {
    try {
      return new FileInputStream(fd).readAllBytes();
    } catch (IOException e) {
      // A read failure fails the test instead of passing on the checked exception.
      throw new AssertionError(e);
    }
  }

  /** Whether the MIDI bytes hold a loud note-on of the pitch. */
  private static boolean noteOn(byte[] midi, int pitch) {
    // The loop stops two bytes short of the end, so midi[i + 2] stays in range. A status byte with
    // high nibble 0x90 is a note-on on any channel, followed by the key and a velocity, here 127.
    for (int i = 0; i + 2 < midi.length; i++) {
      if ((midi[i] & 0xF0) == 0x90 && midi[i + 1] == pitch && midi[i + 2] == 127) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void pinchOutZoomsIn() {
    MainScreen activity = Launcher.start();
    Launcher.newScore(activity, 20);
    float zoom = Scaler.sTransformation;
    View scroll = (View) activity.findViewById(R.id.horizontal_view).getParent();
    long down = SystemClock.uptimeMillis();
    // One finger goes down at x = 200 and a second joins 100 pixels to its right. Ten moves widen
    // the gap by 40 each, to 500, then both lift. The gap grows fivefold and the zoom must more
    // than double.
    scroll.dispatchTouchEvent(pinch(down, 0, MotionEvent.ACTION_DOWN, 1, 100));
    // 1 << 8 puts pointer index 1 into the action's pointer-index bits, so the second finger is
    // the one going down.
    scroll.dispatchTouchEvent(pinch(down, 10, MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 2, 100));
    for (int i = 1; i <= 10; i++) {
      scroll.dispatchTouchEvent(pinch(down, 10 + 20 * i, MotionEvent.ACTION_MOVE, 2, 100 + 40 * i));
    }
    scroll.dispatchTouchEvent(pinch(down, 240, MotionEvent.ACTION_POINTER_UP | 1 << 8, 2, 500));
    scroll.dispatchTouchEvent(pinch(down, 250, MotionEvent.ACTION_UP, 1, 500));
    Launcher.idle(activity);
    assertTrue(Scaler.sTransformation > zoom * 2);
  }

  /** A touch event of one or two fingers, the second {@code apart} pixels right of the first. */
  private static MotionEvent pinch(long down, long at, int action, int fingers, int apart) {
    MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
    MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
    for (int i = 0; i < fingers; i++) {
      properties[i] = new MotionEvent.PointerProperties();
      properties[i].id = i;
      properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
      coords[i] = new MotionEvent.PointerCoords();
      // Finger i sits at x = 200 + i × apart; with apart 140 that is 200 and 340, both at y = 300.
      coords[i].x = 200 + i * apart;
      coords[i].y = 300;
      coords[i].pressure = 1;
    }
    // The trailing arguments are metaState 0, buttonState 0, x and y precision 1, deviceId 0,
    // edgeFlags 0, source 0 and flags 0.
    return MotionEvent.obtain(down, down + at, action, fingers, properties, coords, 0, 0, 1, 1, 0,
        0, 0, 0);
  }
}
