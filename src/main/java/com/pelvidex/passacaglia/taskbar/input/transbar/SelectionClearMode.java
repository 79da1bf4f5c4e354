/*
 * A taskbar mode with one button that clears the selection. Clicking the button calls the grid
 * callback's onClear. onClear unselects everything through SelectManager, then calls doClear on
 * the SubModeCallback passed to the constructor. Presses on the score do nothing in this mode, and
 * its grid never shows a cell as selected.
 */
package com.pelvidex.passacaglia.taskbar.input.transbar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.select.SelectManager;
import com.pelvidex.passacaglia.taskbar.TaskbarGridLayout;
import com.pelvidex.passacaglia.taskbar.TaskbarMode;

import java.util.ArrayList;

public class SelectionClearMode extends TaskbarMode {

    /**
     * Implemented by whoever creates this mode; doClear runs after the selection manager has been
     * cleared.
     */
    protected interface SubModeCallback
    {
        void doClear();
    }


    /**
     * Must be non-null, because onClear calls it directly.
     */
    SubModeCallback mSubModeCallback;


    public SelectionClearMode(SubModeCallback subModeCallback)
    {
        // A single icon, so the grid has one cell, at index 0.
        mImageIds = new ArrayList<>();
        mImageIds.add(R.drawable.ic_clear_normal);
        mSubModeCallback = subModeCallback;
    }


    /**
     * The callback given to the grid; onUnSelected does nothing.
     */
    protected TaskbarGridLayout.ICallBack mGridLayoutCallback = new TaskbarGridLayout.ICallBack() {
        @Override
        public void onSelected(int selected) {
            mSelected = selected;
        }

        @Override
        public void onUnSelected(int unSelected) {

        }

        @Override
        public void onClear() {
            // Clears the global selection before notifying the owner, so doClear runs with nothing
            // selected.
            SelectManager.getInstance().unselectEverything();
            mSubModeCallback.doClear();
        }
    };

    @Override
    protected int getInitialSelected() {
        return 0;
    }

    @Override
    protected ArrayList<Integer> getImageIds() {
        return mImageIds;
    }

    @Override
    public void onPress(EventAddress eventAddress)  {

    }

    @Override
    public TaskbarGridLayout getGridLayout() {
        if (mTaskbarGridLayout == null) {
            // Built once on the first request and reused after that.
            mTaskbarGridLayout = new SelectExtraGridLayout(ContextHolder.getContext(),
                    getInitialSelected(), mImageIds, mGridLayoutCallback);
        }
        return mTaskbarGridLayout;
    }

    public class SelectExtraGridLayout extends TaskbarGridLayout {

        public SelectExtraGridLayout(Context context, int selected, ArrayList<Integer> imageIds, ICallBack callBack) {
            super(context, selected, imageIds, callBack);
        }


        @Override
        protected void initGridLayout() {
            // Views are cleared here and filled again when the layout listener runs.
            removeAllViews();
            ViewTreeObserver vto = getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new SelectExtraOnGlobalLayoutListener());
        }

        public class SelectExtraOnGlobalLayoutListener extends TaskbarOnGlobalLayoutListener {

            @Override
            public void onGlobalLayout() {
                super.onGlobalLayout();
            }

            @Override
            protected void setImageSelected(ImageView iv, int idx, boolean checkSelected)
            {
                // Always transparent, whatever idx or checkSelected are, so the button never looks
                // selected.
                iv.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            protected GridLayoutOnClickListener getOnClickListener(int position) {
                return new SelectExtraOnClickListener(position);
            }

        }

        private class SelectExtraOnClickListener extends GridLayoutOnClickListener {

            public SelectExtraOnClickListener(int position) {
                super(position);
            }


            @Override
            public void onClick(View v) {
                // A click goes straight to onClear; this listener never calls onSelected.
                mCallBack.onClear();
            }

        }

    }
}
