/*
 * Holds a tempo as beats per minute of a given note value, plus a hidden flag. The event is
 * anchored at score level and has no drawn symbol, since getSymbol returns null.
 */
package com.pelvidex.passacaglia.event;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.time.TimeVal;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class TempoEvent extends Event implements Serializable {

	private static final long serialVersionUID = -8004637840568323117L;

	private int mBpm;
	private TimeVal mUnit;

	private boolean mHidden = false;

	public TempoEvent(int bpm, TimeVal unit, EventAddress eventAddress) {
		mBpm = bpm;
		mUnit = unit;
		// Takes its own EventAddress built from the passed one, so forcing SCORE granularity on
		// the next line acts on that new object.
		mEventAddress = new EventAddress(eventAddress);
		mEventAddress.mGranularity = EventAddress.Granularity.SCORE;
	}

	@Override
	public Symbol getSymbol(StemDirection stemDirection, int startX, int startY) {
		return null;
	}

	@Override
	public Object copy() {
		// The constructor does not take the hidden flag, so it is set afterwards to keep the
		// copy's visibility.
		TempoEvent copy = new TempoEvent(mBpm, mUnit, mEventAddress);
		copy.mHidden = mHidden;
		return copy;
	}

	@Override
	public void acceptDelete(DeleteVisitor deleteVisitor) {
		deleteVisitor.visit(this);
	}
}
