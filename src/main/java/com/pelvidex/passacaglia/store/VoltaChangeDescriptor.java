/*
 * A line-cache change with no extra data, tagged LINE_CACHE, that differs from its parent only in
 * which visitor overload it reaches.
 */
package com.pelvidex.passacaglia.store;

import com.pelvidex.passacaglia.dispatcher.PageState;
import com.pelvidex.passacaglia.heirarchy.Score;

public class VoltaChangeDescriptor extends LineCacheChangeDescriptor
{
    public VoltaChangeDescriptor(Score score)
    {
        super(score);
        mChangeType = ChangeType.LINE_CACHE;
    }

    @Override
    public void acceptRefresh(PageState.RefreshVisitor refreshVisitor)
    {
        refreshVisitor.visit(this);
    }
}
