/*
 * Identifies a position in a score by bar, stave, voice, offset within the bar, event id and stave
 * line, with a Granularity that sets how precise the address is. Each constructor sets the
 * granularity that fits the fields it receives. equals compares fields from coarse to fine and
 * stops at the level named by this address's granularity, while compareTo orders by bar, stave,
 * offset, voice and event id whatever the granularity. add and subtract do bar arithmetic with one
 * carry or borrow, and static helpers search lists by equals or fill one shared scratch address.
 */
package com.pelvidex.passacaglia.address;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

@Data
public class EventAddress implements Serializable, Comparable<EventAddress>
{
	/**
	 * Leaves mDurationOffset and mGranularity null.
	 */
	public EventAddress()
	{
		
	}
	
	/**
	 * Shared scratch object that TEA returns and overwrites on each call.
	 */
	private static EventAddress sTemporaryAddress = new EventAddress(0);
	
	/**
	 * equals stops after the field for BAR_COLUMN, BAR, SEGMENT, VOICE or SUBEVENT, and every
	 * other value compares all fields including the stave line.
	 */
	public enum Granularity
	{
		BAR_COLUMN, // Bar line or time sig for score
		SLICE,		// Bar column for one stave
		STAVE,		// Bar line or time sig for stave
		BAR,		// A guaranteed unique bar on a stave
		VOICE,		// A guaranteed unique voice / bar / stave
		SEGMENT, 	// Just duration within bar, this bar
		SUBEVENT, 	// Voice

		LINE_EVENT, // Available on Score address only, signifies line entered up to that point
		STAVE_LINE, 	// Available on stave address only. Attaches a line to a stave.
		NOTELESS_EVENT, // Available on voice address. Used for things which operate on voice without a note, ie text
		BAR_COLUMN_EVENT, // Applies across whole score but used for text at position x.
		SCORE, 	// Only for Marks
		BAR_LINE, // Only for Marks and Lines. These are things that use a whole bar / box
		START_BAR_LINE
	}
	

	private static final long serialVersionUID = 2751127034583774384L;
	
	public int mBarNum;
	public int mStaveId;
	public int mVoiceNum;
	public DurationOffset mDurationOffset;
	public int mEventId;
	public int mStaveLine;
	public Granularity mGranularity;
	
	public EventAddress(int barNum, int staveId, int voiceNum, int durationOffsetInt, int eventId)
	{
		mBarNum = barNum;
		mStaveId = staveId;
		mVoiceNum = voiceNum;
		mDurationOffset = new DurationOffset(durationOffsetInt);
		mEventId = eventId;
		mGranularity = Granularity.SUBEVENT;
	}
	
	/**
	 * Keeps the given DurationOffset object, so later changes to it show through this address.
	 */
	public EventAddress(int barNum, DurationOffset durationOffset)
	{
		mBarNum = barNum;
		mDurationOffset = durationOffset;	
		mGranularity = Granularity.SEGMENT;
	}
	
	public EventAddress(int barNum, int staveId, DurationOffset durationOffset)
	{
		mBarNum = barNum;
		mStaveId = staveId;
		mDurationOffset = durationOffset;	
		mGranularity = Granularity.SEGMENT;
	}

	public EventAddress(int barNum, int staveId, int voiceNum, DurationOffset durationOffset, int eventId)
	{
		mBarNum = barNum;
		mStaveId = staveId;
		mVoiceNum = voiceNum;
		mDurationOffset = durationOffset;
		mEventId = eventId;
		mGranularity = Granularity.SUBEVENT;
	}
	
	public EventAddress(int barNum, int staveId, int voiceNum, int durationOffsetInt, int realOffset, int eventId)
	{
		mBarNum = barNum;
		mStaveId = staveId;
		mVoiceNum = voiceNum;
		mDurationOffset = new DurationOffset(durationOffsetInt);
		mEventId = eventId;
		mGranularity = Granularity.SUBEVENT;
	}
	
	public EventAddress(int barNum, int staveId)
	{
		mBarNum = barNum;
		mStaveId = staveId;
		mDurationOffset = new DurationOffset(0);
		mGranularity = Granularity.BAR;
	}
	
