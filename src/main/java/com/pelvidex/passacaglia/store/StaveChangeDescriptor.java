/*
 * Describes a change to one stave, found through the event address it carries. It is tagged STAVE,
 * so TransactionFactory builds a StaveTransaction.
 */
package com.pelvidex.passacaglia.store;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.dispatcher.PageState;

public class StaveChangeDescriptor extends ChangeDescriptor
{
    protected EventAddress mEventAddress;
	public StaveChangeDescriptor(EventAddress eventAddress)
    {
    	mChangeType = ChangeType.STAVE;
    	mEventAddress = eventAddress;
    }

	@Override
	public void acceptRefresh(PageState.RefreshVisitor refreshVisitor) {
		refreshVisitor.visit(this);
	}
}
