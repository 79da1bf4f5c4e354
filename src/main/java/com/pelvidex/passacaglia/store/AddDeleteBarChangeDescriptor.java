/*
 * Records a bar insertion or deletion for AddDeleteBarTransaction to undo and redo: the bar
 * columns touched, the start bar, the amount and the score.
 */
package com.pelvidex.passacaglia.store;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.dispatcher.PageState;
import com.pelvidex.passacaglia.heirarchy.Score;

import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@EqualsAndHashCode(callSuper=true)
@ToString
@Accessors(prefix = "m")
public class AddDeleteBarChangeDescriptor extends BarColumnChangeDescriptor
{
	/**
	 * Lombok exposes these as getStartBar, getAmount and getScore because of the m prefix.
	 */
	private int mStartBar;
	private int mAmount;
	private Score mScore;

	public AddDeleteBarChangeDescriptor(ArrayList<EventAddress> barColumns, int startBar, int amount,
			Score score)
	{
		super(barColumns);
		mStartBar = startBar;
		mAmount = amount;
		// Replaces the BAR_COLUMN type that the superclass constructor set.
		mChangeType = ChangeType.ADD_BAR;
		mScore = score;
	}

	@Override
	public void acceptRefresh(PageState.RefreshVisitor refreshVisitor)
	{
		refreshVisitor.visit(this);
	}
}
