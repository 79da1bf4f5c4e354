/*
 * Adds a fermata at the pressed segment. It has no options, so its image list is empty and the
 * initial selection of 0 never indexes anything.
 */
package com.pelvidex.passacaglia.taskbar.input;

import com.pelvidex.passacaglia.address.EventAddress;

import java.util.ArrayList;

public class FermataInputMode extends InputSubMode {

  @Override public void onPress(EventAddress eventAddress) {
    sDispatcher.addFermata(eventAddress);
  }

  @Override protected ArrayList<Integer> getImageIds() {
    return new ArrayList<Integer>();
  }

  @Override protected int getInitialSelected() {
    return 0;
  }

  public EventAddress.Granularity getGranularity() {
    return EventAddress.Granularity.SEGMENT;
  }
}
