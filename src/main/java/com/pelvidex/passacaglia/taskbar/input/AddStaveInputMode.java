/*
 * Submode that adds a part above or below the pressed stave, or removes that stave. The added
 * instrument comes from a companion InstrumentInputMode, and getAllModes returns that mode after
 * this one in place of following mSubModes. Every change is reported with an
 * EverythingChangeDescriptor, so the whole score counts as changed.
 */
package com.pelvidex.passacaglia.taskbar.input;

import com.pelvidex.passacaglia.Instrument;
import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.address.EventAddress.Granularity;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.store.ChangeDescriptor;
import com.pelvidex.passacaglia.store.EverythingChangeDescriptor;
import com.pelvidex.passacaglia.store.Loader;
import com.pelvidex.passacaglia.taskbar.TaskbarMode;

import java.util.ArrayList;

/**
 * InputMode where you can insert staves
 */
public class AddStaveInputMode extends InputSubMode {
  /**
   * Ordinals match the icon order: up, down, eraser.
   */
  private enum Action {
    ADD_ABOVE,
    ADD_BELOW,
    DELETE
  }

  ;

  /**
   * Owned by this mode. Its current selection decides which instrument's part is added.
   */
  private InstrumentInputMode mInstrumentInputMode = new InstrumentInputMode();

  public void onPress(EventAddress address) {
    if (mSelected == Action.DELETE.ordinal()) {
      sDispatcher.removeStave(address.mStaveId);
    } else {
      // Pressing stave 3 of an instrument on staves 2-3 gives 1 for ADD_ABOVE and 3 for ADD_BELOW.
      int staveNum = mSelected == Action.ADD_ABOVE.ordinal() ? Loader.getScore().getStaveSet()
          .getMainStave(address.mStaveId).getStaves().get(0).getId() - 1 : address.mStaveId;
      // The instrument is read at press time, so a new choice in the companion mode applies to the
      // next press.
      Instrument instrument = mInstrumentInputMode.getInstrument();
      sDispatcher.addPart(instrument.getPart(), staveNum);
    }
  }

  protected ArrayList<Integer> getImageIds() {
    ArrayList<Integer> imageIds = new ArrayList<>();
    imageIds.add(R.drawable.up);
    imageIds.add(R.drawable.down);
    imageIds.add(R.drawable.eraser);
    return imageIds;
  }

  /**
   * Overrides the base recursion so that the instrument mode is always listed after this one.
   */
  public ArrayList<TaskbarMode> getAllModes() {
    ArrayList<TaskbarMode> taskbarModes = new ArrayList<>();
    taskbarModes.add(this);
    taskbarModes.add(mInstrumentInputMode);
    return taskbarModes;
  }

  @Override
  protected int getInitialSelected() {
    return 0;
  }

  public ChangeDescriptor getChangeDescriptor(Score score, EventAddress position) {
    // A stave change is reported as touching the entire score, not a list of bar columns.
    return new EverythingChangeDescriptor(score);
  }

  public Granularity getGranularity() {
    return Granularity.BAR;
  }

  @Override
  public String toString() {
    // Appends the loaded score's stave set, so a score must be loaded before this is called.
    return super.toString() + Loader.getScore().getStaveSet().toString();
  }
}
