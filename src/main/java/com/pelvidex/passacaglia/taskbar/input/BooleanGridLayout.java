package com.pelvidex.passacaglia.taskbar.input;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.pelvidex.passacaglia.taskbar.TaskbarGridLayout;

import java.util.ArrayList;

/**
 * Grid layout holding a toggle. The background of the image shows whether the state is on or off
 */
public class BooleanGridLayout extends TaskbarGridLayout {

  private boolean mTrue = false;

  public BooleanGridLayout(Context context, int selected, ArrayList<Integer> imageIds,
      ICallBack iCallBack) {
    super(context, selected, imageIds, iCallBack);
  }

  /**
   * Set the selected cell and redraw. The toggle state is left unchanged
   */
  @Override
  public void setSelectedCell(int selected) {
    // The toggle state is not touched.
    mSelected = selected;
    initGridLayout();
    invalidate();
  }

  public boolean isTrue() {
    return mTrue;
  }

  @Override
  protected void initGridLayout() {
    // Views are cleared and then rebuilt by the layout listener once the next layout pass runs.
    removeAllViews();

    ViewTreeObserver viewTreeObserver = getViewTreeObserver();
    viewTreeObserver.addOnGlobalLayoutListener(new SelectExtraOnGlobalLayoutListener());
  }

  /**
   * When the grid is clicked, flip the state, redraw and tell the callback
   */
  private class TimeSignatureExtraOnClickListener extends GridLayoutOnClickListener {

    public TimeSignatureExtraOnClickListener(int position) {
      super(position);
    }

    @Override
    public void onClick(View view) {
      // The state is flipped before the callback, so isTrue already returns the new value when the
      // mode refreshes.
      mTrue = !mTrue;
      initGridLayout();
      invalidate();
      mCallBack.onSelected(mPosition);
    }
  }

  /**
   * Draws the image background according to the state and supplies the click listener
   */
  public class SelectExtraOnGlobalLayoutListener extends TaskbarOnGlobalLayoutListener {
    @Override
    public void onGlobalLayout() {
      super.onGlobalLayout();
    }

    @Override
    protected void setImageSelected(ImageView imageView, int idx, boolean selected) {
      // The selection arguments are ignored: the background shows only the toggle state, grey when
      // on.
      if (mTrue) {
        imageView.setBackgroundColor(Color.GRAY);
      } else {
        imageView.setBackgroundColor(Color.TRANSPARENT);
      }
    }

    @Override
    protected GridLayoutOnClickListener getOnClickListener(int idx) {
      return new TimeSignatureExtraOnClickListener(idx);
    }
  }
}
