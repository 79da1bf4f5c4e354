/*
 * Adds a dynamic marking at the pressed segment. The type comes from the selected icon, and the
 * placement flag from an up/down row shown next to it.
 */
package com.pelvidex.passacaglia.taskbar.input;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.Dynamic;
import com.pelvidex.passacaglia.event.DynamicType;
import com.pelvidex.passacaglia.taskbar.TaskbarMode;

import java.util.ArrayList;

public class DynamicInputMode extends InputSubMode {

  protected UpDownInputMode mUpDownInputMode = new UpDownInputMode();

  public DynamicInputMode() {
    mUpDownInputMode.setInitialSelected(1);
  }

  @Override public void onPress(EventAddress eventAddress) {
    Dynamic dynamic = new Dynamic(DynamicType.values()[mSelected], eventAddress, mUpDownInputMode.getUp());
    sDispatcher.addDynamic(dynamic);
  }

  @Override protected ArrayList<Integer> getImageIds() {
    ArrayList<Integer> imageIds = new ArrayList<Integer>();
    // Icons are built by iterating DynamicType.values(), the same array onPress indexes, so icon
    // position and dynamic type stay aligned whatever the enum holds.
    for (DynamicType dynamicType : DynamicType.values()) {
      imageIds.add(DynamicType.getImage(dynamicType));
    }
    return imageIds;
  }

  @Override public ArrayList<TaskbarMode> getAllModes() {
    ArrayList<TaskbarMode> modes = new ArrayList<TaskbarMode>();
    modes.add(this);
    modes.add(mUpDownInputMode);
    return modes;
  }

  @Override protected int getInitialSelected() {
    // Index 4, the fifth DynamicType value, starts selected.
    return 4;
  }

  @Override public EventAddress.Granularity getGranularity() {
    return EventAddress.Granularity.SEGMENT;
  }
}
