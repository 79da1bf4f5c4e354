package com.pelvidex.passacaglia.store;

import com.pelvidex.passacaglia.geography.BarKeeper;
import com.pelvidex.passacaglia.segmentation.BarColumn;

/**
 * Undoes a bar add or delete and also restores the score state captured when it was created.
 */
public class AddDeleteBarTransaction extends BarColumnTransaction
{
	private ScoreTransaction mScoreTransaction;

	public AddDeleteBarTransaction(AddDeleteBarChangeDescriptor changeDescriptor)
	{
		super(changeDescriptor);
		mScoreTransaction =
				new ScoreTransaction(new ScoreChangeDescriptor(changeDescriptor.getScore()));
	}

	@Override
	public void setAfter()
	{
		super.setAfter();
		mScoreTransaction.setAfter();
	}

	@Override
	protected void revert(State state)
	{
		AddDeleteBarChangeDescriptor changeDescriptor = (AddDeleteBarChangeDescriptor) mChangeDescriptor;

		// A positive amount means bars were added, so undo removes them. Otherwise bars were
		// deleted, so they are re-added and their saved parameters copied back. For example,
		// amount -2 with start bar 5 calls addBars(4, 2).
		if (changeDescriptor.getAmount() > 0)
		{
			BarKeeper.getInstance().removeBars(changeDescriptor.getStartBar(),
					changeDescriptor.getAmount());
		}
		else
		{
			BarKeeper.getInstance().addBars(changeDescriptor.getStartBar()-1,
					-changeDescriptor.getAmount());

			for (BarColumn barColumn : mBarColumns)
			{
				Loader.getScore().getBarColumn(barColumn.getBarNum()).copyParams(barColumn);
			}
		}
		// Runs after the bars are back in place.
		mScoreTransaction.revert(mScoreTransaction.mBefore);
	}

}
