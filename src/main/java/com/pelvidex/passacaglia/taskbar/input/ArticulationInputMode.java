/*
 * Submode that adds the selected ArticulationType at the pressed position, on the voice chosen in
 * a companion VoiceInputMode. The icons follow ArticulationType.values() order, so the cell index
 * is the enum ordinal. getAllModes lists the voice mode after this one.
 */
package com.pelvidex.passacaglia.taskbar.input;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.address.EventAddress.Granularity;
import com.pelvidex.passacaglia.event.Articulation;
import com.pelvidex.passacaglia.event.ArticulationType;
import com.pelvidex.passacaglia.taskbar.TaskbarMode;

import java.util.ArrayList;

/**
 * InputMode where you can choose articulations that should be added to the stave
 */
public class ArticulationInputMode extends InputSubMode {
  private VoiceInputMode mVoiceInputMode = new VoiceInputMode();

  public void onPress(EventAddress address) {
    // A separate address carrying the chosen voice is built, and both the Articulation and the
    // dispatcher receive that address.
    EventAddress voiceAddress = new EventAddress(address);
    voiceAddress.mVoiceNum = mVoiceInputMode.getVoice();
    Articulation articulation =
        new Articulation(ArticulationType.values()[mSelected], voiceAddress);
    sDispatcher.addArticulation(voiceAddress, articulation);
  }

  protected ArrayList<Integer> getImageIds() {
    ArrayList<Integer> imageIds = new ArrayList<>();
    for (ArticulationType articulationType : ArticulationType.values()) {
      imageIds.add(ArticulationType.getImageIcon(articulationType));
    }
    return imageIds;
  }

  @Override
  protected int getInitialSelected() {
    return 0;
  }

  /**
   * Replaces the base recursion over mSubModes with this mode and its voice mode.
   */
  public ArrayList<TaskbarMode> getAllModes() {
    ArrayList<TaskbarMode> taskbarModes = new ArrayList<>();
    taskbarModes.add(this);
    taskbarModes.add(mVoiceInputMode);
    return taskbarModes;
  }

  public Granularity getGranularity() {
    // Articulations are placed at segment granularity.
    return Granularity.SEGMENT;
  }
}
