package com.pelvidex.passacaglia.taskbar.input;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.taskbar.TaskbarGridLayout;
import com.pelvidex.passacaglia.taskbar.TaskbarMode;

import java.util.ArrayList;

/**
 * Class used for when you just want to toggle a state. The single image in the grid is the toggle.
 */
public class BooleanExtraMode extends TaskbarMode {

  /**
   * Called when the on/off switch is pressed. It just refreshes the display
   */
  protected TaskbarGridLayout.ICallBack mGridLayoutCallback = new TaskbarGridLayout.ICallBack() {
    // This field hides the base class's callback. Only this class's getGridLayout passes it on.
    @Override
    public void onSelected(int selected) {
      refresh(true);
    }

    @Override
    public void onUnSelected(int unSelected) {

    }

    @Override
    public void onClear() {

    }
  };

  /**
   * The implicit super() call already ran getImageIds, which returned null here. The list is built
   * afterwards.
   */
  public BooleanExtraMode(int image) {
    mImageIds = new ArrayList<Integer>();
    mImageIds.add(image);
  }

  public boolean isTrue() {
    // Valid only after getGridLayout has created the grid; before that the field is null.
    return ((BooleanGridLayout) mTaskbarGridLayout).isTrue();
  }

  public void onPress(EventAddress address) {

  }

  @Override
  protected int getInitialSelected() {
    return 0;
  }

  protected ArrayList<Integer> getImageIds() {
    return mImageIds;
  }

  @Override
  public TaskbarGridLayout getGridLayout() {
    // Overridden so the grid is a BooleanGridLayout wired to this class's callback.
    if (mTaskbarGridLayout == null) {
      mTaskbarGridLayout =
          new BooleanGridLayout(ContextHolder.getContext(), getInitialSelected(), mImageIds,
              mGridLayoutCallback);
    }
    return mTaskbarGridLayout;
  }
}
