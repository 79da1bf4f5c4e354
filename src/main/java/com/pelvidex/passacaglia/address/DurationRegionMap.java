/*
 * Maps score positions to values that each hold from their EventAddressKey up to the next key,
 * kept ordered in a TreeMap, so a lookup at any position finds the region containing it. Callers
 * pass EventAddress, DurationOffset or bar numbers, and private helpers turn these into keys by
 * filling one static scratch key shared by every instance, used only for the lookup or removal at
 * hand. Entries put with caller-built keys are stored as given, and consolidate merges
 * neighbouring regions whose values are equal.
 */
package com.pelvidex.passacaglia.address;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.TreeMap;

import lombok.Data;

@Data
public class DurationRegionMap <T> implements Serializable
{
	private static final long serialVersionUID = -2421667836644541745L;
	
	private static EventAddress sHelper = new EventAddress(0);
	
	protected TreeMap<EventAddressKey, T> mRegionMap = new TreeMap<EventAddressKey, T>();
	
	private EventAddressKey mEnd = null;
	/**
	 * Overwritten by quickBarNum, quickOffset and quickKey on every call, so a key they return
	 * must never be kept or stored in mRegionMap.
	 */
	private static EventAddressKey sTemporaryKey = new EventAddressKey();
	
	public DurationRegionMap()
	{

		
	}
	
	/**
	 * Copies regionMap with every key moved to newBarNum, and each value must implement Copyable
	 * or the cast throws ClassCastException. Cloning and then clearing gives an empty TreeMap with
	 * the same ordering. Source keys that compare equal once their bar is replaced leave one
	 * entry, the last one put.
	 */
	public DurationRegionMap (int newBarNum, DurationRegionMap<T> regionMap)
	{
		mRegionMap = (TreeMap<EventAddressKey, T>) regionMap.mRegionMap.clone();
		mRegionMap.clear();
		for (Entry<EventAddressKey, T> entry : regionMap.mRegionMap.entrySet())
		{
			EventAddressKey eventAddressKey = new EventAddressKey(entry.getKey());
			eventAddressKey.mBarNum = newBarNum;
			T newValue = (T)((Copyable)entry.getValue()).copy();
			mRegionMap.put(eventAddressKey,newValue);
		}
		
	}
	
	/**
	 * Keys are always new objects, while values are copied when they implement Copyable and
	 * otherwise shared with regionMap.
	 */
	public DurationRegionMap (DurationRegionMap<T> regionMap)
	{
		mRegionMap = (TreeMap<EventAddressKey, T>) regionMap.mRegionMap.clone();
		mRegionMap.clear();
		for (Entry<EventAddressKey, T> entry : regionMap.mRegionMap.entrySet())
		{
			if (entry.getValue() instanceof Copyable)
			{
				T newValue = (T)((Copyable)entry.getValue()).copy();
				mRegionMap.put(new EventAddressKey(entry.getKey()),newValue);				
			}
			else
			{
				mRegionMap.put(new EventAddressKey(entry.getKey()),entry.getValue());		
			}
		}
		
	}
	
	public DurationRegionMap(T firstThing)
	{
		mRegionMap.put(new EventAddressKey(), firstThing);
	}
			
	public EventAddressKey getEnd()
	{
		return mEnd;
	}
	
	public void setEnd(EventAddressKey end)
	{
		mEnd = new EventAddressKey(end);
	}
	
	public T getThingPreciselyAt(EventAddress eventAddress)
	{
		return mRegionMap.get(quickKey(eventAddress));
	}
	
	public T getThingPreciselyAt(DurationOffset durationOffset)
	{
		return mRegionMap.get(quickOffset(durationOffset));
	}
	
	public T getThingAtBar(int barNumber)
	{
		return getThingAt(new EventAddressKey(barNumber));
	}
	
	public void putThingAtBar(T thing, int barNumber)
	{
		putThingAt(thing, new EventAddressKey(barNumber));
	}
	
	public void removeThingAtBar(int barNumber)
	{
		removeThingAt(new EventAddressKey(barNumber));
	}
	
