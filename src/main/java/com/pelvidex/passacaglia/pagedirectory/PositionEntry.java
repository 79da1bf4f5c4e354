/*
 * Pairs an event address with its event. Lombok generates the accessors, equality, toString and an
 * all-fields constructor.
 */
package com.pelvidex.passacaglia.pagedirectory;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.Event;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class PositionEntry {
    public EventAddress mEventAddress;
    public Event mEvent;
}
