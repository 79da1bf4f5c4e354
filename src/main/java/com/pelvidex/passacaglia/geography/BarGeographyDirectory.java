package com.pelvidex.passacaglia.geography;

import com.pelvidex.passacaglia.address.EventAddress;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Directory of all bar geographies
 */
public class BarGeographyDirectory implements BarKeeperClient {

  /**
   * Built on class load and registers itself with BarKeeper, so every bar shift renumbers these
   * entries.
   */
  private static BarGeographyDirectory INSTANCE = new BarGeographyDirectory();
  private TreeMap<EventAddress, BarGeography> mMap = new TreeMap<>();

  private BarGeographyDirectory() {
    BarKeeper.getInstance().registerClient(this);
  }

  public static BarGeographyDirectory getInstance() {
    return INSTANCE;
  }

  public BarGeography getBarGeography(EventAddress address) {
    // Looks up by a bar-start address, so an entry is found only if it was stored under an address
    // equal to that.
    EventAddress startOfBar = new EventAddress(address.mBarNum);
    return mMap.get(startOfBar);
  }

  public void putBarGeography(EventAddress address, BarGeography barGeography) {
    // Stores a copy of the key, so later changes to the caller's address do not move the entry.
    mMap.put(new EventAddress(address), barGeography);
  }

  @Override
  public void shiftBars(int bar, int amount) {
    Iterator<Map.Entry<EventAddress, BarGeography>> it = mMap.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry<EventAddress, BarGeography> e = it.next();
      // Bars removed by a negative shift are dropped. Bars at or after the given bar move by
      // amount. The key and the stored geography's address both change so they stay equal.
      if (amount < 0 && e.getKey().mBarNum >= bar + amount && e.getKey().mBarNum < bar) {
        it.remove();
      } else if (e.getKey().mBarNum >= bar) {
        e.getKey().mBarNum += amount;
        e.getValue().mEventAddress.mBarNum += amount;
      }
    }
  }
}
