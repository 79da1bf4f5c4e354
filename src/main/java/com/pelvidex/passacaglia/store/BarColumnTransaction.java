/*
 * Takes snapshots of the bar columns named by a BarColumnChangeDescriptor so that a change to them
 * can be undone or redone. The constructor copies each live column into the before state, and
 * setAfter copies them again once the edit is made. revert copies the chosen snapshot's parameters
 * back onto the live columns, matched by position, then refreshes each one.
 */
package com.pelvidex.passacaglia.store;

import com.pelvidex.passacaglia.address.AddressDirectory;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.segmentation.BarColumn;

import java.io.Serializable;
import java.util.ArrayList;

public class BarColumnTransaction extends Transaction implements Serializable
{
	protected ArrayList<BarColumn> mBarColumns = new ArrayList<BarColumn>();

	public BarColumnTransaction(BarColumnChangeDescriptor changeDescriptor)
	{
		for (EventAddress eventAddress : changeDescriptor.mEventAddresses)
		{
			mBarColumns.add(AddressDirectory.getInstance().getBarColumn(eventAddress));
		}
		mBefore = new BarColumnState(mBarColumns);
		mChangeDescriptor = changeDescriptor;
	}

	protected void revert(State savedState)
	{
		BarColumnState barColumnState = (BarColumnState) savedState;
		for (int i = 0; i < mBarColumns.size(); i++)
		{
			BarColumn active = mBarColumns.get(i);
			BarColumn saved = barColumnState.mBarColumns.get(i);

			active.copyParams(saved);
			active.refresh();
		}
	}


	/**
	 * Must run after the edit is applied, so that this snapshot holds the new values.
	 */
	public void setAfter()
	{
		after = new BarColumnState(mBarColumns);
	}

	public class BarColumnState extends Transaction.State
	{
		private ArrayList<BarColumn> mBarColumns = new ArrayList<BarColumn>();

		public BarColumnState(ArrayList<BarColumn> barColumns)
		{
			super();
			for (BarColumn vs : barColumns)
			{
				if (vs != null)
				{
					mBarColumns.add(save(vs));
				}
			}
		}

		private BarColumn save(BarColumn vs)
		{
			return new BarColumn(vs);
		}
	}
}
