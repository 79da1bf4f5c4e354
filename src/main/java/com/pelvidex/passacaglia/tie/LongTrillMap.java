package com.pelvidex.passacaglia.tie;

import com.pelvidex.passacaglia.address.LineMarkerEventCache;
import com.pelvidex.passacaglia.event.linemarker.LineMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.LongTrillMarkerEvent;

/**
 * A map for every event in a score of whether it is effected by a long trill
 */
public class LongTrillMap extends WideEventMap<Boolean> {

  public LongTrillMap() {
    super();
    // The map gets a false baseline at the start, so every address has a value before any trill
    // range is laid over it.
    mMap.putThingAtStart(false, 0);
  }

  public void refresh(LineMarkerEventCache lineMarkerEventCache) {
    // Clearing also removes the baseline, so it is put back before any range is set.
    mMap.clear();
    mMap.putThingAtStart(false, 0);
    for (LineMarkerEvent lineMarkerEvent : lineMarkerEventCache.getEvents()) {
      if (lineMarkerEvent instanceof LongTrillMarkerEvent) {
        LongTrillMarkerEvent longTrillMarkerEvent = (LongTrillMarkerEvent) lineMarkerEvent;
        setRange(true, longTrillMarkerEvent.getStart(), longTrillMarkerEvent.getEnd());
      }
    }
  }
}
