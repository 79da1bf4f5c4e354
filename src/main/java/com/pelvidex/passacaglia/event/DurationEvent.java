/*
 * Abstract base for attachable events that last for a duration. The two-argument constructor also
 * marks the address granularity as VOICE, and copyEventMap copies the attached events so that each
 * copy takes the copying event's duration.
 */
package com.pelvidex.passacaglia.event;

import com.pelvidex.passacaglia.address.Copyable;
import com.pelvidex.passacaglia.address.EventAddress;

import java.util.Map;
import java.util.TreeMap;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Base class for events that have a duration.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public abstract class DurationEvent extends AttachableEvent implements Copyable
{
  private static final long serialVersionUID = -7598494486062132235L;

  protected int mDuration;

  /**
   * Static, so one counter starting at 0 is shared by every DurationEvent subclass.
   */
  protected static int sGroupId = 0;


  public DurationEvent()
  {
  }

  public DurationEvent(EventAddress the_address)
  {
    super(the_address);
  }

  public DurationEvent(EventAddress the_address, int duration)
  {
    super(the_address);
    mDuration = duration;
    // Sets VOICE granularity on the stored address object; the other constructors leave the
    // granularity unchanged.
    mEventAddress.mGranularity = EventAddress.Granularity.VOICE;
  }

  public int getDuration()
  {
    return mDuration;
  }

  public void setDuration(int duration)
  {
    mDuration = duration;
  }

  /**
   * Each entry is copied with the given address and this event's duration, then the copy's event
   * id is reset to its map key; the TreeMap orders the result by key.
   */
  protected TreeMap<Integer, Event> copyEventMap(EventAddress address)
  {
    TreeMap<Integer, Event> map = new TreeMap<>();
    for (Map.Entry<Integer, Event> entry : mEventHashMap.entrySet())
    {
      Event event = entry.getValue().copy(address, mDuration);
      event.mEventAddress.mEventId = entry.getKey();
      map.put(entry.getKey(), event);
    }
    return map;
  }

}
