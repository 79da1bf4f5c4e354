/*
 * Rebuilt from the line-marker cache, the map holds each volta's number from its start, then null
 * from the bar after its end, so bars following an ending carry no volta number.
 */
package com.pelvidex.passacaglia.tie;

import com.pelvidex.passacaglia.address.DurationRegionMap;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.address.LineMarkerEventCache;
import com.pelvidex.passacaglia.event.linemarker.LineMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.VoltaMarkerEvent;

public class VoltaMap extends DurationRegionMap<Integer> {

  public void refresh(LineMarkerEventCache lineMarkerEventCache, int numBars) {
    clear();
    for (LineMarkerEvent lineMarkerEvent : lineMarkerEventCache.getEvents()) {
      if (lineMarkerEvent instanceof VoltaMarkerEvent) {
        VoltaMarkerEvent voltaMarkerEvent = (VoltaMarkerEvent) lineMarkerEvent;
        putThingAt(voltaMarkerEvent.getNumber(), voltaMarkerEvent.getStart());
        // The null is skipped when the marker sits in the final bar, and it never overwrites an
        // entry already at that bar, such as a following volta's start.
        if (voltaMarkerEvent.getEventAddress().mBarNum < (numBars - 1)) {
          EventAddress address =
              new EventAddress(voltaMarkerEvent.getEnd().mBarNum + 1);
          Integer entry = getThingPreciselyAt(address);
          if (entry == null) {
            putThingAt(null, address);
          }
        }
      }
    }
  }
}
