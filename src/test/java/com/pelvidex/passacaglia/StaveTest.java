package com.pelvidex.passacaglia;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.os.Environment;
import android.widget.Spinner;

import com.pelvidex.passacaglia.event.NavigationType;
import com.pelvidex.passacaglia.event.linemarker.CrescendoMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.LineMarkerEvent;
import com.pelvidex.passacaglia.heirarchy.Stave;
import com.pelvidex.passacaglia.layout.MainScreen;
import com.pelvidex.passacaglia.layout.ScoreFragment;
import com.pelvidex.passacaglia.store.Loader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;


/**
 * The Staves submode (grid 0: add above, add below, delete; grid 1: the instrument) on a piano
 * score, whose treble and bass staves are 0 and 1, with hairpins, octave lines and long trills from
 * the Lines submode, and the MusicXML and MIDI exports of such scores.
 */
@RunWith(RobolectricTestRunner.class)
public class StaveTest {

  private static final int LINES = 14;
  private static final int STAVES = 23;
  private static final int ABOVE = 0;
  private static final int BELOW = 1;
  private static final int DELETE = 2;

  private MainScreen mActivity;

  @Before
  public void setUp() {
    mActivity = Launcher.start();
    Launcher.newScore(mActivity, 20);
  }

  /** Adds the grid's instrument (group and place in it) above or below the tapped stave. */
  private void add(int action, int group, int instrument, int stave) {
    Launcher.subMode(mActivity, STAVES);
    ((Spinner) mActivity.findViewById(R.id.group_spinner)).setSelection(group);
    Launcher.idle(mActivity);
    ((Spinner) mActivity.findViewById(R.id.instrument_spinner)).setSelection(instrument);
    Launcher.idle(mActivity);
    Launcher.cell(mActivity, 0, action);
    tap(0, stave);
  }

  /** A crescendo from bar 0 to bar 1 of the stave. */
  private void crescendo(int stave) {
    Launcher.subMode(mActivity, LINES);
    Launcher.cell(mActivity, 0, 1);
    tap(0, stave);
    tap(1, stave);
  }

  private void tap(int bar, int stave) {
    Rect segment = Launcher.segment(bar, stave);
    Launcher.tap(mActivity, segment.centerX(), segment.centerY());
  }

  /** The instruments top to bottom, each with the ids of its staves. */
  private static String instruments() {
    ArrayList<String> instruments = new ArrayList<>();
    for (Stave stave : Loader.getScore().getStaves()) {
      ArrayList<Integer> ids = new ArrayList<>();
      for (Stave simple : stave.getStaves()) {
        ids.add(simple.getId());
      }
      instruments.add(stave.getPart().getInstrument().getName() + ids);
    }
    return instruments.toString();
  }

  /** The stave of each crescendo. */
  private static String crescendos() {
    ArrayList<Integer> staves = new ArrayList<>();
    for (LineMarkerEvent event : Loader.getScore().getLineMarkerEventCache().getEvents()) {
      if (event instanceof CrescendoMarkerEvent) {
        staves.add(event.getEventAddress().mStaveId);
      }
    }
    return staves.toString();
  }

  @Test
  public void anOrganAddsItsGrandStaffAndPedalStaves() {
    add(BELOW, 0, 2, 1); // Keyboards: Church Organ
    assertEquals("[Acoustic Grand Piano[0, 1], Church Organ[2, 3, 4]]", instruments());
  }

  @Test
  public void addAboveTheBassStaveGoesAboveThePiano() {
    add(ABOVE, 2, 0, 1); // Woodwind: Flute
    assertEquals("[Flute[0], Acoustic Grand Piano[1, 2]]", instruments());
  }

  @Test
  public void addedStavesLeaveHairpinsOnTheirStaves() {
    crescendo(1);
    add(BELOW, 2, 0, 0); // Woodwind: Flute
    assertEquals("[Acoustic Grand Piano[0, 1], Flute[2]]", instruments());
    assertEquals("[1]", crescendos());
    add(ABOVE, 0, 0, 0); // Keyboards: Acoustic Grand Piano
    assertEquals("[3]", crescendos());
  }

  @Test
  public void deletingThePianoTakesBothItsStavesHairpins() {
    add(BELOW, 2, 0, 0); // Woodwind: Flute
    crescendo(1);
    crescendo(2);
    Launcher.subMode(mActivity, STAVES);
    Launcher.cell(mActivity, 0, DELETE);
    tap(0, 0);
    assertEquals("[Flute[0]]", instruments());
    assertEquals("[0]", crescendos());
  }

