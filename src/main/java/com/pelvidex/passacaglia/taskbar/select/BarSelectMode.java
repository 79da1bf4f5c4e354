/*
 * Selection sub-mode that works on whole bars. A press selects the bar containing the pressed
 * address; when the range toggle of its SelectExtraMode is on, two presses select every bar
 * between them. The selection lives in the shared SelectManager and is read back from there for
 * BarPaster pastes, change descriptors and up/down moves. Only while the mode is inactive does it
 * keep its own copy of that selection.
 */
package com.pelvidex.passacaglia.taskbar.select;

import com.pelvidex.passacaglia.address.AddressDirectory;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.DurationEvent;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.select.BarPaster;
import com.pelvidex.passacaglia.select.Paster;
import com.pelvidex.passacaglia.select.SelectManager;
import com.pelvidex.passacaglia.store.BarColumnChangeDescriptor;
import com.pelvidex.passacaglia.store.ChangeDescriptor;

import java.util.ArrayList;

public class BarSelectMode extends SelectSubMode
{
    /**
     * Bars selected when this mode was last deactivated. onUnselected fills it and onSelected
     * reapplies it; it is empty until the first switch away.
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
        // Moves the chord notes of every selected bar; an empty selection does nothing.
        for (EventAddress barSpace : SelectManager.getInstance().getSelectedBarSpaces())
        {
            moveUpDown(barSpace, up);
        }
    }

    @Override
    protected void doSelect(EventAddress eventAddress)
    {
        // Clears the previous bar selection, so a single press replaces it instead of adding to
        // it.
        SelectManager.getInstance().unselectBarSpaces();
            if (mSelectExtraMode.isRange())
            {
                setRange(eventAddress);
            }
            else
            {
                // Widens the pressed address to bar granularity, so the whole bar is selected.
                EventAddress barAddress = new EventAddress(eventAddress, EventAddress.Granularity.BAR);
                SelectManager.getInstance().select(barAddress);
            }
        // A plain select cancels a pending cut, so a later paste copies instead of cutting.
        mDoCut = false;

    }

    /**
     * First press records and selects the anchor; second press selects all bars from anchor to
     * here and clears the anchor, so a third press starts a new range.
     */
    private void setRange(EventAddress eventAddress)
    {
        if ( mFirstSelected == null)
        {
            SelectManager.getInstance().unselectBarSpaces();
            mFirstSelected = eventAddress;
            SelectManager.getInstance().select(eventAddress);
        }
        else
        {
            SelectManager.getInstance().unselectBarSpaces();
            SelectManager.getInstance().setSelected( AddressDirectory.getInstance().getAddressRangeBars(mFirstSelected, eventAddress), true);
            mFirstSelected = null;
        }

    }

    @Override
    protected void doCut(EventAddress eventAddress)
    {
        doSelect(eventAddress);
        // Set after doSelect, which resets the flag, so the cut marker survives.
        mDoCut = true;

    }

    @Override
    protected Paster getPaster(ArrayList<EventAddress> sourceAddresses, EventAddress targetAddress, Score score)
    {
        return new BarPaster(sourceAddresses, targetAddress, score);
    }

    @Override
    protected ArrayList<EventAddress> getSelectedAddresses()
    {
        return SelectManager.getInstance().getSelectedBarSpaces();
    }

    @Override
    public void onSelected()
    {
        SelectManager.getInstance().setSelected( mSelectedSpaces, true);
    }

    @Override
    public void onUnselected()
    {
        // The copy is taken before deselecting, so the saved list still holds the addresses once
        // the manager drops them.
        mSelectedSpaces = new ArrayList<EventAddress>(SelectManager.getInstance().getSelectedBarSpaces());
        SelectManager.getInstance().setSelected( mSelectedSpaces, false);
    }

    @Override
    public EventAddress.Granularity getGranularity()
    {
        return EventAddress.Granularity.BAR;
    }

    @Override
    public ChangeDescriptor getChangeDescriptorUpDown()
    {
        return new BarColumnChangeDescriptor(SelectManager.getInstance().getSelectedBarSpaces());
    }

    private void moveUpDown(EventAddress barSpaceAddress, boolean up)
    {
        // Each duration event of the bar goes to the inherited moveUpDown, which moves only
        // chords.
        Bar barSpace = AddressDirectory.getInstance().getBar(barSpaceAddress);
        for (DurationEvent de : barSpace.getDurationEvents())
        {
            moveUpDown(de, up);
        }
    }
}
