/*
 * Turns hairpin and octave line markers found at one event address into direction events for a
 * staff. Markers come from the score's line marker cache. Starting markers come first in the
 * returned list and stopping markers after them.
 */
package com.pelvidex.passacaglia.mxml;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.linemarker.HairpinMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.LineMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.OctaveMarkerEvent;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.mxml.direction.Direction;

import java.util.ArrayList;

public class LineEventWriter
{
    public ArrayList<BarEvent> writeEvents(Score score, EventAddress eventAddress, int staffNum)
    {
        ArrayList<BarEvent> barEvents = new ArrayList<BarEvent>();
        // The boolean selects starting markers here and stopping markers in the second lookup.
        ArrayList<LineMarkerEvent> events = score.getLineMarkerEventCache().
                getEventsAt(eventAddress, true);
        for (LineMarkerEvent event : events)
        {
            barEvents.add(getLine(event, true, staffNum));
        }
        events = score.getLineMarkerEventCache().
                getEventsAt(eventAddress, false);
        for (LineMarkerEvent event : events)
        {
            barEvents.add(getLine(event, false, staffNum));
        }
        return barEvents;
    }

    private BarEvent getLine(LineMarkerEvent event, boolean start, int staffNum)
    {
        if (event instanceof HairpinMarkerEvent)
        {
            return new Direction((HairpinMarkerEvent) event, start, staffNum);
        }
        else if (event instanceof OctaveMarkerEvent)
        {
            return new Direction((OctaveMarkerEvent) event, start, staffNum);
        }
        // Any other kind of line marker, including the slur markers that Notations handles, yields
        // null.
        return null;
    }

}
