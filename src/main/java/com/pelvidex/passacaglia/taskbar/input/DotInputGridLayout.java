/*
 * Grid of dot icons where the selected cell also carries an on/off flag, so the row can report
 * zero, one or two dots. Each change rebuilds the grid through initGridLayout, which clears the
 * views and registers a global layout listener, then invalidates. Click changes reach the callback
 * after the rebuild.
 */
package com.pelvidex.passacaglia.taskbar.input;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.pelvidex.passacaglia.taskbar.TaskbarGridLayout;

import java.util.ArrayList;

public class DotInputGridLayout extends TaskbarGridLayout {

  /**
   * While true, no cell is highlighted and getNumDots reports 0, whatever mSelected holds.
   */
  private boolean mNoDots = true;

  public DotInputGridLayout(Context context, int selected,
      ArrayList<Integer> imageIds, ICallBack callback) {
    super(context, selected, imageIds, callback);
  }

  public void setSelectedCell(int cell) {
    mSelected = cell;
    initGridLayout();
    invalidate();
  }

  public int getNumDots() {
    // Cell index plus one, e.g. cell 1 selected with dots on gives 2.
    return mNoDots ? 0 : mSelected + 1;
  }

  public void clear() {
    mNoDots = true;
    mSelected = 0;
    initGridLayout();
    invalidate();
  }

  @Override protected void initGridLayout() {
    removeAllViews();
    ViewTreeObserver vto = getViewTreeObserver();
    vto.addOnGlobalLayoutListener(new DotInputOnGlobalLayoutListener());
  }

  public class DotInputOnGlobalLayoutListener extends TaskbarOnGlobalLayoutListener {

    @Override
    public void onGlobalLayout() {
      super.onGlobalLayout();
    }

    protected void setImageSelected(ImageView iv, int idx, boolean selected) {
      if (mNoDots || idx != mSelected) {
          iv.setBackgroundColor(0);
      } else {
        iv.setBackgroundColor(Color.GRAY);
        }
    }

    protected GridLayoutOnClickListener getOnClickListener(int idx) {
      return new DotInputOnClickListener(idx);
    }

  }

  private class DotInputOnClickListener extends GridLayoutOnClickListener {
    public DotInputOnClickListener(int position) {
      super(position);
    }

    @Override public void onClick(View v) {
      // Clicking the already selected cell toggles dots. From the cleared state (cell 0, no dots),
      // a tap on cell 0 gives one dot and a second tap gives none. Tapping another cell keeps the
      // flag as it is.
      if (mPosition == mSelected) {
        mNoDots = !mNoDots;
      }
      mSelected = mPosition;
      initGridLayout();
      invalidate();
      mCallBack.onSelected(mPosition);
    }
  }

}
