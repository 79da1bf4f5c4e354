/*
 * Base for score-position maps whose value holds across a span of events, backed by a
 * DurationRegionMap that subclasses fill in refresh.
 */
package com.pelvidex.passacaglia.tie;

import com.pelvidex.passacaglia.address.AddressDirectory;
import com.pelvidex.passacaglia.address.DurationRegionMap;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.address.LineMarkerEventCache;

/**
 * Class for maps that deal with events with extended durations
 */
public abstract class WideEventMap<T> {

  protected DurationRegionMap<T> mMap = new DurationRegionMap<>();

  public void setRange(T val, EventAddress start, EventAddress end) {
    // The value in force at end is read before start is overwritten, then restored at the
    // following segment; with no following segment, val runs to the end.
    T persist = mMap.getThingAt(end);
    mMap.putThingAt(val, start);
    EventAddress next = AddressDirectory.getInstance().getNextSegment(end);
    if (next != null) {
      mMap.putThingAt(persist, next);
    }
  }

  public T getObject(EventAddress address) {
    return mMap.getThingAt(address);
  }

  public abstract void refresh(LineMarkerEventCache lineMarkerEventCache);
}
