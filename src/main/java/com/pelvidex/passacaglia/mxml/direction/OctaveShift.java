package com.pelvidex.passacaglia.mxml.direction;

import com.pelvidex.passacaglia.event.linemarker.OctaveMarkerEvent;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * On start the type follows the event's direction. On stop it is always "stop", and size is
 * written in both cases.
 */
@Root
public class OctaveShift {

    @Attribute
    public String type;

    @Attribute
    public String size;

    public OctaveShift(boolean start, OctaveMarkerEvent octaveMarkerEvent) {
        if (start) {
            type = octaveMarkerEvent.isUp() ? "up" : "down";
        }
        else {
            type = "stop";
        }
        size = String.valueOf(octaveMarkerEvent.getNumber());
    }
}
