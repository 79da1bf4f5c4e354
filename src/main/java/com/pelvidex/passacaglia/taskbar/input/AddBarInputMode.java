/*
 * Submode that inserts a bar to the left or right of the pressed bar, or deletes it, according to
 * the selected grid cell. onPress sends the edit to the dispatcher. getChangeDescriptor reports
 * the bar where the count changes and by how much.
 */
package com.pelvidex.passacaglia.taskbar.input;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.address.EventAddress.Granularity;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.store.AddDeleteBarChangeDescriptor;
import com.pelvidex.passacaglia.store.ChangeDescriptor;

import java.util.ArrayList;

/**
 * InputMode where you can insert measures/bars
 */
public class AddBarInputMode extends InputSubMode {

  /**
   * Ordinals must match the icon order in getImageIds: 0 left, 1 right, 2 eraser.
   */
  private enum Action {ADD_LEFT, ADD_RIGHT, DELETE}

  ;

  public void onPress(EventAddress address) {
    if (mSelected == Action.DELETE.ordinal()) {
      sDispatcher.removeBar(address.mBarNum);
    } else {
      // Pressing bar 5 passes 4 to addBars for ADD_LEFT and 5 for ADD_RIGHT.
      int barNum =
          mSelected == Action.ADD_LEFT.ordinal() ? address.mBarNum - 1 : address.mBarNum;
      sDispatcher.addBars(barNum, 1);
    }
  }

  protected ArrayList<Integer> getImageIds() {
    ArrayList<Integer> imageIds = new ArrayList<>();
    imageIds.add(R.drawable.add_bar_left);
    imageIds.add(R.drawable.add_bar_right);
    imageIds.add(R.drawable.eraser);
    return imageIds;
  }

  @Override
  protected int getInitialSelected() {
    return 0;
  }

  public ChangeDescriptor getChangeDescriptor(Score score, EventAddress position) {
    int barNum;
    int numBars = 0;
    ArrayList<EventAddress> barsEffected = new ArrayList<>();

    // Pressing bar 5 gives (5, -1) for DELETE, (5, +1) for ADD_LEFT and (6, +1) for ADD_RIGHT.
    if (mSelected == Action.DELETE.ordinal()) {
      barNum = position.mBarNum;
      numBars = -1;
    } else {
      if (mSelected == Action.ADD_LEFT.ordinal()) {
        barNum = position.mBarNum;
      } else {
        barNum = position.mBarNum + 1;
      }
      numBars = 1;
    }

    // Only the single bar at barNum is listed as affected.
    barsEffected.add(new EventAddress(barNum));

    return new AddDeleteBarChangeDescriptor(barsEffected, barNum, numBars, score);
  }

  public Granularity getGranularity() {
    return Granularity.BAR;
  }
}
