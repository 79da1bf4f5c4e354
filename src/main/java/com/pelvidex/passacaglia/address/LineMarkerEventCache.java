/*
 * Holds a score's line marker events in one list, which is re-sorted by start stave and then start
 * bar each time an event is added. Callers look events up by bar range and stave, by exact event
 * address, or by start or end position. The list is edited in place when bars or staves shift or
 * when a bar zone or an address range is deleted. Shifting changes the addresses inside the event
 * objects themselves rather than replacing the events, and getEvents hands out the live list.
 */
package com.pelvidex.passacaglia.address;

import com.pelvidex.passacaglia.event.linemarker.LineMarkerEvent;
import com.pelvidex.passacaglia.geography.BarKeeperClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LineMarkerEventCache implements Serializable, BarKeeperClient
{
  private static final long serialVersionUID = 1086496466017616702L;
  private ArrayList<LineMarkerEvent> mEvents = new ArrayList<>();

  public LineMarkerEventCache()
  {
  }

  /**
   * Builds a new list from each event's copy() result rather than sharing the source list.
   */
  public LineMarkerEventCache(LineMarkerEventCache lineMarkerEventCache)
  {
    mEvents = new ArrayList<>();
    for (LineMarkerEvent lineMarkerEvent : lineMarkerEventCache.mEvents)
    {
      mEvents.add(lineMarkerEvent.copy());
    }
  }

  public ArrayList<LineMarkerEvent> getEvents()
  {
    return mEvents;
  }

  public void setEvents(ArrayList<LineMarkerEvent> mEvents)
  {
    this.mEvents = mEvents;
  }

  public boolean canEqual(Object other)
  {
    return other instanceof LineMarkerEventCache;
  }

  @Override
  public boolean equals(Object o)
  {
    if (o == this)
    {
      return true;
    }
    if (!(o instanceof LineMarkerEventCache))
    {
      return false;
    }
    LineMarkerEventCache other = (LineMarkerEventCache) o;
    if (!other.canEqual(this))
    {
      return false;
    }
    ArrayList<LineMarkerEvent> thisEvents = getEvents();
    ArrayList<LineMarkerEvent> otherEvents = other.getEvents();
    return thisEvents == null ? otherEvents == null : thisEvents.equals(otherEvents);
  }

  @Override
  public int hashCode()
  {
    ArrayList<LineMarkerEvent> events = getEvents();
    return (events == null ? 0 : events.hashCode()) + 59;
  }

  @Override
  public String toString()
  {
    return "LineMarkerEventCache(mEvents=" + getEvents() + ")";
  }

  /**
   * Orders by start stave and then by start bar, ignoring positions within a bar; Collections.sort
   * is stable, so events that tie keep their insertion order.
   */
  private class LineMarkerComparator implements Comparator
  {
    @Override
    public int compare(Object lhs, Object rhs)
    {
      LineMarkerEvent left = (LineMarkerEvent) lhs;
      LineMarkerEvent right = (LineMarkerEvent) rhs;
      if (left.getStart().mStaveId != right.getStart().mStaveId)
      {
        return left.getStart().mStaveId - right.getStart().mStaveId;
      }
      if (left.getStart().mBarNum != right.getStart().mBarNum)
      {
        return left.getStart().mBarNum - right.getStart().mBarNum;
      }

      return 0;
    }
  }

  /**
   * Re-sorts the whole list after each add, keeping mEvents in stave-then-bar order; removals keep
   * that order, but no sort follows the shift methods.
   */
  public void addEvent(LineMarkerEvent lineMarkerEvent)
  {
    mEvents.add(lineMarkerEvent);
    Collections.sort(mEvents, new LineMarkerComparator());
  }

  /**
   * Removes the first event that equals the argument, if there is one.
   */
  public void removeEvent(LineMarkerEvent lineMarkerEvent)
  {
    mEvents.remove(lineMarkerEvent);
  }

  public ArrayList<LineMarkerEvent> getLineMarkerEvents(int startBar, int endBar, int staveId)
  {
    ArrayList<LineMarkerEvent> lineMarkerEvents = new ArrayList<>();
    for (LineMarkerEvent lineMarkerEvent : mEvents)
    {
      if (lineMarkerEvent.getStart().mStaveId == staveId)
      {
        // Only the start address's stave is tested. An event is taken when its start bar, or
        // failing that its end bar, lies in startBar..endBar inclusive; the else-if stops an event
        // whose start and end both match from being added twice.
        if (lineMarkerEvent.getStart().mBarNum >= startBar && lineMarkerEvent.getStart().mBarNum <= endBar)
        {
          lineMarkerEvents.add(lineMarkerEvent);
        } else if (lineMarkerEvent.getEnd().mBarNum >= startBar && lineMarkerEvent.getEnd().mBarNum <= endBar)
        {
          lineMarkerEvents.add(lineMarkerEvent);
        }
      }
    }
    return lineMarkerEvents;
  }

  /**
   * Linear scan that returns the first event whose own event address equals the argument, or null
   * when none does.
   */
  public LineMarkerEvent getLineMarkerEvent(EventAddress eventAddress)
  {
    for (LineMarkerEvent lineMarkerEvent : mEvents)
    {
      if (lineMarkerEvent.getEventAddress().equals(eventAddress))
      {
        return lineMarkerEvent;
      }
    }
    return null;
  }

  @Override
  public void shiftBars(int start, int shift)
  {
    // Each of the three addresses in an event is moved by its own test: with start 5 and shift 2,
    // an event starting in bar 4 and ending in bar 6 keeps its start and gets end bar 8. No event
    // is removed here, even for a negative shift; removeEventsFromDeadZone handles that.
    for (LineMarkerEvent lineMarkerEvent : mEvents)
    {
      if (lineMarkerEvent.getStart().mBarNum >= start)
      {
        lineMarkerEvent.getStart().mBarNum += shift;
      }
      if (lineMarkerEvent.getEnd().mBarNum >= start)
      {
        lineMarkerEvent.getEnd().mBarNum += shift;
      }
      if (lineMarkerEvent.getEventAddress().mBarNum >= start)
      {
        lineMarkerEvent.getEventAddress().mBarNum += shift;
      }
    }
  }

  public void removeEventsForStave(int staveId)
  {
    // Matches on the stave of the event address, not of the start or end. Events are gathered
    // first and removed after the loop, because removing from mEvents while iterating it would
    // throw ConcurrentModificationException.
    ArrayList<LineMarkerEvent> victims = new ArrayList<>();
    for (LineMarkerEvent lineMarkerEvent : mEvents)
    {
      if (lineMarkerEvent.getEventAddress().mStaveId == staveId)
      {
        victims.add(lineMarkerEvent);
      }
    }
    for (LineMarkerEvent victim : victims)
    {
      mEvents.remove(victim);
    }
  }

  /**
   * Same per-address rule as shiftBars but applied to stave ids: with start 2 and shift -1, stave
   * 3 becomes 2 and stave 1 is untouched.
   */
  public void shiftStaves(int start, int shift)
  {
    for (LineMarkerEvent lineMarkerEvent : mEvents)
    {
      if (lineMarkerEvent.getStart().mStaveId >= start)
      {
        lineMarkerEvent.getStart().mStaveId += shift;
      }
      if (lineMarkerEvent.getEnd().mStaveId >= start)
      {
        lineMarkerEvent.getEnd().mStaveId += shift;
      }
      if (lineMarkerEvent.getEventAddress().mStaveId >= start)
      {
        lineMarkerEvent.getEventAddress().mStaveId += shift;
      }
    }
  }

  public void removeEventsFromDeadZone(int start, int numBars)
  {
    ArrayList<LineMarkerEvent> lineMarkerEvents = new ArrayList<>();
    for (LineMarkerEvent lineMarkerEvent : mEvents)
    {
      // An event is removed if either its start or its end lies in the zone:
      // removeEventsFromDeadZone(3, 2) clears events touching bars 3 or 4.
      if (addressInZone(lineMarkerEvent.getStart(), start, numBars) || addressInZone(lineMarkerEvent.getEnd(),
          start, numBars))
      {
        lineMarkerEvents.add(lineMarkerEvent);
      }
    }
    for (LineMarkerEvent lineMarkerEvent : lineMarkerEvents)
    {
      mEvents.remove(lineMarkerEvent);
    }
  }

  public void deleteRangeForStave(EventAddress start, EventAddress end)
  {
    ArrayList<LineMarkerEvent> lineMarkerEvents = new ArrayList<>();
    for (LineMarkerEvent lineMarkerEvent : mEvents)
    {
      // Uses EventAddress ordering, inclusive at both ends, and requires the stave to match that
      // of start.
      if (addressInRange(lineMarkerEvent.getStart(), start, end) || addressInRange(lineMarkerEvent.getEnd(), start, end))
      {
        lineMarkerEvents.add(lineMarkerEvent);
      }
    }
    for (LineMarkerEvent lineMarkerEvent : lineMarkerEvents)
    {
      mEvents.remove(lineMarkerEvent);
    }
  }

  private boolean addressInRange(EventAddress eventAddress, EventAddress start, EventAddress end)
  {
    return eventAddress.mStaveId == start.mStaveId && eventAddress.compareTo(start) >= 0 && eventAddress.compareTo(end) <= 0;
  }

  private boolean addressInZone(EventAddress eventAddress, int start, int numBars)
  {
    return (eventAddress.mBarNum >= start && eventAddress.mBarNum < start + numBars);
  }

  public ArrayList<LineMarkerEvent> getEventsAt(EventAddress eventAddress, boolean start)
  {
    ArrayList<LineMarkerEvent> lineMarkerEvents = new ArrayList<>();
    // The given address is rebuilt at LINE_EVENT granularity, then matched while ignoring event id
    // against event starts or event ends, as the flag chooses.
    EventAddress testAddress = new EventAddress(eventAddress, EventAddress.Granularity.LINE_EVENT);
    for (LineMarkerEvent lineMarkerEvent : mEvents)
    {
      if (start && lineMarkerEvent.getStart().equalsIgnoreEventId(testAddress))
      {
        lineMarkerEvents.add(lineMarkerEvent);
      }
      if (!start && lineMarkerEvent.getEnd().equalsIgnoreEventId(testAddress))
      {
        lineMarkerEvents.add(lineMarkerEvent);
      }
    }
    return lineMarkerEvents;
  }
}
