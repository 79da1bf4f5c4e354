/*
 * Common parent of crescendo and diminuendo, forwarding start, end and placement upward.
 */
package com.pelvidex.passacaglia.event.linemarker;

import com.pelvidex.passacaglia.address.EventAddress;

public abstract class HairpinMarkerEvent extends LineMarkerEvent {
  public HairpinMarkerEvent(EventAddress start, EventAddress end, boolean up) {
    super(start, end, up);
  }
}
