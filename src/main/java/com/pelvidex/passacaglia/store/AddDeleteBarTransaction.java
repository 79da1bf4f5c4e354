package com.pelvidex.passacaglia.store;

import com.pelvidex.passacaglia.geography.BarKeeper;
import com.pelvidex.passacaglia.segmentation.BarColumn;

/**
 * Undoes or redoes a bar add or delete and also restores the score state saved before or after it.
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

		// Undo takes the change back and redo makes it again. A positive amount means bars were
		// added, so undo removes them and redo adds them again. Otherwise bars were deleted, so
		// undo re-adds them and copies their saved parameters back, and redo deletes them again.
		// For example, amount -2 with start bar 5 undoes with addBars(4, 2).
		boolean undo = state == mBefore;
		int amount = undo ? changeDescriptor.getAmount() : -changeDescriptor.getAmount();
		if (amount > 0)
		{
			BarKeeper.getInstance().removeBars(changeDescriptor.getStartBar(),
					amount);
		}
		else
		{
			BarKeeper.getInstance().addBars(changeDescriptor.getStartBar()-1,
					-amount);

			for (BarColumn barColumn : mBarColumns)
			{
				if (undo)
				{
					Loader.getScore().getBarColumn(barColumn.getBarNum()).copyParams(barColumn);
				}
			}
		}
		// Runs after the bars are back in place.
		mScoreTransaction.revert(undo ? mScoreTransaction.mBefore : mScoreTransaction.after);
	}

}
