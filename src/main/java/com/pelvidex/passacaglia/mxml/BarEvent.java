/*
 * Base type for entries in a measure's event list, with helpers that scale internal durations to
 * MusicXML divisions as duration times divisions over a crotchet's duration.
 */
package com.pelvidex.passacaglia.mxml;

import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.event.Tuplet;
import com.pelvidex.passacaglia.time.TimeVal;

public class BarEvent
{
    protected int getDuration(int duration, int divisions)
    {
        // Integer arithmetic truncates: with divisions of 3, half a crotchet gives 1.5, written as
        // 1.
        return (duration * divisions) / TimeVal.CROTCHET.getDuration();
    }

    protected int getDuration(DurationOffset duration, int divisions)
    {
        return duration.asFraction().multiply(divisions).
                divide(TimeVal.CROTCHET.getDuration()).intValue();
    }

    protected int getDuration (int duration, Tuplet tuplet, int divisions)
    {
        DurationOffset dur = new DurationOffset(duration);
        if (tuplet != null)
        {
            // A tuplet swaps the written duration for its real played length before scaling.
            dur = tuplet.getRealDuration(duration);
        }
        return dur.asFraction().multiply(divisions).
                divide(TimeVal.CROTCHET.getDuration()).intValue();
    }

}
