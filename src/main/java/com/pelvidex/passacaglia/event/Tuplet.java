/*
 * Models an n-tuplet as a DurationEvent holding its own one-voice DurationEventMap. Inside the map
 * time runs in virtual units, and mRatioToReal converts between those and real score time. The
 * constructor sizes the child notes, builds a time signature for the map and fills every beat with
 * a rest. Notes added later replace those rests. Each change to the contents or the start offset
 * recomputes the real offset of every child, so child addresses stay in score time while map keys
 * stay virtual.
 */
package com.pelvidex.passacaglia.event;

import com.pelvidex.passacaglia.address.Copyable;
import com.pelvidex.passacaglia.address.DurationEventMap;
import com.pelvidex.passacaglia.address.DurationMapContainer;
import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.time.TimeSignature;
import com.pelvidex.passacaglia.time.TimeVal;

import java.util.ArrayList;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.apache.commons.math3.fraction.Fraction;

@Data
@EqualsAndHashCode(callSuper=false)
public class Tuplet extends DurationEvent implements DurationMapContainer, Copyable {
	private static final long serialVersionUID = -3246212169881581032L;

	/**
	 * Number of notes fitted into the tuplet's span, such as 3 for a triplet.
	 */
	private int mTupletCount;
	private DurationEventMap mDurationEventMap;
	private int mVirtualDuration;
	/**
	 * Virtual length over real length. With a real duration of 8 and a child duration of 4, three
	 * children give a virtual length of 12 and a ratio of 12/8 = 3/2.
	 */
	private Fraction mRatioToReal;
	private int mChildDuration;
	private boolean mHidden = false;

	public Tuplet(EventAddress eventAddress, int duration, int tupletCount, boolean hidden) {
		super(eventAddress, duration);
		mEventAddress.mGranularity = EventAddress.Granularity.VOICE;
		mTupletCount = tupletCount;
		mHidden = hidden;
		// The order matters: child duration feeds the virtual duration, and the virtual duration
		// feeds the ratio that setRests then uses.
		mChildDuration = getChildDuration(mTupletCount, duration);
		mVirtualDuration = mChildDuration * mTupletCount;
		mRatioToReal = new Fraction(mVirtualDuration, mDuration);
		mDurationEventMap = new DurationEventMap(eventAddress, createTimeSignature(tupletCount,
																				   duration), false);
		setRests();
	}

	public Tuplet(Tuplet tuplet) {
		// Copies fields directly instead of recomputing them. Fraction is immutable, so sharing
		// mRatioToReal is harmless, and the event map is duplicated through its own copy
		// constructor.
		super(tuplet.getEventAddress());
		mDuration = tuplet.getDuration();
		mTupletCount = tuplet.getTupletCount();
		mChildDuration = tuplet.getChildDuration();
		mRatioToReal = tuplet.getRatioToReal();
		mVirtualDuration = tuplet.getVirtualDuration();
		mHidden = tuplet.isHidden();

		mDurationEventMap = new DurationEventMap(tuplet.mDurationEventMap);
	}

	public boolean isHidden() {
		return mHidden;
	}

	public void setHidden(boolean hidden) {
		mHidden = hidden;
	}

	@Override
	public Symbol getSymbol(StemDirection stemDirection, int startX, int startY) {
		return null;
	}

	public int getVirtualDuration() {
		return mVirtualDuration;
	}

	protected void setRests() {
		// Walks virtual offsets one beat apart, one rest per numerator count. Each rest is keyed
		// by its virtual offset but its address holds the real one.
		int offset = 0;
		int duration = mDurationEventMap.getTimeSignature().getBeatDuration();

		for (int i = 0; i < mDurationEventMap.getTimeSignature().mNumerator; ++i) {

			Rest rest = new Rest(mEventAddress, duration);
			rest.getEventAddress().mDurationOffset = getRealOffset(offset);
			mDurationEventMap.addEventNoSnap(rest, new DurationOffset(offset));
			offset += duration;
		}
	}

	private int getChildDuration(int tuplet, int duration) {
		// The divisor picks the note value the tuplet is built from: 3 gives 2, 5 gives 4, 7 gives
		// 8, then unDot adjusts the quotient.
		int childDuration = duration / getChildDivisor(tuplet);
		return TimeVal.unDot(childDuration);
	}

	private int getChildDivisor(int tuplet) {
		int div;
		if (tuplet <= 4) {
			div = 2;
		}
		else if (tuplet >= 5 && tuplet <= 6) {
			div = 4;
		}
		else {
			div = 8;
		}
		return div;
	}

	public int getTupletCount() {
		return mTupletCount;
	}

	public TimeSignature getTimeSignature() {
		return mDurationEventMap.getTimeSignature();
	}

	public void addPitchedNote(PitchedNote pitchedNote, DurationOffset offset) {
		// The map gets the virtual position, but the note's own address records the real offset it
		// was given.
		mDurationEventMap.addPitchedNote(pitchedNote, getVirtualOffset(offset));
		pitchedNote.getEventAddress().mDurationOffset = new DurationOffset(offset);
		setRealOffsets();
	}

	public void deleteEvent(DurationEvent event) {
		// Converts the event's address back to virtual units before deletion, so it matches the
		// map's keys, then re-derives real offsets for what remains.
		event.getEventAddress().mDurationOffset = getVirtualOffset(
			event.getEventAddress().mDurationOffset);
		mDurationEventMap.deleteEvent(event);
		setRealOffsets();
	}