	public EventAddress(int barNum)
	{
		mBarNum = barNum;
		mDurationOffset = new DurationOffset(0);
		mGranularity = Granularity.BAR_COLUMN;
	} 		
	
	/**
	 * Builds from eventAddress, then replaces the offset with one made from durationOffset.
	 */
	public EventAddress(EventAddress eventAddress, DurationOffset durationOffset)
	{
		this(eventAddress);
		mDurationOffset = new DurationOffset(durationOffset);
	}
	
	public EventAddress(EventAddress eventAddress)
	{
		mBarNum = eventAddress.mBarNum;
		mStaveId = eventAddress.mStaveId;
		mVoiceNum = eventAddress.mVoiceNum;
		mDurationOffset = new DurationOffset(eventAddress.mDurationOffset);
		mEventId = eventAddress.mEventId;
		mStaveLine = eventAddress.mStaveLine;
		mGranularity = eventAddress.mGranularity; 
	}
	
	public EventAddress(EventAddress eventAddress, Granularity granularity)
	{
		this(eventAddress);
		mGranularity = granularity;
	}
	
	/**
	 * Linear search with eventAddress.equals, so the granularity of the address searched for
	 * decides which fields must match; it returns the first match or null.
	 */
	public static EventAddress find(ArrayList<EventAddress> eventAddresses, EventAddress eventAddress)
	{
		EventAddress eventAddressRet = null;
		
		for (EventAddress eventAdd : eventAddresses)
		{
			if (eventAddress.equals(eventAdd))
			{
				eventAddressRet = eventAdd;
				break;
			}
		}
		
		return eventAddressRet;
		
	}
	
	/**
	 * Removes at most one element, located through find.
	 */
	public static void remove(ArrayList<EventAddress> eventAddresses, EventAddress eventAddress)
	{
		EventAddress referenceInList = find(eventAddresses,eventAddress);
		if (referenceInList != null)
		{
			eventAddresses.remove(referenceInList);
		}		
	}
	
	/**
	 * Sets only bar, offset and SEGMENT granularity on the shared object. Stave, voice, event id
	 * and stave line keep whatever it last held, and the result changes on the next call.
	 */
	public static EventAddress TEA(int barNum, int offset)
	{
		sTemporaryAddress.mBarNum = barNum;
		sTemporaryAddress.mDurationOffset = DurationOffset.TDO(offset);
		sTemporaryAddress.mGranularity = Granularity.SEGMENT;
		
		return sTemporaryAddress;
		
	}

	/**
	 * Granularity and stave line play no part, so addresses that equals tells apart can still
	 * compare as 0.
	 */
	@Override
	public int compareTo(EventAddress another)
	{
		int ret = 0;
		if (this.mBarNum != another.mBarNum)
		{
			ret = this.mBarNum - another.mBarNum;
		}
		else if (this.mStaveId != another.mStaveId)
		{
			ret = this.mStaveId - another.mStaveId;
		}
		else
		{
			ret = this.mDurationOffset.compareTo(another.getDurationOffset());
			if (ret == 0)
			{
				ret = this.mVoiceNum - another.mVoiceNum;
			}
			if (ret == 0)
			{
				ret = this.mEventId - another.mEventId;
			}
		}
		
		return ret;
	}
	
	/**
	 * Compares against a copy of eventAddress given this address's event id, so only bar, stave,
	 * offset and voice decide.
	 */
	public int compareToIgnoreEventId(EventAddress eventAddress)
	{
		EventAddress test = new EventAddress(eventAddress);
		test.mEventId = this.mEventId;
		return compareTo(test);
	}