	public T getThingAt(DurationOffset durationOffset)
	{
		return getThingAt(quickOffset(durationOffset));
	}
	
	/**
	 * quickOffset sets bar 0, so the bar is overwritten on the same scratch key before the lookup.
	 */
	public T getThingAt(int barNum, DurationOffset durationOffset)
	{
		EventAddressKey eventAddressKey = quickOffset(durationOffset);
		eventAddressKey.mBarNum = barNum;
		return getThingAt(eventAddressKey);
	}
	
	public T getThingAt(EventAddress eventAddress)
	{
		return getThingAt(quickKey(eventAddress));
	}
	
	/**
	 * Scans in key order for the entry whose key is at or below at while the next key is above it,
	 * and the last entry covers everything from its key on. Example: keys at bars 1 and 3 give the
	 * bar 1 value for bar 2 and the bar 3 value for bar 7. Returns null on an empty map or when at
	 * precedes the first key; in that case the second test fails on its first comparison, so a
	 * null nextEntry is never read.
	 */
	public T getThingAt(EventAddressKey at)
	{
		T ret = null;
			
		for (Entry<EventAddressKey, T> entry : mRegionMap.entrySet())
		{
			Entry<EventAddressKey, T> nextEntry = mRegionMap.higherEntry(entry.getKey());
			if (nextEntry == null && at.compareTo(entry.getKey()) >= 0)
			{
				ret = entry.getValue();
				break;
			}
			if ((at.compareTo(entry.getKey()) >=0 ) && (at.compareTo(nextEntry.getKey()) < 0))
			{
				ret = entry.getValue();
				break;
			}
		}
		
		return ret;		
	}
	

	public void putThingAt(T thing, DurationOffset durationOffset)
	{
		mRegionMap.put(new EventAddressKey(durationOffset), thing);
	}
	
	/**
	 * Stores this key object itself, so it must not be the shared scratch key or be changed
	 * afterwards.
	 */
	public void putThingAt(T thing, EventAddressKey at)
	{
		mRegionMap.put(at, thing);
	}

	
	public void putThingAt(T thing, EventAddress eventAddress)
	{
			putThingAt(thing,new EventAddressKey(eventAddress));
	}
	
	public void putThingAtStart(T thing, int barNum)
	{
		mRegionMap.put(new EventAddressKey(barNum), thing);
	}
	
	public T getThingPrevious(EventAddress eventAddress)
	{
		Entry<EventAddressKey, T> entry = mRegionMap.lowerEntry(quickKey(eventAddress));
		return entry != null ? entry.getValue() : null;
	}
	
	public T getThingNext(EventAddress eventAddress)
	{
		Entry<EventAddressKey, T> next = mRegionMap.higherEntry(quickKey(eventAddress));
		return next != null ? next.getValue() : null;
	}
	
	/**
	 * Start key of the region containing eventAddress, or null when it precedes every key.
	 */
	public EventAddress getAddressAt(EventAddress eventAddress)
	{
		Entry<EventAddressKey, T> entry = mRegionMap.floorEntry(quickKey(eventAddress));
		return entry != null ? entry.getKey().toEventAddress() : null;
		
	}
	
	/**
	 * Exact match on offset 0 of barNum, so a region that starts earlier is not found.
	 */
	public T getThingAtStart(int barNum)
	{
		return mRegionMap.get(getStartAddress(barNum));
	}
	
	public Entry<EventAddressKey, T> getFirstEntry()
	{
		return mRegionMap.firstEntry();
	}
	
	/**
	 * Starts at the first key at or after offset 0 of barNum and walks every higher key, so keys
	 * of later bars are included too; the list is empty when no key is that late.
	 */
	public ArrayList<EventAddressKey> getKeysForBar(int barNum)
	{
		Entry<EventAddressKey, T> entry = mRegionMap.ceilingEntry(quickBarNum(barNum));
		ArrayList<EventAddressKey> keys = new ArrayList<EventAddressKey>();
		for (; entry != null; entry = mRegionMap.higherEntry(entry.getKey()))
		{
			keys.add(entry.getKey());
		}		
		return keys;
	}
	
	private EventAddressKey getStartAddress(int barNum)
	{
		return quickBarNum(barNum);
	}
	