	protected DurationOffset getVirtualOffset(DurationOffset realOffset) {

		// Works on a copy so the caller's offset is untouched. The whole-number part is made
		// relative to the tuplet start, then scaled up. With start 4 and ratio 3/2, real offset 6
		// becomes 2 and then virtual 3.
		DurationOffset internalOffset = new DurationOffset(realOffset);
		internalOffset.mWholeNumber -= mEventAddress.mDurationOffset.mWholeNumber;
		return new DurationOffset(mRatioToReal.multiply(internalOffset.asFraction()));
	}

	protected DurationOffset getRealOffset(int virtualOffset) {
		// The inverse of getVirtualOffset: scale down, then add the tuplet start back. Virtual 3
		// with ratio 3/2 and start 4 gives 2 + 4 = 6.
		DurationOffset durationOffset =
			new DurationOffset(new Fraction(virtualOffset).divide(mRatioToReal));
		durationOffset.mWholeNumber += mEventAddress.mDurationOffset.mWholeNumber;
		return durationOffset;
	}

	public DurationOffset getRealDuration(int virtualDuration) {
		return new DurationOffset(new Fraction(virtualDuration).divide(mRatioToReal));
	}

	public DurationOffset getSnapOffset(DurationOffset realOffset) {
		DurationOffset virtualOffset = getVirtualOffset(realOffset);
		DurationOffset snapOffset = mDurationEventMap.getSnapOffset(virtualOffset);
		// Only the whole-number part of the snapped virtual offset is converted back, so any
		// fractional part is dropped.
		return getRealOffset(snapOffset.mWholeNumber);
	}

	public void setOffset(DurationOffset durationOffset) {
		// After moving the tuplet, every child's real offset is recomputed from the new start.
		mEventAddress.mDurationOffset = durationOffset;
		setRealOffsets();
	}

	protected void setRealOffsets() {
		// Region-map keys are the virtual integer offsets, so each child's real offset is
		// re-derived from its key.
		for (Map.Entry<Integer, DurationEvent> entry : mDurationEventMap.getMap()
			.getRegionMap()
			.entrySet()) {
			entry.getValue().getEventAddress().mDurationOffset = getRealOffset(
				entry.getKey().intValue());
		}
	}

	protected void adjustEventAddresses() {
		for (DurationEvent durationEvent : mDurationEventMap.getBaseEvents()) {
			durationEvent.getEventAddress().mBarNum = mEventAddress.mBarNum;
			durationEvent.getEventAddress().mStaveId = mEventAddress.mStaveId;
		}
	}

	public DurationEvent getNextEvent(DurationOffset externalOffset) {
		DurationOffset localDurationOffset = new DurationOffset(getVirtualOffset(externalOffset));
		return mDurationEventMap.getNextEvent(localDurationOffset);
	}

	public DurationEvent getEvent(DurationOffset realOffset) {
		return mDurationEventMap.getEventVaguelyAt(getVirtualOffset(realOffset));
	}

	public DurationEvent getEventPrecisely(DurationOffset realOffset) {
		return mDurationEventMap.getEventPreciselyAt(getVirtualOffset(realOffset));
	}

	public ArrayList<DurationEvent> getEvents() {
		return mDurationEventMap.getBaseEvents();
	}

	public Event getStartEvent() {
		// Throws IndexOutOfBoundsException if the map has no base events; the constructor's rests
		// normally prevent that.
		return getEvents().get(0);
	}

	public Event getEndEvent() {
		return getEvents().get(getEvents().size() - 1);
	}

	@Override
	public DurationEventMap getMap(int voice) {
		return mDurationEventMap;
	}

	@Override
	public int getNumVoices() {
		// A tuplet always has one voice, and getMap returns the same map whatever voice is asked
		// for.
		return 1;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Tuplet)) {
			return false;
		}

		Tuplet tuplet = (Tuplet) o;

		// Equality depends only on tuplet count and start offset, not on duration or contents;
		// hashCode uses the same two fields so the two stay consistent.
		if (mTupletCount != tuplet.mTupletCount) {
			return false;
		}
		return mEventAddress.mDurationOffset.equals(tuplet.mEventAddress.mDurationOffset);

	}

	@Override
	public int hashCode() {
		int result = mTupletCount;
		result = 31 * result + mEventAddress.mDurationOffset.hashCode();
		return result;
	}

	@Override
	public Object copy() {
		return new Tuplet(this);
	}

	@Override
	public Event copy(EventAddress eventAddress, int duration) {
		// The duration argument is not used; the copy keeps this tuplet's length and contents.
		// Only the address is replaced, then child offsets and bar/stave numbers are pushed down
		// from it.
		Tuplet returnTuplet = new Tuplet(this);
		returnTuplet.mEventAddress = new EventAddress(eventAddress);
		returnTuplet.setRealOffsets();
		returnTuplet.adjustEventAddresses();
		return returnTuplet;

	}

	public TimeSignature createTimeSignature(int tupletCount, int duration) {
		// The denominator is how many children fit a semibreve. While that is below one, f and the
		// count are doubled together so the meter stays equivalent. intValue then truncates f to a
		// whole number.
		Fraction f = new Fraction(TimeVal.SEMIBREVE.getDuration(),
								  getChildDuration(tupletCount, duration));
		while (f.compareTo(new Fraction(1)) < 0) {
			f = f.multiply(2);
			tupletCount *= 2;
		}

		return new TimeSignature(tupletCount, f.intValue());
	}

	@Override
	public void acceptDelete(DeleteVisitor deleteVisitor) {
		deleteVisitor.visit(this);
	}

	@Override
	public void syncBarStaveNum(int barNum, int staveId) {
		// Bar and stave numbers are synced on the tuplet and on every event in its inner map.
		super.syncBarStaveNum(barNum, staveId);
		mDurationEventMap.syncBarStaveNum(barNum, staveId);
	}

}
