/*
 * Names, by address, the bar columns a change affects, so that a BarColumnTransaction can take a
 * snapshot of them and the refresh visitor can redraw them.
 */
package com.pelvidex.passacaglia.store;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.dispatcher.PageState;

import java.util.ArrayList;
import java.util.Collections;

import lombok.EqualsAndHashCode;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

@EqualsAndHashCode(callSuper = true)
@ToString
@Accessors(prefix = "m")
public class BarColumnChangeDescriptor extends ChangeDescriptor
{
	/**
	 * The generated setEventAddresses does not sort the new list.
	 */
	@Setter
	protected ArrayList<EventAddress> mEventAddresses;

	public BarColumnChangeDescriptor(ArrayList<EventAddress> eventAddresses)
	{
		mEventAddresses = eventAddresses;
		// Sorts the caller's list in place; BarColumnTransaction then takes its snapshots of the
		// columns in this sorted order.
		Collections.sort(mEventAddresses);
		mChangeType = ChangeType.BAR_COLUMN;
	}

	public BarColumnChangeDescriptor(EventAddress eventAddress)
	{
		mEventAddresses = new ArrayList<EventAddress>();
		mEventAddresses.add(eventAddress);
		mChangeType = ChangeType.BAR_COLUMN;
	}

	public BarColumnChangeDescriptor()
	{
		// An empty list yields a transaction that saves and restores nothing.
		this(new ArrayList<EventAddress>());
	}

	@Override
	public void acceptRefresh(PageState.RefreshVisitor refreshVisitor)
	{
		refreshVisitor.visit(this);
	}

	public ArrayList<EventAddress> getEventAddresses()
	{
		return mEventAddresses;
	}
}
