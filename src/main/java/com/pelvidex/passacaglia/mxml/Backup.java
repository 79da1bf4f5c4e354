/*
 * Emits a MusicXML backup that moves the time cursor back by a duration converted to divisions, so
 * the next voice can restart within the bar.
 */
package com.pelvidex.passacaglia.mxml;

import com.pelvidex.passacaglia.address.DurationOffset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 <backup>
 <duration>3</duration>
 </backup>
 */
@Root(name = "backup")
public class Backup extends BarEvent
{
    @Element
    public int duration;

    public Backup(DurationOffset duration, int divisions)
    {
        this.duration = getDuration(duration, divisions);
    }
}
