/*
 * Sub-mode whose grid shows a single InstrumentLayout instead of icons, so other code can read the
 * chosen instrument; a press does nothing.
 */
package com.pelvidex.passacaglia.taskbar.input;

import android.content.Context;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.Instrument;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.layout.InstrumentLayout;
import com.pelvidex.passacaglia.taskbar.TaskbarGridLayout;

import java.util.ArrayList;

public class InstrumentInputMode extends InputSubMode {


  InstrumentLayout mInstrumentLayout;

  @Override public void onPress(EventAddress eventAddress) {

  }

  public Instrument getInstrument()
  {
    // mInstrumentLayout is only set by initGridLayout, so the grid must have been initialized
    // before this is read.
    return mInstrumentLayout.getInstrument();
  }

  @Override public TaskbarGridLayout getGridLayout() {
    if (mTaskbarGridLayout == null) {
      TaskbarGridLayout gridLayout = new InstrumentGridLayout(ContextHolder.getContext(), getInitialSelected(), 1, mImageIds,
          mGridLayoutCallback);
      mTaskbarGridLayout = gridLayout;
    }
    return mTaskbarGridLayout;
  }

  protected class InstrumentGridLayout extends TaskbarGridLayout {

    public InstrumentGridLayout(Context context, int selected, int numItems,
        ArrayList<Integer> imageIds, ICallBack callBack) {
      super(context, selected, numItems, imageIds, callBack);

    }

    @Override protected void initGridLayout() {
      removeAllViews();
      // Each rebuild replaces the layout with a new one, so a choice made in the old view is no
      // longer read.
      mInstrumentLayout = new InstrumentLayout(getContext());
      addView(mInstrumentLayout);
    }

  }

}