	/**
	 * Adds bars and offsets, carrying at most one bar when the offset reaches destBarDuration.
	 * Example: bar 2 offset 3 plus bar 1 offset 2 in a bar of 4 gives bar 3 offset 5, then bar 4
	 * offset 1. The summed offset must be below two bar lengths for the result to land inside a
	 * bar.
	 */
	public EventAddress add(EventAddress other, int destBarDuration)
	{
		EventAddress result = new EventAddress(this);
		result.mBarNum += other.mBarNum;
		result.mDurationOffset = this.mDurationOffset.add(other.mDurationOffset);
		DurationOffset destDurationOffset = new DurationOffset(destBarDuration);
		if (result.mDurationOffset.compareTo(destDurationOffset) >= 0)
		{
			result.mDurationOffset = result.mDurationOffset.subtract(destDurationOffset);
			result.mBarNum++;
		}
		return result;
	}
	
	/**
	 * Example: bar 5 offset 1 minus bar 2 offset 3 in a bar of 4 gives bar 3 offset -2, then bar 2
	 * offset 2 after the single borrow.
	 */
	public EventAddress subtract(EventAddress other, int destBarDuration)
	{
		EventAddress result = new EventAddress(this);
		result.mBarNum -= other.mBarNum;
		result.mDurationOffset = this.mDurationOffset.subtract(other.mDurationOffset);
		DurationOffset destDurationOffset = new DurationOffset(destBarDuration);
		// A negative result borrows one bar. If the offset holds -2 in a bar of 4, it is
		// negated to 2 and gives offset 2 of the previous bar. The whole offset, fraction
		// included, is negated.
		if (result.mDurationOffset.compareTo(new DurationOffset(0)) < 0)
		{
			DurationOffset amountToSubtract = new DurationOffset(0).subtract(result.mDurationOffset);
			result.mDurationOffset = destDurationOffset.subtract(amountToSubtract);
			result.mBarNum--;
		}
		return result;
	}
	
	/**
	 * Tests bar, stave, offset, voice, event id and stave line in turn, and returns true once this
	 * address's granularity level is reached. The other address's granularity is never read, so
	 * a.equals(b) and b.equals(a) can differ. For example, a BAR address equals a SUBEVENT address
	 * on the same bar and stave at any offset.
	 */
	@Override
    public boolean equals(Object o)
	{
        if (this == o)
        {
        	return true;
        }
        
        if (!(o instanceof EventAddress)) 
        {
        	return false;
        }

        EventAddress that = (EventAddress) o;

        if (this.mBarNum != that.mBarNum)
        {
        	return false;
        }
        if (this.mGranularity == Granularity.BAR_COLUMN)
        {
        	return true;
        }
        if (this.mStaveId != that.mStaveId)
        {
        	return false;
        }
        if (this.mGranularity == Granularity.BAR)
        {
        	return true;
        }
        if (!(this.mDurationOffset.equals(that.mDurationOffset)))
        {
        	return false;
        }
        if (this.mGranularity == Granularity.SEGMENT)
        {
        	return true;
        }
		if (this.mVoiceNum != that.mVoiceNum)
		{
        	return false;
        }
		if (this.mGranularity == Granularity.VOICE)
		{
        	return true;
        }
		if (this.mEventId != that.mEventId)
		{
        	return false;
        }
		if ((this.mGranularity == Granularity.SUBEVENT))
		{
        	return true;
        }
		if (this.mStaveLine != that.mStaveLine)
		{
        	return false;
        }
		
        
        return true;
    }
	
	public boolean equalsIgnoreGranularity(EventAddress other)
	{
    	EventAddress test = new EventAddress(other);
    	test.mGranularity = this.mGranularity;
    	return this.equals(test);
    }
	
	/**
	 * Copies other with this address's event id, so event ids never cause a mismatch.
	 */
	public boolean equalsIgnoreEventId(EventAddress other)
	{
		EventAddress test = new EventAddress(other);
		test.mEventId = this.mEventId;
		return this.equals(test);
	}
	
    /**
     * Mixes bar, stave, voice, offset, event id and stave line with the multiplier 31. Granularity
     * is left out, and a null offset counts as 0.
     */
    @Override
    public int hashCode()
    {
        int result = mBarNum;
        result = 31 * result + mStaveId;
        result = 31 * result + mVoiceNum;
        result = 31 * result + (mDurationOffset != null ? mDurationOffset.hashCode() : 0);
        result = 31 * result + mEventId;
        result = 31 * result + mStaveLine;
       
        return result;
    }

}
