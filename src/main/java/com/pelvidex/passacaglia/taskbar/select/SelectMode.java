/*
 * Top-level select taskbar mode with two selection sub-modes, segment at index 0 and bar at index
 * 1. It forwards presses and activation changes to whichever sub-mode is chosen.
 */
package com.pelvidex.passacaglia.taskbar.select;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.taskbar.TaskbarMode;
import com.pelvidex.passacaglia.taskbar.TaskbarState;

import java.util.ArrayList;

public class SelectMode extends TaskbarMode
{
    public SelectMode()
    {
        mImageIds = new ArrayList<Integer>();
        createSubMode( R.drawable.crotchet_up, new SegmentSelectMode());
        createSubMode( R.drawable.key_c, new BarSelectMode());
    }

    @Override
    public ArrayList<TaskbarMode> getAllModes()
    {
        // Lists only the chosen sub-mode's modes, meaning that sub-mode followed by its
        // SelectExtraMode; the list is empty if there are no sub-modes.
        ArrayList<TaskbarMode> modes = new ArrayList<TaskbarMode>();
        if ( mSubModes.size() > 0)
        {
            modes.addAll( mSubModes.get(mSelected).getAllModes());
        }
        return modes;
    }

    @Override
    public void onPress(EventAddress eventAddress)
    {
        // Records the chosen sub-mode as the last input mode before it handles the press.
        TaskbarState.setLastInputMode( mSubModes.get(mSelected));
        mSubModes.get(mSelected).onPress(eventAddress);
    }

    @Override
    protected ArrayList<Integer> getImageIds()
    {
        return mImageIds;
    }

    @Override
    public int getImageId()
    {
        return R.drawable.select;
    }

    @Override
    protected int getInitialSelected()
    {
        return 0;
    }

    @Override
    public void onSelected()
    {
        // Forwarding lets the sub-mode restore its saved selection; onUnselected lets it save and
        // hide that selection.
        mSubModes.get(mSelected).onSelected();
    }

    @Override
    public void onUnselected()
    {
        mSubModes.get(mSelected).onUnselected();
    }
}
