/*
 * Maps on-screen rectangles to the events drawn in them. It finds the rectangle or event at an
 * address by scanning the map linearly, and it finds where a new rectangle fits by moving a copy
 * past every stored rectangle it overlaps until none remain, going upward, downward or rightward.
 * A shared instance exists, and separate directories built from symbols can be merged into another
 * one with an offset.
 */
package com.pelvidex.passacaglia.pagedirectory;

import android.graphics.Rect;

import com.pelvidex.passacaglia.Util;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.Event;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.symbol.Symbol;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class EventPositionDirectory extends PositionDirectory<Event>
{
    private static EventPositionDirectory INSTANCE = new EventPositionDirectory();

    public static EventPositionDirectory getInstance()
    {
        return INSTANCE;
    }

    /**
     * Indexes each symbol that has an event, keyed by the symbol's bounds; symbols without an
     * event are skipped.
     */
    public EventPositionDirectory(ArrayList<Symbol> symbols)
    {
        for (Symbol symbol : symbols)
        {
            if (symbol.getEvent() != null)
            {
                addEntry(symbol.getBounds(), symbol.getEvent());
            }
        }
    }

    public EventPositionDirectory()
    {
        super();
    }

    public ComparableRect getRect(EventAddress address)
    {
        Map.Entry<ComparableRect, Event> entry = getEntry(address);
        return entry != null ? entry.getKey() : null;
    }

    public ComparableRect getRectPitchedNote(EventAddress address)
    {
        Map.Entry<ComparableRect, Event> entry = getEntryPitchedNote(address);
        return entry != null ? entry.getKey() : null;
    }

    public Event getEvent(EventAddress address)
    {
        Map.Entry<ComparableRect, Event> entry = getEntry(address);
        return entry != null ? entry.getValue() : null;
    }

    /**
     * Returns the first entry in iteration order whose event address equals the given one, or null
     * if none does.
     */
    private Map.Entry<ComparableRect, Event> getEntry(EventAddress address)
    {
        Iterator<Map.Entry<ComparableRect, Event>> it = mPositionMap.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry<ComparableRect, Event> entry = it.next();
            if (entry.getValue().getEventAddress().equals(address))
            {
                return entry;
            }
        }
        return null;
    }

    /**
     * Same as getEntry, but only an event that is a PitchedNote at that address matches.
     */
    private Map.Entry<ComparableRect, Event> getEntryPitchedNote(EventAddress address)
    {
        Iterator<Map.Entry<ComparableRect, Event>> it = mPositionMap.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry<ComparableRect, Event> entry = it.next();
            if ((entry.getValue() instanceof PitchedNote) && (entry.getValue().getEventAddress()
                    .equals(address)))
            {
                return entry;
            }
        }
        return null;
    }

    public int getFirstFreeY(Rect rect)
    {
        return getFirstFreeY(new ComparableRect(rect));
    }

    public int getFirstFreeYDown(Rect rect)
    {
        return getFirstFreeYDown(new ComparableRect(rect));
    }

    /**
     * Clamps the downward search so the result is never less than lower; for example, 40 with
     * lower 60 gives 60.
     */
    public int getFirstFreeYDown(Rect rect, int lower)
    {
        int firstFree = getFirstFreeYDown(rect);
        if (firstFree < lower)
        {
            firstFree = lower;
        }
        return firstFree;
    }

    /**
     * Clamps the upward search so the result never exceeds higher; for example, 80 with higher 50
     * gives 50.
     */
    public int getFirstFreeY(Rect rect, int higher)
    {
        int firstFree = getFirstFreeY(rect);
        if (firstFree > higher)
        {
            firstFree = higher;
        }
        return firstFree;
    }

    /**
     * Moves a copy to the farthest right edge among the rectangles it overlaps and repeats until
     * it overlaps nothing; the argument itself is not moved. Example: a probe at x 0 overlapping a
     * rectangle spanning 5-25 moves to x 25.
     */
    public int getFirstFreeXRight(ComparableRect rect)
    {
        int startingX = 0;

        ComparableRect rect2 = new ComparableRect(rect);
        while (true)
        {
            ArrayList<ComparableRect> rects = getIntersections(rect2);
            if (rects.size() == 0)
            {
                break;
            }
            for (ComparableRect r : rects)
            {
                if (r.getX() + r.getWidth() > startingX)
                {
                    startingX = r.getX() + r.getWidth();
                }
            }
            rect2.setX(startingX);
        }
        return rect2.getX();
    }


    private ArrayList<ComparableRect> getIntersections(ComparableRect rect)
    {
        ArrayList<ComparableRect> ret = new ArrayList<>();
        for (ComparableRect r : mPositionMap.keySet())
        {
            if (r.intersects(rect))
            {
                ret.add(r);
            }
        }
        return ret;
    }

    private ArrayList<ComparableRect> getYIntersections(ComparableRect rect)
    {
        ArrayList<ComparableRect> ret = new ArrayList<>();
        for (ComparableRect r : mPositionMap.keySet())
        {
            if (r.intersectsY(rect))
            {
                ret.add(r);
            }
        }
        return ret;
    }

    /**
     * Moves a copy up so its bottom meets the smallest y among the rectangles it overlaps, and
     * repeats until it is free. The start at 65535 lets the first overlap set the minimum, which
     * then carries over between rounds. Example: a probe at y 100, height 20, overlapping a
     * rectangle at y 90 moves to y 70.
     */
    public int getFirstFreeY(ComparableRect rect)
    {
        int startingY = 65535;

        ComparableRect rect2 = new ComparableRect(rect);
        while (true)
        {
            ArrayList<ComparableRect> rects = getIntersections(rect2);
            if (rects.size() == 0)
            {
                break;
            }
            for (ComparableRect r : rects)
            {
                if (r.getY() < startingY)
                {
                    startingY = r.getY();
                }
            }
            rect2.setY(startingY - rect2.getHeight());
        }
        return rect2.getY();
    }

    /**
     * Mirror of the upward search: the copy's top moves to the largest bottom edge among the
     * rectangles it overlaps. Example: a probe at y 0 overlapping a rectangle spanning 5-15 moves
     * to y 15.
     */
    public int getFirstFreeYDown(ComparableRect rect)
    {
        int startingY = 0;

        ComparableRect rect2 = new ComparableRect(rect);
        while (true)
        {
            ArrayList<ComparableRect> rects = getIntersections(rect2);
            if (rects.size() == 0)
            {
                break;
            }
            for (ComparableRect r : rects)
            {
                if (r.getY() + r.getHeight() > startingY)
                {
                    startingY = r.getY() + r.getHeight();
                }
            }
            rect2.setY(startingY);
        }
        return rect2.getY();
    }

    /**
     * Passes Util.getMost every stored rectangle, a y extractor, a test that prefers smaller y,
     * and currentTop as the starting value.
     */
    public int getTop(int currentTop)
    {
        return Util.getMost(mPositionMap.keySet(), (r) -> r.getY(), (r, y) -> r.getY() < y,
                currentTop);
    }

    public int getBottom(int currentBottom)
    {
        return Util.getMost(mPositionMap.keySet(), (r) -> r.getY() + r.getHeight(),
                (r, y) -> r.getY() + r.getHeight() > y, currentBottom);
    }

    /**
     * Copies each of dir's rectangles, shifted by x and y, into this map without moving dir's own
     * rectangles; the events are shared, not copied.
     */
    public void merge(EventPositionDirectory dir, int x, int y)
    {
        for (Map.Entry<ComparableRect, Event> entry : dir.mPositionMap.entrySet())
        {
            ComparableRect newRect = new ComparableRect(entry.getKey(), x, y);
            mPositionMap.put(newRect, entry.getValue());
        }
    }

    /**
     * Moves every stored rectangle in place, so rectangles already returned by getRect move too.
     */
    public void shift(int x, int y)
    {
        for (ComparableRect r : mPositionMap.keySet())
        {
            r.shift(x, y);
        }
    }
}
