/*
 * Maps integer start positions to values: each value holds from its key up to the next key, and
 * the last value holds from its key onward. Lookups find the covering entry by walking the sorted
 * keys. getRegions turns the keys, plus the optional end marker mEnd, into a list of region
 * widths. The copy constructor copies values that implement Copyable and shares the rest.
 */
package com.pelvidex.passacaglia.address;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Map of a single thing that can change
 */
public class RegionMap<T> implements Serializable
{
  private static final long serialVersionUID = 1290721403618270236L;
  private TreeMap<Integer, T> mRegionMap = new TreeMap<>();
  /**
   * -1 means no end is set; getWidth then reports 0 and getRegions adds no final width.
   */
  private int mEnd = -1;

  public RegionMap()
  {
  }

  public RegionMap(RegionMap<T> regionMap)
  {
    // The clone keeps the source's comparator, but its entries are cleared at once, so only the
    // loop below fills the map.
    mRegionMap = (TreeMap) regionMap.mRegionMap.clone();
    mRegionMap.clear();
    mEnd = regionMap.mEnd;
    for (Map.Entry<Integer, T> entry : regionMap.mRegionMap.entrySet()) {
      if (entry.getValue() instanceof Copyable) {
        Copyable copyable = (Copyable) entry.getValue();
        T copy = (T) copyable.copy();
        mRegionMap.put(entry.getKey(), copy);
      } else {
        mRegionMap.put(entry.getKey(), entry.getValue());
      }
    }
  }

  /**
   * Starts with one value covering everything from 0; mEnd stays unset.
   */
  public RegionMap(T firstThing)
  {
    mRegionMap.put(0, firstThing);
  }

  public TreeMap<Integer, T> getRegionMap()
  {
    return mRegionMap;
  }

  public void setRegionMap(TreeMap<Integer, T> mRegionMap)
  {
    this.mRegionMap = mRegionMap;
  }

  public int getEnd()
  {
    return mEnd;
  }

  public void setEnd(int mEnd)
  {
    this.mEnd = mEnd;
  }

  public boolean canEqual(Object other)
  {
    return other instanceof RegionMap;
  }

  @Override
  public boolean equals(Object o)
  {
    if (o == this)
    {
      return true;
    }
    if (!(o instanceof RegionMap))
    {
      return false;
    }
    RegionMap<?> other = (RegionMap<?>) o;
    if (!other.canEqual(this))
    {
      return false;
    }
    TreeMap<Integer, T> thisRegionMap = getRegionMap();
    TreeMap<Integer, ?> otherRegionMap = other.getRegionMap();
    if (thisRegionMap == null ? otherRegionMap != null : !thisRegionMap.equals(otherRegionMap))
    {
      return false;
    }
    return getEnd() == other.getEnd();
  }

  @Override
  public int hashCode()
  {
    TreeMap<Integer, T> regionMap = getRegionMap();
    return ((regionMap == null ? 0 : regionMap.hashCode()) + 59) * 59 + getEnd();
  }

  @Override
  public String toString()
  {
    return "RegionMap(mRegionMap=" + getRegionMap() + ", mEnd=" + getEnd() + ")";
  }

  public T getThingPreciselyAt(int offset)
  {
    return mRegionMap.get(offset);
  }

  public T getThingAt(int at)
  {
    Map.Entry<Integer, T> entry = getEntryAt(at);
    if (entry == null)
    {
      return null;
    }
    return entry.getValue();
  }

  public int getKeyAt(int at)
  {
    Map.Entry<Integer, T> entry = getEntryAt(at);
    if (entry == null)
    {
      return -1;
    }
    return entry.getKey();
  }

  /**
   * Scans keys in order and returns the entry whose range [key, next key) holds at. The last entry
   * is returned once it is reached, whatever at is. With keys 0, 4 and 10, at 7 gives the entry at
   * 4 and at 25 gives the entry at 10. Null comes only from an empty map.
   */
  public Map.Entry<Integer, T> getEntryAt(int at)
  {
    for (Map.Entry<Integer, T> entry : mRegionMap.entrySet())
    {
      Map.Entry<Integer, T> higher = mRegionMap.higherEntry(entry.getKey());
      if (higher == null || (at >= entry.getKey() && at < higher.getKey()))
      {
        return entry;
      }
    }
    return null;
  }

  /**
   * Returns at minus the greatest key not above it, or at itself if every key is above it: keys 0,
   * 4 and 10 give 3 for at 7 and 2 for at 12.
   */
  public int getDistancePastLast(int at)
  {
    int last = 0;
    for (int key : mRegionMap.keySet())
    {
      if (key > at)
      {
        return at - last;
      }
      last = key;
    }
    return at-last;
  }

  /**
   * Returns the key of the first value, in key order, that equals thing, or -1 when none does.
   */
  public int getKeyFor(T thing)
  {
    for (Map.Entry<Integer, T> entry : mRegionMap.entrySet())
    {
      if (entry.getValue().equals(thing))
      {
        return entry.getKey();
      }
    }
    return -1;
  }

  public Map.Entry<Integer, T> getNextBoundary(int after)
  {
    for (Map.Entry<Integer, T> entry : mRegionMap.entrySet())
    {
      if (entry.getKey() > after)
      {
        return entry;
      }
    }
    return null;
  }

  public int getWidth()
  {
    int total = 0;
    if (mEnd != -1)
    {
      total = mEnd;
    }
    return total;
  }

  /**
   * Key 0 adds no width of its own; each later key adds its distance from the previous nonzero
   * key, or from 0, and mEnd adds the last region: keys 0, 4 and 10 with mEnd 16 give [4, 6, 6].
   */
  public ArrayList<Integer> getRegions()
  {
    int lastRegion = 0;
    int lastKey = 0;
    ArrayList<Integer> regions = new ArrayList<>();
    for (int key : mRegionMap.keySet())
    {
      lastKey = key;
      if (key != 0)
      {
        regions.add(key-lastRegion);
        lastRegion = key;
      }
    }
    if (mEnd != -1)
    {
      regions.add(mEnd - lastKey);
    }
    return regions;
  }

  public void putThingAt(T thing, int at)
  {
    mRegionMap.put(at, thing);
  }

  public void removeThingAt(int at)
  {
    mRegionMap.remove(at);
  }

  /**
   * Throws NullPointerException on an empty map, since firstEntry then returns null; getLastThing
   * does the same.
   */
  public T getFirstThing()
  {
    return mRegionMap.firstEntry().getValue();
  }

  public T getLastThing() {return mRegionMap.lastEntry().getValue();}

  /**
   * TreeMap.lastKey throws NoSuchElementException when the map is empty, and so does isLastKey,
   * which calls this.
   */
  public int getLastKey() {int key = mRegionMap.lastKey(); return key;}

  public boolean isLastKey(int key)
  {
    return (getLastKey() == key);
  }

  public boolean isLastValue(T value)
  {
    return value.equals(getLastThing());
  }

  public ArrayList<T> getValuesSorted()
  {
    return new ArrayList<T>(mRegionMap.values());
  }

  public ArrayList<Integer> getKeysSorted()
  {
    return new ArrayList<Integer>(mRegionMap.keySet());
  }

  public void clear()
  {
    mRegionMap.clear();
  }

  public boolean containsKey(Integer key)
  {
    return mRegionMap.containsKey(key);
  }
}
