/*
 * Represents a rest of a given duration in the event model. Drawing always yields a RestSymbol at
 * the given point, and the stem direction is ignored. Both copy forms build a new Rest, either
 * from this rest's address and duration or from the values passed in.
 */
package com.pelvidex.passacaglia.event;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.symbol.RestSymbol;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.time.TimeVal;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class Rest extends DurationEvent implements Serializable {
	private static final long serialVersionUID = 1460113231261755958L;

	public Rest(EventAddress eventAddress, int duration) {
		super(eventAddress, duration);
	}

	@Override
	public Symbol getSymbol(StemDirection stemDirection, int startX, int startY) {
		return new RestSymbol(startX, startY, this);
	}

	public Symbol getSymbol(int x, int y) {
		return new RestSymbol(x, y, this);
	}

	@Override
	public Event copy(EventAddress eventAddress, int duration) {
		return new Rest(eventAddress, duration);
	}

	private int getOffset() {
		return mDuration == TimeVal.MINIM.getDuration() ? 16 : 0;
	}

	@Override
	public void acceptDelete(DeleteVisitor deleteVisitor) {
		deleteVisitor.visit(this);
	}

	@Override
	public Object copy() {
		return new Rest(mEventAddress, mDuration);
	}

	@Override
	public Event getSubEvent(int id) {
		return this;
	}
}
