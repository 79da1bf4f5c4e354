/*
 * Emits a MusicXML forward that advances the time cursor by a duration converted to divisions;
 * Measure uses it for empty filler events in a voice.
 */
package com.pelvidex.passacaglia.mxml;

import com.pelvidex.passacaglia.address.DurationOffset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 <forward>
 <duration>3</duration>
 </forward>
 */
@Root(name = "forward")
public class Forward extends BarEvent
{
    @Element
    public int duration;

    public Forward(DurationOffset duration, int divisions)
    {
        this.duration = getDuration(duration, divisions);
    }

    /**
     * Integer arithmetic, so any fraction of a division is dropped.
     */
    public Forward(int duration, int divisions)
    {
        this.duration = getDuration(duration, divisions);
    }
}
