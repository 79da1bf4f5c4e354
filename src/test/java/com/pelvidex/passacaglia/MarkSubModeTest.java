/*
 * Checks the submodes that mark a note or a place in a bar. setUp enters a note in bar 1, and each
 * test then chooses a submode and usually a cell before tapping that same spot. Results are read
 * at offset 0, either from the chord in bar 1, from the bar itself, or from bar 1's column in the
 * score. The ornament, dynamic and articulation cells are picked by their enum ordinal, so the
 * tests depend on the grid's cells following the enums' order.
 */
package com.pelvidex.passacaglia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import com.pelvidex.passacaglia.accidental.AccidentalType;
import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.event.AcciaccaturaChord;
import com.pelvidex.passacaglia.event.ArticulationType;
import com.pelvidex.passacaglia.event.ChordSymbolEvent;
import com.pelvidex.passacaglia.event.DynamicType;
import com.pelvidex.passacaglia.event.OrnamentType;
import com.pelvidex.passacaglia.layout.MainScreen;
import com.pelvidex.passacaglia.pitch.NoteLetter;
import com.pelvidex.passacaglia.pitch.NoteName;
import com.pelvidex.passacaglia.store.Loader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Submodes that mark a note or a place in a bar: ornaments, fermata, grace notes, dynamics,
 * articulations, expression text and chord symbols.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkSubModeTest {

  /**
   * Offset 0 in a bar, where setUp's note sits and where every later tap in bar 1 lands.
   */
  private static final DurationOffset START = new DurationOffset(0);

  private MainScreen mActivity;

  /** A note on the middle line at the start of bar 1. */
  @Before
  public void setUp() {
    mActivity = Launcher.start();
    Launcher.newScore(mActivity, 20);
    Launcher.tapBar(mActivity, 1, 160);
  }

  /**
   * Chooses the submode and a cell in its first grid, then taps at the same height in bar 1 as
   * setUp, so the mark goes on that note.
   */
  private void tapNote(int subMode, int cell) {
    Launcher.subMode(mActivity, subMode);
    Launcher.cell(mActivity, 0, cell);
    Launcher.tapBar(mActivity, 1, 160);
  }

  @Test
  public void trillCellPutsATrillOnTheChord() {
    // The cell index is the ordinal of the ornament, so reordering OrnamentType changes which cell
    // is tapped.
    tapNote(6, OrnamentType.TRILL.ordinal());
    assertEquals(OrnamentType.TRILL, Launcher.chord(1).getOrnament().getOrnamentType());
  }

  @Test
  public void arpeggioCellPutsAnArpeggioAtTheChord() {
    // The arpeggio cell comes right after the ornament cells, at an index equal to the number of
    // OrnamentType values; adding an ornament type moves it.
    tapNote(6, OrnamentType.values().length);
    assertNotNull(Launcher.bar(1).getArpeggioAt(START));
  }

  @Test
  public void fermataTapHoldsThatPlace() {
    Launcher.subMode(mActivity, 7);
    // No cell is chosen: the tap alone places the fermata, which is read from the score's bar
    // column rather than from the bar.
    Launcher.tapBar(mActivity, 1, 160);
    assertTrue(Loader.getScore().getBarColumn(1).isFermataAt(START));
  }

  @Test
  public void acciaccaturaGoesBeforeTheNote() {
    tapNote(8, 0);
    AcciaccaturaChord grace = Launcher.chord(1).getAcciaccaturaChord();
    assertTrue(grace.isSlash());
    // The grace chord holds a single note.
    assertEquals(1, grace.getNotes().size());
  }

  @Test
  public void dynamicCellPutsThatDynamicThere() {
    // As with ornaments, the dynamic cell is found by its DynamicType ordinal.
    tapNote(9, DynamicType.FORTISSIMO.ordinal());
    assertEquals(DynamicType.FORTISSIMO,
        Launcher.bar(1).getDynamics(START).get(0).getDynamicType());
  }

  @Test
  public void articulationCellMarksTheChord() {
    tapNote(10, ArticulationType.STACCATO.ordinal());
    assertEquals(ArticulationType.STACCATO,
        Launcher.chord(1).getArticulations().get(0).getArticulationType());
  }

  @Test
  public void aPastedArticulationLeavesTheCopiedOneInItsBar() {
    tapNote(10, ArticulationType.STACCATO.ordinal());
    // Select mode opens on its segment submode, so this tap selects the segment holding the
    // staccato chord.
    Launcher.selectMode(mActivity); // segments
    Launcher.tapBar(mActivity, 1, 160);
    Launcher.cell(mActivity, 0, 2); // paste
    // The paste goes into bar 3, two bars after the source.
    Launcher.tapBar(mActivity, 3, 160);
    // Each articulation keeps its own address: the copy must name bar 3 while the source still
    // names bar 1, so the paste must give the copy its own address rather than leave it sharing
    // the source's.
    assertEquals(3, Launcher.chord(3).getArticulations().get(0).getEventAddress().mBarNum);
    assertEquals(1, Launcher.chord(1).getArticulations().get(0).getEventAddress().mBarNum);
  }

  @Test
  public void expressionTextIsPutWhereTapped() {
    Launcher.subMode(mActivity, 19);
    Launcher.cell(mActivity, 0, 1); // italic: expression text
    ((EditText) Launcher.taskbarView(mActivity, 1, 0)).setText("dolce");
    // The text in the field of the taskbar's second group is taken when this tap places the event.
    Launcher.tapBar(mActivity, 1, 160);
    assertEquals("dolce", Launcher.bar(1).getExpressionEvents(START).get(0).getText());
  }

  @Test
  public void chordGridSymbolIsPutWhereTapped() {
    Launcher.subMode(mActivity, 21);
    ((Spinner) mActivity.findViewById(R.id.root_spinner)).setSelection(10); // D
    ((Spinner) mActivity.findViewById(R.id.quality_spinner)).setSelection(14); // m7
    Launcher.tapBar(mActivity, 1, 160);
    // Chord symbols are stored on the bar column at the tapped offset.
    ChordSymbolEvent symbol = Loader.getScore().getBarColumn(1).getChordSymbol(START);
    assertEquals(new NoteName(NoteLetter.D, AccidentalType.NATURAL), symbol.getNoteName());
    // The quality chosen in the spinner is read back as the symbol's extension string.
    assertEquals("m7", symbol.getExtension());
  }
}
