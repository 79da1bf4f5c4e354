/*
 * Attaches a text string to a bar column and draws it as a TextSymbol at the given point. Stem
 * direction is ignored.
 */
package com.pelvidex.passacaglia.event;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbol.TextSymbol;

public class TextEvent extends NotelessEvent {
	private static final long serialVersionUID = 5320118326160093653L;

	protected String mText;

	public TextEvent(String text, EventAddress eventAddress) {
		super(eventAddress);
		// Overrides whatever granularity the NotelessEvent constructor set, so text always sits at
		// bar-column level.
		mEventAddress.mGranularity = EventAddress.Granularity.BAR_COLUMN_EVENT;
		mText = text;
	}

	@Override
	public Symbol getSymbol(StemDirection stemDirection, int startX, int startY) {
		return new TextSymbol(startX, startY, this);
	}

	public String getText() {
		return mText;
	}

	@Override
	public void acceptDelete(DeleteVisitor deleteVisitor) {
		deleteVisitor.visit(this);
	}

	@Override
	public Object copy() {
		// Makes a plain TextEvent, so a subclass needs its own copy to keep its type.
		return new TextEvent(mText, mEventAddress);
	}

}
