/*
 * Exports through the activity and checks the shared file. Each test starts on a new 20-bar score
 * and, for the menu exports, sets the app to paid. Each export is expected to start a chooser
 * wrapping a send intent. shared() checks that intent's type and file path and returns the file,
 * which each test then parses as PDF text, MusicXML, MIDI, JPEG or a saved score. The last test
 * checks that unpaid menu exports start nothing and leave every export folder empty.
 */
package com.pelvidex.passacaglia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.widget.Spinner;

import com.pelvidex.passacaglia.event.DurationEvent;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.layout.MainScreen;
import com.pelvidex.passacaglia.layout.ScoreFragment;
import com.pelvidex.passacaglia.store.Loader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {

  /**
   * The export folders: each is made before every test and must stay empty in the unpaid test.
   */
  private static final String[] DIRS = {"JPG", "XML", "PDF", "MIDI", "SAVE"};

  @Before
  public void makeExportFolders() {
    // Exporter makes these once per process; each test here gets a new external storage folder.
    for (String dir : DIRS) {
      new File(Environment.getExternalStorageDirectory(), dir).mkdir();
    }
  }

  @Test
  public void pdfOfTwoPageScoreHasTwoPages() throws Exception {
    // Submode 22 with cell 1 adds a bar to the right of each tapped bar.
    MainScreen activity = startPaid();
    Launcher.subMode(activity, 22);
    Launcher.cell(activity, 0, 1);
    // Each tap on bar 1 adds one bar, and the loop stops once the representation lays out a second
    // page.
    while (Loader.getRepresentation().getPages().size() < 2) {
      Rect bar = Launcher.segment(1, 0);
      Launcher.tap(activity, bar.centerX(), bar.centerY());
    }
    assertEquals(2, Loader.getRepresentation().getPages().size());

    // Calls the handler directly with a fake item, without opening the popup menu.
    activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_export_pdf));

    // ISO-8859-1 maps every byte to one char, so binary stream bytes survive and string offsets
    // equal byte offsets.
    String pdf = new String(Files.readAllBytes(shared(activity, "application/pdf", "PDF/Song1.pdf")
        .toPath()), StandardCharsets.ISO_8859_1);
    assertTrue(pdf.startsWith("%PDF-1.7\n"));
    assertTrue(pdf.endsWith("%%EOF\n"));
    // The trailing newline keeps "/Type /Pages" from matching, because there the next char is 's',
    // so only page objects are counted.
    assertEquals(2, count(pdf, "/Type /Page\n"));
    // The object count after "xref\n0 " must equal the /Size entry in the trailer.
    Matcher xref = Pattern.compile("xref\n0 (\\d+)\n").matcher(pdf);
    assertTrue(xref.find());
    assertTrue(pdf.contains("/Size " + xref.group(1) + "\n"));
  }

  @Test
  public void musicXmlOfThreeFourScoreHoldsItsNotes() throws Exception {
    // Stays unpaid and exports through the score fragment rather than the menu.
    MainScreen activity = start();
    Launcher.subMode(activity, 16);
    Spinner numerator = (Spinner) activity.findViewById(R.id.numerator_spinner);
    numerator.setSelection(2);
    Launcher.idle(activity);
    Rect first = Launcher.segment(0, 0);
    // In the time signature submode, tapping bar 0 sets 3/4 from the first bar, so measure 0
    // reports 3 beats.
    Launcher.tap(activity, first.centerX(), first.centerY());
    enterCDE(activity);

    ((ScoreFragment) activity.getSupportFragmentManager().findFragmentById(R.id.score_fragment))
        .exportMxml();

    File xml = shared(activity, "text/xml", "XML/Song1.xml");
    Element part = (Element) Launcher.xml(xml).getElementsByTagName("part").item(0);
    assertEquals("P1", part.getAttribute("id"));
    NodeList measures = part.getElementsByTagName("measure");
    assertEquals("3", text((Element) measures.item(0), "beats"));
    // Measure 1 holds the three notes that enterCDE puts in bar 1.
    NodeList notes = ((Element) measures.item(1)).getElementsByTagName("pitch");
    assertEquals(3, notes.getLength());
    String[] pitches = new String[3];
    for (int i = 0; i < 3; i++) {
      Element pitch = (Element) notes.item(i);
      // Step and octave are joined, giving "C5" for step C and octave 5.
      pitches[i] = text(pitch, "step") + text(pitch, "octave");
    }
    assertArrayEquals(new String[] {"C5", "D5", "E5"}, pitches);
    Element last = (Element) measures.item(measures.getLength() - 1);
    assertEquals(1, last.getElementsByTagName("barline").getLength()); // one for both staves
  }

  @Test
  public void midiHoldsNoteOnsOfTheEnteredNotes() throws Exception {
    MainScreen activity = startPaid();
    enterCDE(activity);

    activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_export_midi));

    File midi = shared(activity, "application/x-midi", "MIDI/Song1.mid");
    // Three tracks are expected, and only the middle one holds note-ons: 72, 74 and 76 are C5, D5
    // and E5.
    assertEquals("[[], [72, 74, 76], []]", Launcher.noteOns(midi));
  }

  @Test
  public void jpgIsTheDrawnPage() throws Exception {
    MainScreen activity = startPaid();

    activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_export_jpg));

    byte[] bytes = Files.readAllBytes(shared(activity, "image/jpeg", "JPG/Song1.jpeg").toPath());
    Bitmap jpg = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    assertEquals(2688, jpg.getWidth());
    assertEquals(4300, jpg.getHeight());
    // Samples every fourth row and counts pixels whose low byte, the blue channel, is under 64.
    // The page is painted white, so dark pixels come only from drawn symbols, and more than 1000
    // shows that the score was drawn.
    int[] row = new int[jpg.getWidth()];
    int dark = 0;
    for (int y = 0; y < jpg.getHeight(); y += 4) {
      jpg.getPixels(row, 0, row.length, 0, y, row.length, 1);
      for (int pixel : row) {
        dark += (pixel & 0xff) < 64 ? 1 : 0;
      }
    }
    assertTrue(dark > 1000);
  }

  @Test
  public void sharedPscOpensThroughActionView() throws Exception {
    MainScreen activity = startPaid();
    enterCDE(activity);
    activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_export_save));
    // Replacing the score after saving means the later pitch checks can pass only if the file is
    // read back.
    File psc = shared(activity, "application/octet-stream", "SAVE/Song1.psc");
    Loader.createDefaultScore();
    activity.refreshScore();

    // A new activity opened on the file's URI with ACTION_VIEW, as a file manager would, must load
    // the saved score into Loader.
    MainScreen opened = Robolectric.buildActivity(MainScreen.class,
        new Intent(Intent.ACTION_VIEW, Uri.fromFile(psc))).setup().get();
    Launcher.idle(opened);

    // Bar column 1, its first stave's bar and its first voice are where enterCDE put the notes.
    ArrayList<DurationEvent> events =
        Loader.getScore().getBarColumn(1).getBar(0).getVoice(0).getDurationEvents();
    assertEquals(72, ((Chord) events.get(0)).getNotes().get(0).getPitch().getMidiVal());
    assertEquals(74, ((Chord) events.get(1)).getNotes().get(0).getPitch().getMidiVal());
    assertEquals(76, ((Chord) events.get(2)).getNotes().get(0).getPitch().getMidiVal());
  }

  @Test
  public void unpaidMenuExportsWriteAndShareNothing() throws Exception {
    MainScreen activity = start();
    // Every menu export is tried while unpaid.
    for (int id : new int[] {R.id.action_export_jpg, R.id.action_export_pdf,
        R.id.action_export_midi, R.id.action_export_save}) {
      activity.onOptionsItemSelected(new RoboMenuItem(id));
    }
    Launcher.idle(activity);

    // No chooser was started, and each folder from @Before still lists no files; list() is
    // non-null because the folders exist.
    assertNull(shadowOf(activity).getNextStartedActivity());
    for (String dir : DIRS) {
      assertEquals(dir, 0, new File(Environment.getExternalStorageDirectory(), dir).list().length);
    }
  }

  /** Starts the app on a new default score. */
  private static MainScreen start() {
    MainScreen activity = Launcher.start();
    Launcher.newScore(activity, 20);
    return activity;
  }

  /**
   * Paid is set after start because Launcher.launch always resets the app to unpaid.
   */
  private static MainScreen startPaid() {
    MainScreen activity = start();
    Launcher.setPaid(true);
    return activity;
  }

  /** Crotchets C5, D5 and E5 in bar 1 of the top stave, tapped in note input mode. */
  private static void enterCDE(MainScreen activity) {
    Launcher.subMode(activity, 0);
    for (int i = 0; i < 3; i++) {
      // The offsets below the top line are 48, 32 and 16 for segments 0, 1 and 2. Steps of 16 from
      // the top line F5 give C5, D5 and E5.
      Launcher.tapSegment(activity, 1, i, 16 * (3 - i)); // C5 is 3 steps below the top line
    }
  }

  /** The file the share chooser offers, checked to be the given export. */
  private static File shared(MainScreen activity, String type, String path) {
    // getNextStartedActivity takes the activity off the queue, so each call checks one export.
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals(type, send.getType());
    // The stream URI's path must be the export's own file under external storage.
    File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    assertEquals(new File(Environment.getExternalStorageDirectory(), path), file);
    return file;
  }

  private static String text(Element element, String tag) {
    // Only the first matching descendant is read.
    return element.getElementsByTagName(tag).item(0).getTextContent();
  }

  private static int count(String text, String part) {
    int count = 0;
    // The search restarts at i + 1, so overlapping matches are counted too.
    for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
      count++;
    }
    return count;
  }
}
