/*
 * Marks a change to the whole score, which the refresh visitor receives as its own type.
 */
package com.pelvidex.passacaglia.store;

import com.pelvidex.passacaglia.dispatcher.PageState;
import com.pelvidex.passacaglia.heirarchy.Score;

public class EverythingChangeDescriptor extends ScoreChangeDescriptor
{
	protected Score mScore;

	public EverythingChangeDescriptor(Score score)
	{
		super(score);
		// Overrides the type that the ScoreChangeDescriptor constructor set.
		mChangeType = ChangeType.EVERYTHING;
		mScore=score;
	}
       
	@Override
	public void acceptRefresh(PageState.RefreshVisitor refreshVisitor)
	{
		refreshVisitor.visit(this);
	}
}
