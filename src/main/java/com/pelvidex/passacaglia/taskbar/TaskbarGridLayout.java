package com.pelvidex.passacaglia.taskbar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.scaler.FormFactorScaler;

import java.util.ArrayList;

/**
 * The grid of icons shown in the taskbar for one mode. The selected cell is highlighted and a click
 * selects a cell and tells the callback.
 */
public class TaskbarGridLayout extends GridLayout {

  public interface ICallBack {
    void onSelected(int selected);

    void onUnSelected(int unSelected);

    void onClear();
  }

  protected int mSelected;

  protected ICallBack mCallBack;

  protected ArrayList<Integer> mImageIds;

  /**
   * Only the listener added by the latest initGridLayout builds the cells, so several rebuilds
   * before one layout pass do not add the cells twice.
   */
  private TaskbarOnGlobalLayoutListener mCurrentListener;

  public TaskbarGridLayout(Context context, int selected, ArrayList<Integer> imageIds,
      ICallBack callBack) {
    this(context, selected, FormFactorScaler.getInstance().getCellsPerRow(), imageIds, callBack);
  }

  public TaskbarGridLayout(Context context, int selected, int gridWidth,
      ArrayList<Integer> imageIds, ICallBack callBack) {
    super(context);
    mSelected = selected;
    mImageIds = imageIds;
    mCallBack = callBack;
    setColumnCount(gridWidth);
    initGridLayout();
  }

  /**
   * Set the selected cell and redraw. The callback is not told.
   */
  public void setSelectedCell(int cell) {
    mSelected = cell;
    initGridLayout();
    invalidate();
  }

  /**
   * Views are cleared and then rebuilt by the layout listener once the next layout pass runs.
   */
  protected void initGridLayout() {
    removeAllViews();
    getViewTreeObserver().addOnGlobalLayoutListener(getGlobalLayoutListener());
  }

  protected ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener() {
    return new TaskbarOnGlobalLayoutListener();
  }

  /**
   * Appends one cell per image, highlighting the selected one.
   */
  protected class TaskbarOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public TaskbarOnGlobalLayoutListener() {
      mCurrentListener = this;
    }

    @Override
    public void onGlobalLayout() {
      getViewTreeObserver().removeGlobalOnLayoutListener(this);
      if (mCurrentListener != this) {
        return;
      }
      mCurrentListener = null;
      LayoutInflater inflater = LayoutInflater.from(getContext());
      for (int i = 0; i < mImageIds.size(); i++) {
        View cell = inflater.inflate(R.layout.grid_item, TaskbarGridLayout.this, false);
        ImageView imageView = (ImageView) cell.findViewById(R.id.grid_image);
        imageView.setImageResource(mImageIds.get(i));
        setImageSelected(imageView, i, i == mSelected);
        cell.setOnClickListener(getOnClickListener(i));
        addView(cell);
      }
    }

    protected void setImageSelected(ImageView imageView, int idx, boolean selected) {
      imageView.setBackgroundColor(selected ? Color.GRAY : Color.TRANSPARENT);
    }

    protected GridLayoutOnClickListener getOnClickListener(int idx) {
      return new GridLayoutOnClickListener(idx);
    }
  }

  /**
   * Selects the pressed cell: the old selection is unselected first, then the new one selected.
   */
  protected class GridLayoutOnClickListener implements View.OnClickListener {

    protected int mPosition;

    public GridLayoutOnClickListener(int position) {
      mPosition = position;
    }

    @Override
    public void onClick(View view) {
      int previous = mSelected;
      if (previous != mPosition) {
        mCallBack.onUnSelected(previous);
      }
      mSelected = mPosition;
      initGridLayout();
      invalidate();
      mCallBack.onSelected(mPosition);
    }
  }
}
