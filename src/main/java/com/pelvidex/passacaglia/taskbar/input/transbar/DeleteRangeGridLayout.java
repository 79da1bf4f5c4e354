/*
 * A taskbar grid whose cells toggle an on/off state instead of holding a selection. Each click
 * flips mActive, rebuilds the grid and passes the clicked position to the callback. Rebuilding
 * removes all views and registers a global layout listener. That listener paints every cell's
 * background from mActive and gives each cell the toggling click listener.
 */
package com.pelvidex.passacaglia.taskbar.input.transbar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.pelvidex.passacaglia.taskbar.TaskbarGridLayout;

import java.util.ArrayList;

public class DeleteRangeGridLayout extends TaskbarGridLayout
{
    /**
     * Toggle state that DeleteRangeInputMode reads through isActive; it starts off.
     */
    private boolean mActive = false;

    public DeleteRangeGridLayout(Context context, int selected, ArrayList<Integer> imageIds,
                                 ICallBack callBack) {
        super(context, selected, imageIds, callBack);
    }


    @Override
    public void setSelectedCell(int cell)
    {
        // Stores the index without touching the toggle, then rebuilds the views so the new index
        // is used on the next layout.
        mSelected = cell;
        initGridLayout();
        invalidate();
    }

    public boolean isActive()
    {
        return mActive;
    }

    @Override
    protected void initGridLayout() {
        removeAllViews();
        // The views are filled again when the tree observer fires this listener, not here.
        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new DeleteRangeOnGlobalLayoutListener());
    }

    public class DeleteRangeOnGlobalLayoutListener extends TaskbarOnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            super.onGlobalLayout();
        }

        @Override
        protected void setImageSelected(ImageView iv, int idx, boolean checkSelected)
        {
            // Ignores idx and checkSelected: every cell is gray while the toggle is on and
            // transparent while it is off.
            if(mActive)
            {
                iv.setBackgroundColor(Color.GRAY);
            }
            else
            {
                iv.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        @Override
        protected GridLayoutOnClickListener getOnClickListener(int position) {
            return new DeleteRangeOnClickListener(position);
        }

    }

    private class DeleteRangeOnClickListener extends GridLayoutOnClickListener {

        public DeleteRangeOnClickListener(int position)
        {
            super(position);
        }

        @Override
        public void onClick(View v) {
            // Flips the state first, so the rebuilt cells and the callback both see the new value.
            mActive = !mActive;
            initGridLayout();
            invalidate();
            mCallBack.onSelected(mPosition);
        }

    }

}
