/*
 * Taskbar row that holds the dot count for a note value. It takes no action on press and only
 * exposes the count and a reset, both held by its DotInputGridLayout.
 */
package com.pelvidex.passacaglia.taskbar.input;

import android.widget.LinearLayout;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.taskbar.TaskbarGridLayout;
import com.pelvidex.passacaglia.taskbar.TaskbarMode;

import java.util.ArrayList;

public class DotInputMode extends TaskbarMode {

  /**
   * Casts the lazily built grid, so getGridLayout must have run before this is called.
   */
  public int getNumDots() {
    return ((DotInputGridLayout) mTaskbarGridLayout).getNumDots();
  }

  @Override public void onPress(EventAddress eventAddress) { }

  public void clear() {
    ((DotInputGridLayout) mTaskbarGridLayout).clear();
  }

  @Override protected ArrayList<Integer> getImageIds() {
    ArrayList<Integer> imageids = new ArrayList<Integer>();
    imageids.add(R.drawable.onedot);
    imageids.add(R.drawable.twodot);
    return imageids;
  }

  @Override protected int getInitialSelected() {
    return 0;
  }

  @Override public TaskbarGridLayout getGridLayout() {
    // Built once on first request and reused; the layout fills the parent's height and takes only
    // the width its content needs.
    if (mTaskbarGridLayout == null)
    {
      TaskbarGridLayout gridLayout = new DotInputGridLayout(ContextHolder.getContext(),
          getInitialSelected(), mImageIds, mGridLayoutCallback);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
              LinearLayout.LayoutParams.MATCH_PARENT);
      gridLayout.setLayoutParams(params);
      mTaskbarGridLayout = gridLayout;
    }
    return mTaskbarGridLayout;
  }
}
