/*
 * Describes a change to score-wide data. It is tagged SCORE, so TransactionFactory builds a
 * ScoreTransaction that snapshots the score held here.
 */
package com.pelvidex.passacaglia.store;

import com.pelvidex.passacaglia.dispatcher.PageState;
import com.pelvidex.passacaglia.heirarchy.Score;

public class ScoreChangeDescriptor extends ChangeDescriptor
{
    protected Score mScore;
	public ScoreChangeDescriptor(Score score)
    {
    	mChangeType = ChangeType.SCORE;
    	mScore = score;
    }

  @Override
  public void acceptRefresh(PageState.RefreshVisitor refreshVisitor) {
    refreshVisitor.visit(this);
  }
}
