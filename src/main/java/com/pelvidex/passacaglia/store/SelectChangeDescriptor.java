/*
 * Describes a selection change in two parts, the bar columns at the given addresses and the
 * score's line-marker cache, and is tagged SELECT.
 */
package com.pelvidex.passacaglia.store;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.dispatcher.PageState;
import com.pelvidex.passacaglia.heirarchy.Score;

import java.util.ArrayList;

public class SelectChangeDescriptor extends ChangeDescriptor
{
    protected BarColumnChangeDescriptor mBarColumnChangeDescriptor;
    protected LineCacheChangeDescriptor mLineCacheChangeDescriptor;

    public SelectChangeDescriptor(ArrayList<EventAddress> barColumnAddresses, Score score)
    {
        mBarColumnChangeDescriptor = new BarColumnChangeDescriptor(barColumnAddresses);
        mLineCacheChangeDescriptor = new LineCacheChangeDescriptor(score);
        mChangeType = ChangeType.SELECT;
    }

    @Override
    public void acceptRefresh(PageState.RefreshVisitor refreshVisitor)
    {
        // Forwards the visitor to both parts in turn, so a refresh sees a bar-column visit
        // followed by a line-cache visit, and never a visit for this class itself.
        mBarColumnChangeDescriptor.acceptRefresh(refreshVisitor);
        mLineCacheChangeDescriptor.acceptRefresh(refreshVisitor);
    }
}
