/*
 * Two-cell taskbar grid for the range toggle and the clear button. A click on the range cell flips
 * a persistent range flag, while a click on the other cell asks the callback to clear. Either way
 * the grid is rebuilt and the callback is told which cell was pressed. Cell backgrounds show the
 * range flag rather than the last click, so the range cell stays grey while range mode is on.
 */
package com.pelvidex.passacaglia.taskbar.select;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.pelvidex.passacaglia.taskbar.TaskbarGridLayout;

import java.util.ArrayList;

public class SelectExtraGridLayout extends TaskbarGridLayout
{
    /**
     * Ordinals must match the order of image ids supplied by SelectExtraMode.
     */
    protected enum Position
    {
        RANGE, CLEAR
    }
    private boolean mAnchored = false;
    private boolean mRange = false;

    public SelectExtraGridLayout(Context context, int initialCell, ArrayList<Integer> imageIds, ICallBack callback)
    {
        super(context, initialCell, imageIds, callback);
    }

    @Override
    public void setSelectedCell(int index)
    {
        // Rebuilds the grid so the new selection is drawn.
        mSelected = index;
        initGridLayout();
        invalidate();
    }

    public boolean isRange()
    {
        return mRange;
    }

    private class SelectExtraOnClickListener extends GridLayoutOnClickListener
    {

        public SelectExtraOnClickListener(int idx)
        {
            super(idx);
        }

        @Override
        public void onClick(View v)
        {
            mSelected = mPosition;
            if ( mSelected == Position.RANGE.ordinal())
            {
                // Toggled, not set, so a second click on the range cell turns range selection off.
                mRange = !mRange;
            }
            else
            {
                // Any cell other than RANGE counts as clear.
                mCallBack.onClear();
            }
            initGridLayout();
            invalidate();
            mCallBack.onSelected(mPosition);
        }
    }

    public class SelectExtraOnGlobalLayoutListener extends TaskbarOnGlobalLayoutListener
    {

        @Override
        public void onGlobalLayout()
        {
            super.onGlobalLayout();
        }

        @Override
        protected void setImageSelected(ImageView iv, int idx, boolean currentlySelected)
        {
            // Ignores currentlySelected: grey marks only the range flag being on, and every other
            // cell stays transparent.
            if ( (idx == Position.RANGE.ordinal()) && (mRange))
            {
                iv.setBackgroundColor(Color.GRAY);
            }
            else
            {
                iv.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        @Override
        protected GridLayoutOnClickListener getOnClickListener(int idx)
        {
            return new SelectExtraOnClickListener(idx);
        }
    }

    @Override
    protected void initGridLayout()
    {
        // Empties the grid and leaves repopulating it to a new SelectExtraOnGlobalLayoutListener
        // run at the next global layout.
        removeAllViews();
        final ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new SelectExtraOnGlobalLayoutListener());
    }
}
