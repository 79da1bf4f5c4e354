/*
 * Submode whose grid holds a ChordLayout view in place of icons. A press reads root, quality and
 * inversion from that view and sets a chord symbol at the pressed segment. mChordLayout is
 * assigned only when ChordGridLayout.initGridLayout runs, so onPress relies on that having
 * happened first.
 */
package com.pelvidex.passacaglia.taskbar.input;

import android.content.Context;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.address.EventAddress.Granularity;
import com.pelvidex.passacaglia.layout.ChordLayout;
import com.pelvidex.passacaglia.pitch.NoteName;
import com.pelvidex.passacaglia.taskbar.TaskbarGridLayout;

import java.util.ArrayList;

public class ChordInputMode extends InputSubMode {

  /**
   * Assigned by the inner grid layout and read on each press.
   */
  private ChordLayout mChordLayout;

  @Override
  public void onPress(EventAddress addr) {
    NoteName root = mChordLayout.getRoot();
    String quality = mChordLayout.getQuality();
    NoteName inversion = mChordLayout.getInversion();
    sDispatcher.setChordSymbol(addr, root, quality, inversion);
  }

  @Override
  public ArrayList<EventAddress> getBarsToRefresh(EventAddress position) {
    // The preceding bar column is refreshed as well.
    return returnPrevious(position);
  }

  @Override
  protected ArrayList<Integer> getImageIds() {
    // An empty list, because the grid shows the chord view and no icon cells.
    return new ArrayList<>();
  }

  @Override
  protected int getInitialSelected() {
    return 0;
  }

  @Override
  public Granularity getGranularity() {
    return Granularity.SEGMENT;
  }

  @Override
  public TaskbarGridLayout getGridLayout() {
    if (mTaskbarGridLayout == null) {
      mTaskbarGridLayout =
          new ChordGridLayout(ContextHolder.getContext(), getInitialSelected(), mImageIds,
              mGridLayoutCallback);
    }
    return mTaskbarGridLayout;
  }

  protected class ChordGridLayout extends TaskbarGridLayout {

    public ChordGridLayout(Context context, int selected, ArrayList<Integer> imageIds,
        ICallBack iCallBack) {
      super(context, selected, 1, imageIds, iCallBack);
    }

    protected void initGridLayout() {
      // Existing children are cleared first, so repeated initialisation leaves one ChordLayout and
      // points mChordLayout at the new one.
      removeAllViews();
      mChordLayout = new ChordLayout(getContext());
      addView(mChordLayout);
    }
  }
}
