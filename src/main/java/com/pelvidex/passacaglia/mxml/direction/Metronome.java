/*
 * Writes a tempo mark as beat-unit, the type name of the event's unit, and per-minute, the event's
 * bpm as given. Sound, by contrast, converts the tempo to crotchets.
 */
package com.pelvidex.passacaglia.mxml.direction;

import com.pelvidex.passacaglia.event.TempoEvent;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class Metronome
{
    @Element(name = "beat-unit")
    public String beatUnit;

    @Element(name = "per-minute")
    public int perMinute;


    public Metronome(TempoEvent tempoEvent)
    {
        beatUnit = tempoEvent.getUnit().durationToType();
        perMinute = tempoEvent.getBpm();
    }
}
