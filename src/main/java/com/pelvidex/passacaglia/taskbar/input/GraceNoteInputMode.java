/*
 * Adds a quaver-length grace note at the pressed stave line, in the voice chosen on the voice row.
 * The selected icon makes it an acciaccatura or an appoggiatura. The new note is then selected
 * through the active select handler.
 */
package com.pelvidex.passacaglia.taskbar.input;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.taskbar.TaskbarMode;
import com.pelvidex.passacaglia.time.TimeVal;

import java.util.ArrayList;

public class GraceNoteInputMode extends InputSubMode {

  private VoiceInputMode mVoiceInputMode = new VoiceInputMode();

  private enum OPTIONS{
    /**
     * Order must match getImageIds, since mSelected indexes these values.
     */
    ACCIACCATURA, APPOGGIATURA
  };

  @Override public void onPress(EventAddress eventAddress) {
    // Writes the voice into the caller's address object itself before it is passed on.
    eventAddress.mVoiceNum = mVoiceInputMode.getVoice();
    PitchedNote pn = sDispatcher.addAcciaccatura(eventAddress, TimeVal.QUAVER.getDuration(),
        OPTIONS.values()[mSelected] == OPTIONS.ACCIACCATURA);
    // The dispatcher may return null, in which case nothing is selected.
    if (pn != null) {
      mActiveSelectHandler.onSelectNote(pn);
    }
  }

  @Override protected ArrayList<Integer> getImageIds() {
    ArrayList<Integer> imageIds = new ArrayList<Integer>();
    imageIds.add(R.drawable.acciaccatura);
    imageIds.add(R.drawable.appoggiatura_icon);
    return imageIds;
  }

  @Override public ArrayList<TaskbarMode> getAllModes() {
    ArrayList<TaskbarMode> modes = new ArrayList<TaskbarMode>();
    modes.add(this);
    modes.add(mVoiceInputMode);
    return modes;
  }

  @Override protected int getInitialSelected() {
    return 0;
  }

  public EventAddress.Granularity getGranularity() {
    return EventAddress.Granularity.STAVE_LINE;
  }

  protected boolean isActiveSelector()
  {
    return true;
  }
}
