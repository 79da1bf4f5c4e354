/*
 * Fills the uncovered stretches of a DurationEventMap with rests, writing them directly into that
 * map's region map. findGaps measures each gap from an event's end to the next event's start, or
 * to the map's duration. fillGap then splits each gap into rests, and getNextValue picks each
 * rest's length from the time signature, the current offset and the time left.
 */
package com.pelvidex.passacaglia.address;

import com.pelvidex.passacaglia.event.DurationEvent;
import com.pelvidex.passacaglia.event.Rest;
import com.pelvidex.passacaglia.time.TimeVal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class DurationEventGapFiller implements Serializable
{
	private DurationEventMap mDurationEventMap;

	private class Gap
	{
		int mStart;
		int mEnd;

		private Gap(int start, int end)
		{
			mStart = start;
			mEnd = end;
		}
	}

	public DurationEventGapFiller(DurationEventMap durationEventMap)
	{
		mDurationEventMap = durationEventMap;
	}

	/**
	 * Fill any gaps with rests.
	 */
	public void fillGaps()
	{
		ArrayList<Gap> gaps = findGaps(mDurationEventMap.mMap.getRegionMap());

		fillGaps(gaps);
	}

	/**
	 * An empty map yields one gap covering the whole duration. Example: duration 8 with events at
	 * 0 (length 2) and 4 (length 2) gives gaps 2 to 4 and 6 to 8; an event that reaches or passes
	 * the next key leaves no gap.
	 */
	private ArrayList<Gap> findGaps(TreeMap<Integer, DurationEvent> map)
	{
		ArrayList<Gap> gaps = new ArrayList<>();
		if (map.firstEntry() == null)
		{
			gaps.add(new Gap(0, mDurationEventMap.getDuration()));
		}
		else
		{
			if ((int)map.firstEntry().getKey() != 0)
			{
				gaps.add(new Gap(0, (int)map.firstEntry().getKey()));
			}

			for (Map.Entry<Integer, DurationEvent> entry :
					map.entrySet())
			{
				int end
						=(map.higherKey(entry.getKey()) != null ? map.higherKey(
						entry.getKey()) : mDurationEventMap.getDuration());
				if (entry.getKey() + entry.getValue().getDuration() < end)
				{
					gaps.add(new Gap(entry.getKey() + entry.getValue().getDuration(), end));
				}
			}
		}

		return gaps;
	}

	private void fillGaps(ArrayList<Gap> gaps)
	{
		for (Gap gap : gaps)
		{
			fillGap(gap);
		}
	}

	/**
	 * Each rest gets a copy of the map's address with its whole-number offset set to where the
	 * rest starts, and the loop runs until the gap is used up.
	 */
	private void fillGap(Gap gap)
	{
		int offset = gap.mStart;
		int duration = gap.mEnd - gap.mStart;
		while (duration > 0)
		{
			int realDuration = getNextValue(offset, duration);
			EventAddress eventAddress = new EventAddress(mDurationEventMap.getEventAddress());
			eventAddress.mDurationOffset.mWholeNumber = offset;
			Rest rest = new Rest(eventAddress, realDuration);
			mDurationEventMap.mMap.putThingAt(rest, offset);
			offset += realDuration;
			duration -= realDuration;
		}
	}

	/**
	 * In compound metres it takes the whole child duration when the time left divides evenly by
	 * it, else a third, else a sixth; with child duration 12, 8 left gives 4. Otherwise a nonzero
	 * offset limits the rest to the offset's largest power-of-two divisor, so rests stay aligned:
	 * offset 6 with 10 left gives 2.
	 */
	private int getNextValue(int offset, int durationRemaining)
	{
		if (mDurationEventMap.getTimeSignature().isCompound())
		{
			if (onCompoundBoundary(durationRemaining))
			{
				return mDurationEventMap.mChildDuration;
			}
			if (onCompoundSubdivision(durationRemaining))
			{
				return mDurationEventMap.mChildDuration / 3;
			}
			if (onHalfCompoundSubdivision(durationRemaining))
			{
				return mDurationEventMap.mChildDuration / 6;
			}
		}

		if (offset > 0)
		{
			int valAtOffset = getRightmostBit(offset);
			if (valAtOffset < durationRemaining)
			{
				return valAtOffset;
			}
		}

		durationRemaining = TimeVal.unDot(durationRemaining);

		int boundaryDuration = getDistanceToBoundary(durationRemaining);
		if (durationRemaining > boundaryDuration)
		{
			durationRemaining = boundaryDuration;
		}

		return getRightmostBit(durationRemaining);
	}

	/**
	 * Returns the lowest set bit, e.g. 12 (binary 1100) gives 4; x must be nonzero for the loop to
	 * end.
	 */
	private int getRightmostBit(int x)
	{
		int i = 1;
		while ((x & i) == 0)
		{
			i = i << 1;
		}
		return i;
	}

	private boolean onCompoundBoundary(int durationRemaining)
	{
		return durationRemaining % mDurationEventMap.mChildDuration == 0;
	}

	private boolean onHalfCompoundSubdivision(int durationRemaining)
	{
		return durationRemaining % (mDurationEventMap.mChildDuration / 3) != 0 && durationRemaining % (mDurationEventMap.mChildDuration / 6) == 0;
	}

	private boolean onCompoundSubdivision(int durationRemaining)
	{
		return durationRemaining % (mDurationEventMap.mChildDuration / 3) == 0;
	}

	/**
	 * Return the distance to the next boundary
	 */
	private int getDistanceToBoundary(int durationRemaining)
	{

		// Compound metres use the remainder modulo the child duration; simple metres ask the time
		// signature for the next subdivision.
		int distance;
		if (mDurationEventMap.getTimeSignature().isCompound())
		{
			distance = durationRemaining % mDurationEventMap.mChildDuration;
		}
		else
		{
			distance = mDurationEventMap.getTimeSignature().getNextSubdivision(durationRemaining);
		}

		return distance;
	}
}
