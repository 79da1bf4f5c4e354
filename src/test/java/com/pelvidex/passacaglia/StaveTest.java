package com.pelvidex.passacaglia;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.os.Environment;
import android.widget.Spinner;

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
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The Staves submode (grid 0: add above, add below, delete; grid 1: the instrument) on a piano
 * score, whose treble and bass staves are 0 and 1, with hairpins from the Lines submode.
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

  @Test
  public void musicXmlGivesEachPartItsOwnId() throws Exception {
    add(ABOVE, 1, 0, 0); // Strings: Violin
    new File(Environment.getExternalStorageDirectory(), "XML").mkdir();
    ((ScoreFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.score_fragment))
        .exportMxml();

    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    Document xml = factory.newDocumentBuilder()
        .parse(new File(Environment.getExternalStorageDirectory(), "XML/Song1.xml"));
    assertEquals("[P1, P2]", ids(xml, "score-part"));
    assertEquals("[P1, P2]", ids(xml, "part"));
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
