/*
 * Describes a change confined to a score's line-marker event cache. It is tagged LINE_CACHE, so
 * TransactionFactory builds a LineCacheTransaction for it.
 */
package com.pelvidex.passacaglia.store;

import com.pelvidex.passacaglia.dispatcher.PageState;
import com.pelvidex.passacaglia.heirarchy.Score;

public class LineCacheChangeDescriptor extends ChangeDescriptor
{
    /**
     * Read directly by LineCacheTransaction's constructor.
     */
    protected Score mScore;

    public LineCacheChangeDescriptor(Score score)
    {
        mChangeType = ChangeType.LINE_CACHE;
        mScore = score;
    }

    public Score getScore()
    {
        return mScore;
    }

    @Override
    public void acceptRefresh(PageState.RefreshVisitor refreshVisitor)
    {
        refreshVisitor.visit(this);
    }
}
