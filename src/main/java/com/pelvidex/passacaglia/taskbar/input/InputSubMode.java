/*
 * Default sub-mode with no action on press, no icons and an initial selection of 0, for subclasses
 * to override as needed.
 */
package com.pelvidex.passacaglia.taskbar.input;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.taskbar.TaskbarMode;

import java.util.ArrayList;

public class InputSubMode extends TaskbarMode {

  @Override public void onPress(EventAddress address) {
  }

  @Override protected int getInitialSelected() {
    return 0;
  }

  @Override protected ArrayList<Integer> getImageIds() {
    return new ArrayList<Integer>();
  }

}
