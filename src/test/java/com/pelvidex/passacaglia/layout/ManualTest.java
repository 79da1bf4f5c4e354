/*
 * Selects Help, then builds ManualActivity from the intent MainScreen recorded and checks that its
 * WebView loaded manual.html from the app's assets.
 */
package com.pelvidex.passacaglia.layout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.pelvidex.passacaglia.Launcher;
import com.pelvidex.passacaglia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ManualTest {

  @Test
  public void helpOpensManual() {
    MainScreen activity = Launcher.start();
    activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_help));

    // Robolectric only records the started intent, so the test starts ManualActivity itself.
    Intent intent = shadowOf(activity).getNextStartedActivity();
    ManualActivity manual = Robolectric.buildActivity(ManualActivity.class, intent).setup().get();
    WebView webView = (WebView) manual.findViewById(R.id.webview);
    assertEquals("file:///android_asset/manual.html", shadowOf(webView).getLastLoadedUrl());
  }
}
