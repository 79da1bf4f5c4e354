package com.pelvidex.passacaglia;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.pelvidex.passacaglia.layout.MainScreen;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;

/**
 * Starts MainScreen as the app does, with the host's media player accepting any source.
 */
public class Launcher {

  public static MainScreen start() {
    ShadowMediaPlayer.setMediaInfoProvider(
        (DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    MainScreen activity = Robolectric.buildActivity(MainScreen.class).setup().get();
    idle();
    return activity;
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Writes a PNG of the view to target/. */
  public static void screenshot(View view, String name) throws Exception {
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream("target/" + name)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
