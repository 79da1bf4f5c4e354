/*
 * Top-level input row where each registered sub-mode contributes one icon. The selected sub-mode
 * receives presses and decides which extra rows are shown. Each press is recorded in TaskbarState
 * as the last input mode before being forwarded. getAllModes returns only the selected sub-mode's
 * rows.
 */
package com.pelvidex.passacaglia.taskbar.input;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.taskbar.TaskbarMode;
import com.pelvidex.passacaglia.taskbar.TaskbarState;
import com.pelvidex.passacaglia.taskbar.input.transbar.ExpressionDashInputMode;
import com.pelvidex.passacaglia.taskbar.input.transbar.LineInputMode;
import com.pelvidex.passacaglia.taskbar.input.transbar.TieInputMode;
import com.pelvidex.passacaglia.taskbar.input.transbar.TransposeInputMode;

import java.util.ArrayList;

public class InputMode extends TaskbarMode {

  public InputMode() {
    // Must exist before createInputModes registers the sub-modes; getImageIds returns this list.
    mImageIds = new ArrayList<Integer>();
    createInputModes();
  }

  private void createInputModes() {

    // Registration order fixes each sub-mode's index. NoteInputMode is 0 and starts selected,
    // RestInputMode is 1, DeleteMode 2, and so on down to AddStaveInputMode.
    createSubMode(R.drawable.crotchet_up, new NoteInputMode());

    createSubMode(R.drawable.crotchet_rest, new RestInputMode());

    createSubMode(R.drawable.eraser, new DeleteMode());

    createSubMode(R.drawable.sharp, new AccidentalInputMode());

    createSubMode(R.drawable.tuplet_3, new TupletInputMode());

    createSubMode(R.drawable.tie, new TieInputMode());

    createSubMode(R.drawable.trill, new OrnamentInputMode());

    createSubMode(R.drawable.fermata, new FermataInputMode());

    createSubMode(R.drawable.acciaccatura, new GraceNoteInputMode());

    createSubMode(R.drawable.forte, new DynamicInputMode());

    createSubMode(R.drawable.accent, new ArticulationInputMode());

    createSubMode(R.drawable.treble_clef, new ClefInputMode());

    createSubMode(R.drawable.repeat_bar, new BarLineInputMode());

    createSubMode(R.drawable.coda, new NavigationInputMode());

    createSubMode(R.drawable.slur, new LineInputMode());

    createSubMode(R.drawable.dash, new ExpressionDashInputMode());

    createSubMode(R.drawable.common_icon, new TimeSignatureInputMode());

    createSubMode(R.drawable.two_sharps, new KeySignatureInputMode());

    createSubMode(R.drawable.transpose, new TransposeInputMode());

    createSubMode(R.drawable.text, new TextInputMode());

    createSubMode(R.drawable.tempo, new TempoInputMode());

    createSubMode(R.drawable.chord, new ChordInputMode());

    createSubMode(R.drawable.plus, new AddBarInputMode());

    createSubMode(R.drawable.add_stave, new AddStaveInputMode());
  }

  @Override public void onPress(EventAddress eventAddress) {
    // Recorded before forwarding, so the stored mode is the one that handled this press.
    TaskbarState.setLastInputMode(mSubModes.get(mSelected));
    mSubModes.get(mSelected).onPress(eventAddress);
  }

  @Override public ArrayList<TaskbarMode> getAllModes() {
    ArrayList<TaskbarMode> modes = new ArrayList<TaskbarMode>();
    // With no sub-modes the list stays empty rather than indexing an empty list.
    if (mSubModes.size() > 0) {
      modes.addAll(mSubModes.get(mSelected).getAllModes());
    }

    return modes;
  }

  @Override public int getImageId() {
    // Icon for this mode as a whole, separate from the sub-mode icons in mImageIds.
    return R.drawable.input;
  }

  @Override protected ArrayList<Integer> getImageIds() {
    return mImageIds;
  }

  @Override protected int getInitialSelected() {
    return 0;
  }
}
