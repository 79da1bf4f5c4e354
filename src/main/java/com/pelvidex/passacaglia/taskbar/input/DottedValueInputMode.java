/*
 * Base for modes that choose a note value plus dots and a voice. Selected index n stands for
 * TimeVal.values()[n + 1], and the dot count comes from the DotInputMode row. getAllModes shows
 * this row, the dot row and the voice row together.
 */
package com.pelvidex.passacaglia.taskbar.input;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.taskbar.TaskbarGridLayout;
import com.pelvidex.passacaglia.taskbar.TaskbarMode;
import com.pelvidex.passacaglia.time.TimeVal;

import java.util.ArrayList;

public abstract class DottedValueInputMode extends InputSubMode {

  protected DotInputMode mDotInputMode = new DotInputMode();
  protected VoiceInputMode mVoiceInputMode = new VoiceInputMode();

  public DottedValueInputMode() {
    mGridLayoutCallback = new TaskbarGridLayout.ICallBack() {
      @Override public void onSelected(int selected) {
        mSelected = selected;
        // Choosing a new value resets the dots, so a dot count is not carried over to a different
        // value.
        mDotInputMode.clear();
        if (mFragmentCallback != null) {
          mFragmentCallback.refresh(false);
        }
      }

      @Override public void onUnSelected(int unSelected) {
      }

      @Override public void onClear() {
      }

    };
  }

  @Override protected int getInitialSelected() {
    // Offset by one to match the index mapping, so the crotchet icon starts selected.
    return TimeVal.CROTCHET.ordinal() - 1;
  }

  @Override public ArrayList<TaskbarMode> getAllModes() {
    ArrayList<TaskbarMode> taskbarModes = new ArrayList<TaskbarMode>();
    taskbarModes.add(this);
    taskbarModes.add(mDotInputMode);
    taskbarModes.add(mVoiceInputMode);
    return taskbarModes;
  }

  protected int getSelectedDuration() {
    int val =  TimeVal.values()[mSelected + 1].getDuration(mDotInputMode.getNumDots());

    // Values shorter than a demisemiquaver's duration are passed through TimeVal.unDot before use.
    if (val < TimeVal.DEMISEMIQUAVER.getDuration())
    {
      val = TimeVal.unDot(val);
    }
    return val;
  }

  public EventAddress.Granularity getGranularity() {
    return EventAddress.Granularity.STAVE_LINE;
  }
}
