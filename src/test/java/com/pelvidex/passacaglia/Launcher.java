package com.pelvidex.passacaglia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.billing.BillingService;
import com.pelvidex.passacaglia.event.TempoEvent;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.heirarchy.Part;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.layout.MainScreen;
import com.pelvidex.passacaglia.pagedirectory.ComparableRect;
import com.pelvidex.passacaglia.pagedirectory.SegmentPositionDirectory;
import com.pelvidex.passacaglia.pitch.KeySignature;
import com.pelvidex.passacaglia.representation.BarSpaceCache;
import com.pelvidex.passacaglia.scaler.FormFactorScaler;
import com.pelvidex.passacaglia.scaler.Scaler;
import com.pelvidex.passacaglia.store.Loader;
import com.pelvidex.passacaglia.time.CommonTimeSignature;
import com.pelvidex.passacaglia.time.TimeVal;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;
import org.w3c.dom.Document;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Starts MainScreen as the app does, with the host's media player accepting any source.
 */
public class Launcher {

  public static MainScreen start() {
    return launch().get();
  }

  /**
   * Starts MainScreen unpaid. The billing tasks run in place, so the store's answer is in by the
   * time this returns.
   */
  public static ActivityController<MainScreen> launch() {
    ShadowMediaPlayer.setMediaInfoProvider(
        (DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    setPaid(false);
    ActivityController<MainScreen> controller = Robolectric.buildActivity(MainScreen.class).setup();
    // Loader makes scores/ once per JVM, and every test has a new files folder.
    Loader.getSaveDir().mkdirs();
    idle(controller.get());
    return controller;
  }

  /** The billing stand-in always answers unpaid; only a test makes the app paid. */
  public static void setPaid(boolean paid) {
    new BillingService(null, null, null).setPurchased(paid);
  }

  /** Picks an item of the menu behind the top bar's menu button. */
  public static void menu(Activity activity, int itemId) {
    activity.findViewById(R.id.button_menu).performClick();
    ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
    idle(activity);
  }

  /** The window of the dialog shown under the tag, or null. MainScreen's menu uses "MainScreen". */
  public static View dialog(FragmentActivity activity, String tag) {
    DialogFragment fragment =
        (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    return fragment == null ? null : fragment.getDialog().getWindow().getDecorView();
  }

  /** Clicks one of the activity's views, such as a top-bar button. */
  public static void click(Activity activity, int id) {
    activity.findViewById(id).performClick();
    idle(activity);
  }

  public static void click(Activity activity, View dialog, int buttonId) {
    dialog.findViewById(buttonId).performClick();
    idle(activity);
  }

  /** Menu Edit: fills in the score details and presses Done. */
  public static void editDetails(FragmentActivity activity, String title, String subtitle,
      String composer) {
    menu(activity, R.id.action_edit);
    View dialog = dialog(activity, "MainScreen");
    ((EditText) dialog.findViewById(R.id.title_edittext)).setText(title);
    ((EditText) dialog.findViewById(R.id.subtitle_edittext)).setText(subtitle);
    ((EditText) dialog.findViewById(R.id.composer_edittext)).setText(composer);
    click(activity, dialog, R.id.submit_button);
  }

  /** Menu Save under the name; the app must be paid. */
  public static void save(FragmentActivity activity, String name) {
    menu(activity, R.id.action_save);
    View dialog = dialog(activity, "MainScreen");
    ((EditText) dialog.findViewById(R.id.filename_edittext)).setText(name);
    click(activity, dialog, R.id.submit_button);
  }

  /** Runs the main looper until idle, then draws a frame, as the host does after a change. */
  public static void idle(Activity activity) {
    shadowOf(Looper.getMainLooper()).idle();
    draw(activity.getWindow().getDecorView());
  }

  public static Bitmap draw(View view) {
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    return bitmap;
  }

  /** Taps the score at a point given in the page's own units. */
  public static void tap(Activity activity, int pageX, int pageY) {
    View horizontal = activity.findViewById(R.id.horizontal_view);
    View scroll = (View) horizontal.getParent();
    float x = pageX * Scaler.sTransformation - horizontal.getScrollX();
    float y = pageY * Scaler.sTransformation - scroll.getScrollY();
    long now = SystemClock.uptimeMillis();
    scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    scroll.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    idle(activity);
  }

  /** Where the last drawn page shows a bar's first segment on a stave, in page units. */
  public static Rect segment(int barNum, int staveId) {
    SegmentPositionDirectory directory = SegmentPositionDirectory.getInstance();
    for (EventAddress address : directory.getEntries()) {
      if (address.mBarNum == barNum && address.mStaveId == staveId) {
        ComparableRect rect = directory.getRect(address);
        return new Rect(rect.getX(), rect.getY(), rect.getX() + rect.getWidth(),
            rect.getY() + rect.getHeight());
      }
    }
    throw new AssertionError("bar " + barNum + " is not on the page");
  }

  /**
   * Taps a bar's segment (0 the first drawn) on the top stave so many page units below its top
   * line; a note is drawn every 16 units from there.
   */
  public static void tapSegment(Activity activity, int barNum, int segment, int below) {
    SegmentPositionDirectory directory = SegmentPositionDirectory.getInstance();
    ArrayList<EventAddress> addresses = new ArrayList<>();
    for (EventAddress address : directory.getEntries()) {
      if (address.mBarNum == barNum && address.mStaveId == 0) {
        addresses.add(address);
      }
    }
    addresses.sort((a, b) -> directory.getRect(a).getX() - directory.getRect(b).getX());
    EventAddress address = addresses.get(segment);
    ComparableRect rect = directory.getRect(address);
    int top = rect.getY() + BarSpaceCache.getInstance().getBarSpace(address).getHeightAbove();
    tap(activity, rect.getX() + rect.getWidth() / 2, top + below);
  }

  /** Switches the side bar to select mode, on its segment submode. */
  public static void selectMode(Activity activity) {
    ListView modes = (ListView) activity.findViewById(R.id.mode_select_listview);
    modes.performItemClick(modes.getChildAt(1), 1, 1);
    idle(activity);
  }

  /** Taps stave 0 at the segment of the bar that starts at the offset (a crotchet is 32). */
  public static void tapOffset(Activity activity, int bar, int offset, int below) {
    SegmentPositionDirectory directory = SegmentPositionDirectory.getInstance();
    for (EventAddress address : directory.getEntries()) {
      if (address.mBarNum == bar && address.mStaveId == 0
          && address.mDurationOffset.mWholeNumber == offset) {
        ComparableRect rect = directory.getRect(address);
        tap(activity, rect.getX() + 10, rect.getY() + below);
        return;
      }
    }
    throw new AssertionError("no segment at bar " + bar + " offset " + offset);
  }

  /** Writes a PNG to target/. */
  public static void save(Bitmap bitmap, String name) throws Exception {
    try (FileOutputStream out = new FileOutputStream("target/" + name)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  /** Shows a new empty score of the given length (C major, 4/4, crotchet = 120), as New does. */
  public static void newScore(MainScreen activity, int bars) {
    ArrayList<Part> parts = new ArrayList<>();
    parts.add(FormFactorScaler.getInstance().getInstrumentForSize().getPart());
    Loader.setScore(new Score(parts, "Song #1", "", "By me", new KeySignature(0),
        new CommonTimeSignature(), new TempoEvent(120, TimeVal.CROTCHET, new EventAddress(0)),
        bars));
    activity.refreshScore();
    idle(activity);
  }

  /** Picks a submode in the side bar. */
  public static void subMode(Activity activity, int index) {
    ListView subModes = (ListView) activity.findViewById(R.id.input_side_listview);
    subModes.performItemClick(subModes.getChildAt(index), index, index);
    idle(activity);
  }

  /** Clicks a cell of one of the taskbar's grids. */
  public static void cell(Activity activity, int grid, int cell) {
    ViewGroup taskbar = (ViewGroup) activity.findViewById(R.id.taskbar_container);
    ((ViewGroup) taskbar.getChildAt(grid)).getChildAt(cell).performClick();
    idle(activity);
  }

  /** Taps a bar's first segment on stave 0, 10 page units in; 96 below its top is the top line. */
  public static void tapBar(Activity activity, int bar, int below) {
    Rect segment = segment(bar, 0);
    tap(activity, segment.left + 10, segment.top + below);
  }

  /** A bar of the shown score's first stave. */
  public static Bar bar(int barNum) {
    return Loader.getScore().getStaves().get(0).getBar(barNum);
  }

  /** The first event of a bar's first voice on stave 0, as the chord a note tap makes. */
  public static Chord chord(int barNum) {
    return (Chord) bar(barNum).getVoice(0).getDurationEvents().get(0);
  }

  /** Reads an exported MusicXML file without fetching its DTD. */
  public static Document xml(File file) throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    return factory.newDocumentBuilder().parse(file);
  }

  /** The note-ons of each track of a MIDI file. */
  public static String noteOns(File midi) throws Exception {
    ArrayList<ArrayList<Integer>> tracks = new ArrayList<>();
    for (Track track : MidiSystem.getSequence(midi).getTracks()) {
      ArrayList<Integer> noteOns = new ArrayList<>();
      for (int i = 0; i < track.size(); i++) {
        if (track.get(i).getMessage() instanceof ShortMessage) {
          ShortMessage message = (ShortMessage) track.get(i).getMessage();
          if (message.getCommand() == ShortMessage.NOTE_ON && message.getData2() > 0) {
            noteOns.add(message.getData1());
          }
        }
      }
      tracks.add(noteOns);
    }
    return tracks.toString();
  }

  /** A view in one of the taskbar's grids: a cell, or the edit text or layout a grid holds. */
  public static View taskbarView(Activity activity, int grid, int child) {
    ViewGroup taskbar = (ViewGroup) activity.findViewById(R.id.taskbar_container);
    return ((ViewGroup) taskbar.getChildAt(grid)).getChildAt(child);
  }
}
