/*
 * Submode that places the BarLineType whose icon is selected at the pressed position. The icons
 * follow values() order, so the cell index is the enum ordinal.
 */
package com.pelvidex.passacaglia.taskbar.input;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.address.EventAddress.Granularity;
import com.pelvidex.passacaglia.heirarchy.BarLineType;

import java.util.ArrayList;

public class BarLineInputMode extends InputSubMode {

  public void onPress(EventAddress address) {
    sDispatcher.addBarLine(address, BarLineType.values()[mSelected]);
  }

  protected ArrayList<Integer> getImageIds() {
    ArrayList<Integer> imageIds = new ArrayList<>();
    for (BarLineType barLineType : BarLineType.values()) {
      imageIds.add(barLineType.getImageId());
    }
    return imageIds;
  }

  @Override
  protected int getInitialSelected() {
    return 0;
  }

  public ArrayList<EventAddress> getBarsToRefresh(EventAddress position) {
    // The following bar column is refreshed as well.
    return returnNext(position);
  }

  public Granularity getGranularity() {
    // Bar lines are placed at bar granularity.
    return Granularity.BAR;
  }
}