  /** Exports the score as MusicXML, as the score fragment does, and reads it back. */
  private Document exportMxml() throws Exception {
    new File(Environment.getExternalStorageDirectory(), "XML").mkdir();
    ((ScoreFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.score_fragment))
        .exportMxml();
    return Launcher.xml(new File(Environment.getExternalStorageDirectory(), "XML/Song1.xml"));
  }

  @Test
  public void musicXmlGivesEachPartItsOwnId() throws Exception {
    add(ABOVE, 1, 0, 0); // Strings: Violin
    Document xml = exportMxml();
    assertEquals("[P1, P2]", ids(xml, "score-part"));
    assertEquals("[P1, P2]", ids(xml, "part"));
  }

  @Test
  public void musicXmlWritesTempoCodaAndChordSymbolInTheTopPartOnly() throws Exception {
    add(ABOVE, 1, 0, 0); // Strings: Violin
    Launcher.subMode(mActivity, 13); // navigation
    Launcher.cell(mActivity, 0, NavigationType.CODA.ordinal());
    Launcher.tapBar(mActivity, 3, 48);
    Launcher.subMode(mActivity, 21); // chord symbol
    Launcher.tapBar(mActivity, 1, 160);
    NodeList parts = exportMxml().getElementsByTagName("part");
    for (String tag : new String[] {"metronome", "coda", "harmony"}) {
      assertEquals(tag, 1, ((Element) parts.item(0)).getElementsByTagName(tag).getLength());
      assertEquals(tag, 0, ((Element) parts.item(1)).getElementsByTagName(tag).getLength());
    }
  }

  @Test
  public void musicXmlKeepsTheThirteenthOfAMajorThirteenthChordSymbol() throws Exception {
    Launcher.subMode(mActivity, 21); // chord symbol
    ((Spinner) mActivity.findViewById(R.id.quality_spinner)).setSelection(51); // ∆13
    Launcher.idle(mActivity);
    Launcher.tapBar(mActivity, 1, 160);
    Document xml = exportMxml();
    assertEquals("major-seventh", xml.getElementsByTagName("kind").item(0).getTextContent());
    assertEquals("13", xml.getElementsByTagName("degree-value").item(0).getTextContent());
  }

  @Test
  public void musicXmlWritesAnOctaveLineAsAShiftDownFromTheSoundingPitch() throws Exception {
    Launcher.subMode(mActivity, 0);
    tap(1, 0); // B4 on the middle line
    Launcher.subMode(mActivity, LINES);
    Launcher.cell(mActivity, 0, 5); // octave line, 8va
    tap(1, 0);
    tap(2, 0);
    Document xml = exportMxml();
    assertEquals("down", ((Element) xml.getElementsByTagName("octave-shift").item(0))
        .getAttribute("type"));
    assertEquals("5", xml.getElementsByTagName("octave").item(0).getTextContent());
  }

  /** The note-ons of each track of the MIDI file that menu Export MIDI writes. */
  private String midiNoteOns() throws Exception {
    new File(Environment.getExternalStorageDirectory(), "MIDI").mkdir();
    mActivity.onOptionsItemSelected(new RoboMenuItem(R.id.action_export_midi));
    return Launcher.noteOns(new File(Environment.getExternalStorageDirectory(), "MIDI/Song1.mid"));
  }

  @Test
  public void octaveLinesAndLongTrillsSoundOnTheirOwnStaves() throws Exception {
    Launcher.setPaid(true);
    add(ABOVE, 1, 0, 0); // Strings: Violin
    Launcher.subMode(mActivity, 0);
    for (int stave = 0; stave < 3; stave++) {
      tap(1, stave);
    }
    Launcher.subMode(mActivity, LINES);
    Launcher.cell(mActivity, 0, 5); // octave line
    tap(1, 2);
    tap(2, 2);
    Launcher.cell(mActivity, 0, 6); // long trill
    tap(1, 0);
    tap(2, 0);
    // Middle-line notes: the violin's B4 trills up to C5, the piano's B4 stays and its D3
    // sounds an octave up. The first track holds no notes.
    String noteOns = "[[], [71, 72, 71, 72, 71, 72, 71], [71], [62]]";
    assertEquals(noteOns, midiNoteOns());
    Launcher.save(mActivity, "two");
    Launcher.menu(mActivity, R.id.action_load);
    Launcher.click(mActivity, Launcher.dialog(mActivity, "MainScreen"), R.id.load_button);
    assertEquals(noteOns, midiNoteOns());
  }

  private static String ids(Document xml, String tag) {
    ArrayList<String> ids = new ArrayList<>();
    NodeList elements = xml.getElementsByTagName(tag);
    for (int i = 0; i < elements.getLength(); i++) {
      ids.add(((Element) elements.item(i)).getAttribute("id"));
    }
    return ids.toString();
  }
}
