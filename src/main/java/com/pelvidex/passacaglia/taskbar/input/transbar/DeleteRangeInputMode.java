/*
 * Deletes a range of score segments picked with two taps. The TransBarInputMode base handles the
 * first tap. The second tap copies the address as the end, clears the start's selection and asks
 * the shared dispatcher to delete from start to end. Afterwards it reports the bars to redraw and,
 * unless the stage is NOTHING_SELECTED, a change descriptor covering the whole score.
 */
package com.pelvidex.passacaglia.taskbar.input.transbar;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.select.SelectManager;
import com.pelvidex.passacaglia.store.ChangeDescriptor;
import com.pelvidex.passacaglia.store.EverythingChangeDescriptor;
import com.pelvidex.passacaglia.store.Loader;
import com.pelvidex.passacaglia.taskbar.TaskbarGridLayout;

import java.util.ArrayList;

public class DeleteRangeInputMode extends TransBarInputMode {
    @Override
    protected void secondStage(EventAddress eventAddress)
    {
        // Resets the shared stage first, so the next tap starts a new range.
        sStage = TransBarInputMode.Stage.NOTHING_SELECTED;
        // Forces the tapped address to segment granularity before copying it, so start and end are
        // at the same level.
        eventAddress.mGranularity = getSelectionGranularity();
        mEndAddress = new EventAddress(eventAddress);
        // Clears the start's highlight before the range is deleted.
        SelectManager.getInstance().unselect(mStartAddress);
        sDispatcher.deleteRange(mStartAddress, mEndAddress);
    }

    @Override
    public void onUnselected()
    {
        SelectManager.getInstance().unselectSegments();
    }

    @Override
    protected ArrayList<Integer> getImageIds()
    {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(R.drawable.range_select);
        return ids;
    }

    @Override
    public EventAddress.Granularity getSelectionGranularity()
    {
        return EventAddress.Granularity.SEGMENT;
    }

    public boolean isActive()
    {
        return ((DeleteRangeGridLayout)mTaskbarGridLayout).isActive();
    }

    @Override
    public EventAddress.Granularity getGranularity() {
        return EventAddress.Granularity.SEGMENT;
    }

    @Override
    public ArrayList<EventAddress> getBarsToRefresh(EventAddress current) {
        ArrayList<EventAddress> addresses = new ArrayList<>();
        // Covers start through end inclusive; for example, a range from bar 3 to bar 5 gives bars
        // 3, 4 and 5.
        for(int i = mStartAddress.getBarNum();i <= mEndAddress.getBarNum();i++)
        {
            addresses.add(new EventAddress(i));
        }
        // Also adds the bar after the end while the end is below the score's bar count; for
        // example, end bar 5 of 8 adds bar 6.
        if(mEndAddress.getBarNum() < Loader.getScore().getNumBars())
        {
            addresses.add(new EventAddress(mEndAddress.getBarNum() + 1));
        }
        return addresses;
    }

    @Override
    public ChangeDescriptor getChangeDescriptor(Score score, EventAddress currentBarColumn) {
        // Returns no descriptor while the stage is NOTHING_SELECTED; in any other stage it marks
        // the whole score as changed.
        return (sStage == TransBarInputMode.Stage.NOTHING_SELECTED) ? null
                : new EverythingChangeDescriptor(score);
    }

    @Override
    public TaskbarGridLayout getGridLayout() {
        if (mTaskbarGridLayout == null) {
            // Created once and cached, so the grid's toggle state lasts across calls.
            mTaskbarGridLayout = new DeleteRangeGridLayout(ContextHolder.getContext(),
                    0, mImageIds, mGridLayoutCallback);
        }
        return mTaskbarGridLayout;
    }
}
