package com.pelvidex.passacaglia.address;

import com.pelvidex.passacaglia.geography.BarKeeperClient;

import java.util.ArrayList;
import java.util.Map;

/**
 * When bars are shifted, the keys move with them. If bars are removed,
 * anything in those bars is removed too.
 */
public class ShiftableMap <T> extends DurationRegionMap<T> implements BarKeeperClient
{
  private static final long serialVersionUID = -3488294868395518629L;
  /**
   * When true, the value that was first before a shift is put back at the start if the shift left
   * nothing there.
   */
  private boolean mMustHaveFirst = false;

  public ShiftableMap(boolean mustHaveFirst)
  {
    mMustHaveFirst = mustHaveFirst;
  }

  public ShiftableMap(int newBarNum, DurationRegionMap<T> regionMap)
  {
    super(newBarNum, regionMap);
  }

  public ShiftableMap(DurationRegionMap<T> copy, boolean mustHaveFirst)
  {
    super(copy);
    mMustHaveFirst = mustHaveFirst;
  }

  public ShiftableMap(T firstThing)
  {
    super(firstThing);
    mMustHaveFirst = true;
  }

  @Override
  public void shiftBars(int start, int shift)
  {
    // Taken before removeBars, which may delete the first entry.
    Map.Entry<EventAddressKey, T> firstEntry = getFirstEntry();
    removeBars(start, shift);
    doShiftBars(start, shift);
    if (mMustHaveFirst && getThingAtStart(0) == null)
    {
      putThingAtStart(firstEntry.getValue(), 0);
    }
    consolidate();
  }

  private void removeBars(int start, int shift)
  {
    // Only a negative shift removes keys. Bars start+shift up to but not including start are
    // dropped: start 10 with shift -3 drops bars 7 to 9.
    if (shift < 0)
    {
      ArrayList<EventAddressKey> eventAddressKeys = new ArrayList<>();
      for (EventAddressKey eventAddressKey : mRegionMap.keySet())
      {
        int barNum = eventAddressKey.mBarNum;
        if (barNum >= start + shift && barNum < start)
        {
          eventAddressKeys.add(eventAddressKey);
        }
      }
      for (EventAddressKey eventAddressKey : eventAddressKeys)
      {
        mRegionMap.remove(eventAddressKey);
      }
    }
  }

  private void doShiftBars(int start, int shift)
  {
    // Keys are changed in place, and only those at or past start move.
    for (EventAddressKey eventAddressKey : mRegionMap.keySet())
    {
      int barNum = eventAddressKey.mBarNum;
      if (barNum >= start)
      {
        eventAddressKey.mBarNum += shift;
      }
    }
  }
}
