/*
 * Selection sub-mode that works on segments, addresses carrying a duration offset within a bar. A
 * press selects the segment at the pressed address; with the range toggle of its SelectExtraMode
 * on, two presses select all segments between them. The selection lives in the shared
 * SelectManager. Pasting goes through a SegmentPaster, and up/down moves only events found
 * precisely at each selected segment's offset. While inactive, the mode holds its selection in
 * mSelectedSpaces and restores it when chosen again.
 */
package com.pelvidex.passacaglia.taskbar.select;

import com.pelvidex.passacaglia.address.AddressDirectory;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.DurationEvent;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.select.Paster;
import com.pelvidex.passacaglia.select.SegmentPaster;
import com.pelvidex.passacaglia.select.SelectManager;
import com.pelvidex.passacaglia.store.BarColumnChangeDescriptor;
import com.pelvidex.passacaglia.store.ChangeDescriptor;

import java.util.ArrayList;

public class SegmentSelectMode extends SelectSubMode
{
    /**
     * Segments selected when this mode was last deactivated; empty until the first switch away.
     */
    private ArrayList<EventAddress> mSelectedSpaces = new ArrayList<EventAddress>();

    @Override
    protected ArrayList<Integer> getImageIds()
    {
        return mImageIds;
    }

    @Override
    protected int getInitialSelected()
    {
        return 0;
    }

    @Override
    public void onUpDown(boolean up)
    {
        // Moves events at every selected segment; an empty selection does nothing.
        for (EventAddress segmentAddress : SelectManager.getInstance().getSelectedSegments())
        {
            moveUpDown(segmentAddress, up);
        }
    }

    @Override
    protected void doSelect(EventAddress eventAddress)
    {
        // Unlike the single-press path, the range path leaves clearing the old selection to
        // setRange.
        if (mSelectExtraMode.isRange())
        {
            setRange(eventAddress);
        }
        else
        {
            SelectManager.getInstance().unselectSegments();
            // Reduces the pressed address to segment granularity before selecting it.
            EventAddress segmentAddress = new EventAddress(eventAddress, EventAddress.Granularity.SEGMENT);
            SelectManager.getInstance().select(segmentAddress);
        }
        // A plain select cancels a pending cut, so the next paste copies.
        mDoCut = false;
    }

    @Override
    protected Paster getPaster(ArrayList<EventAddress> sourceAddresses, EventAddress targetAddress, Score score)
    {
        return new SegmentPaster(sourceAddresses, targetAddress, score);
    }

    @Override
    public ChangeDescriptor getChangeDescriptorUpDown()
    {
        return new BarColumnChangeDescriptor( SelectManager.getInstance().getSelectedSegments());
    }

    @Override
    protected ArrayList<EventAddress> getSelectedAddresses()
    {
        return SelectManager.getInstance().getSelectedSegments();
    }

    @Override
    public void onSelected()
    {
        SelectManager.getInstance().setSelected( mSelectedSpaces, true);
    }

    @Override
    public void onUnselected()
    {
        // Copying before deselecting keeps the saved addresses after the manager's selection is
        // cleared.
        mSelectedSpaces = new ArrayList<EventAddress>(SelectManager.getInstance().getSelectedSegments());
        SelectManager.getInstance().setSelected( mSelectedSpaces, false);
    }

    private void setRange(EventAddress eventAddress)
    {
        // First press of a range: replaces the selection with just the anchor.
        if ( mFirstSelected == null)
        {
            SelectManager.getInstance().unselectSegments();
            mFirstSelected = eventAddress;
            SelectManager.getInstance().select(eventAddress);
        }
        else
        {
            // Second press: selects every segment from the anchor to here, then clears the anchor
            // so the next press starts over.
            SelectManager.getInstance().unselectSegments();
            SelectManager.getInstance().setSelected(AddressDirectory.getInstance().getAddressRangeSegments(mFirstSelected, eventAddress), true);
            mFirstSelected = null;
        }

    }

    @Override
    protected boolean isActiveSelector()
    {
        // BarSelectMode does not override this, so only this sub-mode reports true.
        return true;
    }

    @Override
    public EventAddress.Granularity getGranularity()
    {
        return EventAddress.Granularity.SEGMENT;
    }

    private void moveUpDown(EventAddress segmentAddress, boolean up)
    {
        Bar barSpace = AddressDirectory.getInstance().getBar(segmentAddress);
        // Only events the bar returns as precisely at the segment's offset are moved. A segment at
        // offset 2 moves events at 2 but not one starting at 1 that still sounds.
        for (DurationEvent de : barSpace.getEventsPreciselyAt(segmentAddress.mDurationOffset))
        {
            moveUpDown(de, up);
        }
    }
}