	public Entry<EventAddressKey, T> getNextBoundary(DurationOffset durationOffset)
	{
		return getNextBoundary(quickOffset(durationOffset));
	}
	
	public Entry<EventAddressKey, T> getNextBoundary(EventAddressKey after)
	{
		Entry<EventAddressKey, T> ret = null;
		Iterator<Entry<EventAddressKey,T>> iterator = mRegionMap.entrySet().iterator();
		while(iterator.hasNext())
		{
			Entry<EventAddressKey, T> entry = iterator.next();
			if (entry.getKey().compareTo(after) > 0 )
			{
				ret = entry;
				break;
			}
		}
		return ret;
	}

	public void removeThingAt(EventAddressKey at)
	{
		mRegionMap.remove(at);
	
	}
	public void removeThingAt(EventAddress eventAddress)
	{
		mRegionMap.remove(quickKey(eventAddress));
	}

	public void removeThingAt(DurationOffset durationOffset)
	{
		mRegionMap.remove(quickOffset(durationOffset));
	}

	/**
	 * lastEntry returns null on an empty map, so this throws NullPointerException there.
	 */
	public T getLastThing()
	{
		return mRegionMap.lastEntry().getValue();
	}
	
	public EventAddressKey getLastKey()
	{
		return mRegionMap.lastKey();
	}

	public TreeMap <EventAddressKey, T> getRegionMap()
	{
		return mRegionMap;
	}
	
	public ArrayList<T> getValuesSorted()
	{
		return new ArrayList<T>(mRegionMap.values());
	}

	public ArrayList<EventAddressKey> getKeysSorted()
	{
		return new ArrayList<EventAddressKey>(mRegionMap.keySet());
	}

	public void clear()
	{
		mRegionMap.clear();
	}
	
	public boolean containsKey(EventAddressKey key)
	{
		return mRegionMap.containsKey(key);
	}
	
	public boolean containsValue(T value)
	{
		return mRegionMap.containsValue(value);
	}
	
	/**
	 * Marks each key whose value equals the previous entry's value and keeps the first key of each
	 * run: A, A, A at k1, k2, k3 removes k2 and k3, while A, B, A removes nothing. Removal waits
	 * until the scan ends, because changing the map while iterating its entry set throws
	 * ConcurrentModificationException. Any value followed by another entry must be non-null.
	 */
	public void consolidate()
	{
		ArrayList<EventAddressKey> victims = new ArrayList<EventAddressKey>();
	
		for (Entry<EventAddressKey, T> entry : mRegionMap.entrySet())
		{
			Entry<EventAddressKey, T> next = mRegionMap.higherEntry(entry.getKey());
			if ((next != null) && (entry.getValue().equals(next.getValue())))
			{
				victims.add(next.getKey());
			}
		}
		for (EventAddressKey victim : victims)
		{
			mRegionMap.remove(victim);
		}
	}
	
	private static EventAddressKey quickBarNum(int barNum)
	{
		sTemporaryKey.mBarNum = barNum;
		sTemporaryKey.mOffset = 0;
		sTemporaryKey.mNumerator = 0;
		sTemporaryKey.mDenominator = 1;
		
		return sTemporaryKey;
		
	}
	
	private static EventAddressKey quickOffset(DurationOffset durationOffset)
	{
		sTemporaryKey.mBarNum = 0;
		sTemporaryKey.mOffset = durationOffset.mWholeNumber;
		sTemporaryKey.mNumerator = durationOffset.mNumerator;
		sTemporaryKey.mDenominator = durationOffset.mDenominator;
		
		return sTemporaryKey;		
	}
	
	private static EventAddressKey quickKey(EventAddress eventAddress)
	{
		sTemporaryKey.mBarNum = eventAddress.mBarNum;
		sTemporaryKey.mOffset = eventAddress.mDurationOffset.mWholeNumber;
		sTemporaryKey.mNumerator = eventAddress.mDurationOffset.mNumerator;
		sTemporaryKey.mDenominator = eventAddress.mDurationOffset.mDenominator;
		
		return sTemporaryKey;		
	}

	
}
