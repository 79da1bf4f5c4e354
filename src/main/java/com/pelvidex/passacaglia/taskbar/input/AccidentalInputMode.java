/*
 * Input submode that adds an accidental at the pressed position. Its icons are built in
 * AccidentalType.values() order, so a grid cell index is also an enum ordinal.
 */
package com.pelvidex.passacaglia.taskbar.input;

import com.pelvidex.passacaglia.accidental.AccidentalType;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.address.EventAddress.Granularity;

import java.util.ArrayList;

public class AccidentalInputMode extends InputSubMode {
  public void onPress(EventAddress address) {
    // For example, selecting the second cell sets mSelected to 1, which picks values()[1].
    sDispatcher.addAccidental(address, AccidentalType.values()[mSelected]);
  }

  protected ArrayList<Integer> getImageIds() {
    ArrayList<Integer> imageIds = new ArrayList<>();
    for (AccidentalType accidentalType : AccidentalType.values()) {
      imageIds.add(AccidentalType.getImageIcon(accidentalType));
    }
    return imageIds;
  }

  @Override
  protected int getInitialSelected()
  {
    // Starts with the sharp's cell highlighted.
    return AccidentalType.SHARP.ordinal();
  }

  public ArrayList<EventAddress> getBarsToRefresh(EventAddress position)
  {
    // The next bar column is refreshed along with the target.
    return returnNext(position);
  }

  @Override
  protected boolean isActiveSelector()
  {
    // Returning true makes TaskbarMode.onUpDown pass up/down presses to mActiveSelectHandler.
    return true;
  }

  public Granularity getGranularity()
  {
    return Granularity.SUBEVENT;
  }
}
