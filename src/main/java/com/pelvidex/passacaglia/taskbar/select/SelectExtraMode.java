/*
 * Taskbar mode holding the range and clear controls under a selection sub-mode. It builds a
 * SelectExtraGridLayout on first request and reacts to its clicks. Clear drops every selection in
 * SelectManager and lets the owning sub-mode reset through SubModeCallback, while isRange reports
 * the grid's toggle.
 */
package com.pelvidex.passacaglia.taskbar.select;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.select.SelectManager;
import com.pelvidex.passacaglia.taskbar.TaskbarGridLayout;
import com.pelvidex.passacaglia.taskbar.TaskbarMode;

import java.util.ArrayList;

public class SelectExtraMode extends TaskbarMode
{
    /**
     * Lets the owning sub-mode forget a half-made range when clear is pressed.
     */
    protected interface SubModeCallback
    {
        public void doClear();
    }

    SubModeCallback mSubModeCallback;

    public SelectExtraMode(SubModeCallback callback)
    {
        mImageIds = new ArrayList<Integer>();
        // Order must match SelectExtraGridLayout.Position: index 0 is range, index 1 is clear.
        mImageIds.add( R.drawable.range_select);
        mImageIds.add( R.drawable.ic_clear_normal);
        mSubModeCallback = callback;
    }

    public boolean isRange()
    {
        // Requires getGridLayout to have run; before that the layout field is null.
        return ((SelectExtraGridLayout)mTaskbarGridLayout).isRange();
    }
    protected TaskbarGridLayout.ICallBack mGridLayoutCallback = new TaskbarGridLayout.ICallBack()
    {
        @Override
        public void onSelected(int idx)
        {
            mSelected = idx;
            // Passes true only when the clear cell was pressed.
            refresh(mSelected == SelectExtraGridLayout.Position.CLEAR.ordinal());
        }

        @Override
        public void onClear()
        {
            SelectManager.getInstance().unselectEverything();
            mSubModeCallback.doClear();
        }

        @Override
        public void onUnSelected(int idx)
        {

        }
    };

    @Override
    protected int getInitialSelected()
    {
        return 0;
    }

    @Override
    protected ArrayList<Integer> getImageIds()
    {
        return mImageIds;
    }

    @Override
    public TaskbarGridLayout getGridLayout()
    {
        if ( mTaskbarGridLayout == null)
        {
            // Created once on first request and reused afterwards.
            mTaskbarGridLayout = new SelectExtraGridLayout(ContextHolder.getContext(), getInitialSelected(), mImageIds, mGridLayoutCallback);
        }
        return mTaskbarGridLayout;
    }

    @Override
    public void onPress(EventAddress eventAddress)
    {

    }


}
