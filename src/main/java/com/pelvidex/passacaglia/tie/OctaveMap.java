/*
 * Tracks an octave shift for every score position: 0 by default, +1 inside an upward octave marker
 * and -1 inside a downward one, rebuilt from the line-marker cache; where markers overlap, the
 * later one in the cache wins from its start.
 */
package com.pelvidex.passacaglia.tie;

import com.pelvidex.passacaglia.address.LineMarkerEventCache;
import com.pelvidex.passacaglia.event.linemarker.LineMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.OctaveMarkerEvent;

/**
 * Map to show which notes are overlaid by octave markers
 */
public class OctaveMap extends WideEventMap<Integer> {

  public OctaveMap() {
    super();
    mMap.putThingAtStart(0, 0);
  }

  public void refresh(LineMarkerEventCache lineMarkerEventCache) {
    mMap.clear();
    mMap.putThingAtStart(0, 0);
    for (LineMarkerEvent lineMarkerEvent : lineMarkerEventCache.getEvents()) {
      if (lineMarkerEvent instanceof OctaveMarkerEvent) {
        OctaveMarkerEvent octaveMarkerEvent = (OctaveMarkerEvent) lineMarkerEvent;
        setRange((octaveMarkerEvent.isUp() ? 1 : -1), octaveMarkerEvent.getStart(),
            octaveMarkerEvent.getEnd());
      }
    }
  }
}
