/*
 * Checks the crash paths. One test opens a file that is not a score and catches the form POST the
 * app sends to a local HTTP server. It then checks that the stack trace names
 * MainScreen.checkIntent and that the saved_score field reloads as the current score. The other
 * test stores an exception and checks that CrashActivity lists it and shows its trace when the
 * entry is tapped.
 */
package com.pelvidex.passacaglia.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.widget.ListView;

import com.pelvidex.passacaglia.Launcher;
import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.store.ExceptionStore;
import com.pelvidex.passacaglia.store.Loader;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

  @Test
  public void importErrorIsReportedWithStackTraceAndScore() throws Exception {
    CompletableFuture<String> body = new CompletableFuture<>();
    // The app must post to this host, port and path. Otherwise body never completes, and the get
    // below fails after 20 seconds.
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8089), 0);
    server.createContext("/report", exchange -> {
      body.complete(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
      // A length of -1 sends the 200 with no response body.
      exchange.sendResponseHeaders(200, -1);
      exchange.close();
    });
    server.start();
    try {
      File notAScore = File.createTempFile("song", ".psc");
      Files.write(notAScore.toPath(), "not a score".getBytes());
      Robolectric.buildActivity(MainScreen.class,
          new Intent(Intent.ACTION_VIEW, Uri.fromFile(notAScore))).setup();

      HashMap<String, String> fields = new HashMap<>();
      for (String pair : body.get(20, TimeUnit.SECONDS).split("&")) {
        // The limit of 2 keeps any later '=' inside the value.
        String[] kv = pair.split("=", 2);
        fields.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
      }
      assertTrue(fields.get("stack_trace").contains("MainScreen.checkIntent"));
      String title = Loader.getScore().getTitle();
      // Base64 flag 0 is DEFAULT. Loading the decoded bytes gives the same title, which shows the
      // report carried the score that was loaded.
      Loader.loadScore(new ByteArrayInputStream(Base64.decode(fields.get("saved_score"), 0)));
      assertEquals(title, Loader.getScore().getTitle());
    } finally {
      server.stop(0);
    }
  }

  @Test
  public void crashListShowsStoredExceptionAndTapShowsItsTrace() {
    ExceptionStore.storeException(RuntimeEnvironment.getApplication(), new IllegalStateException("boom"));
    CrashActivity activity = Robolectric.buildActivity(CrashActivity.class).setup().get();
    Launcher.idle(activity);

    ListView list = (ListView) activity.findViewById(R.id.crash_listview);
    assertEquals(1, list.getCount());
    list.performItemClick(list.getChildAt(0), 0, 0);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(shadowOf(dialog).getMessage().toString().contains("crashListShowsStoredException"));
  }
}
