/*
 * A line-cache change that also records a Stave. It is typed LINE_CACHE, so it is undone through a
 * LineCacheTransaction like its parent.
 */
package com.pelvidex.passacaglia.store;

import com.pelvidex.passacaglia.dispatcher.PageState;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.heirarchy.Stave;

public class OctaveChangeDescriptor extends LineCacheChangeDescriptor 
{
    protected Stave mStave;
	public OctaveChangeDescriptor(Score score, Stave stave)
    {
    	super(score);
    	mChangeType = ChangeType.LINE_CACHE;
    	mStave = stave;
    }

	public Stave getStave() {
		return mStave;
	}

	/**
	 * Java picks the visit overload at compile time, so this override is what routes the visitor
	 * to the overload for this class.
	 */
	@Override
	public void acceptRefresh(PageState.RefreshVisitor refreshVisitor) {
		refreshVisitor.visit(this);
	}
}
