package com.pelvidex.passacaglia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.TempoEvent;
import com.pelvidex.passacaglia.heirarchy.Part;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.layout.MainScreen;
import com.pelvidex.passacaglia.pagedirectory.ComparableRect;
import com.pelvidex.passacaglia.pagedirectory.SegmentPositionDirectory;
import com.pelvidex.passacaglia.pitch.KeySignature;
import com.pelvidex.passacaglia.scaler.FormFactorScaler;
import com.pelvidex.passacaglia.scaler.Scaler;
import com.pelvidex.passacaglia.store.Loader;
import com.pelvidex.passacaglia.time.CommonTimeSignature;
import com.pelvidex.passacaglia.time.TimeVal;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Starts MainScreen as the app does, with the host's media player accepting any source.
 */
public class Launcher {

  public static MainScreen start() {
    ShadowMediaPlayer.setMediaInfoProvider(
        (DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    MainScreen activity = Robolectric.buildActivity(MainScreen.class).setup().get();
    idle(activity);
    return activity;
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

  /** Writes a PNG of the view to target/. */
  public static void screenshot(View view, String name) throws Exception {
    Bitmap bitmap = draw(view);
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
}
