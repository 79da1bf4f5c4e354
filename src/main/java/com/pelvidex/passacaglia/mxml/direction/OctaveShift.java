package com.pelvidex.passacaglia.mxml.direction;

import com.pelvidex.passacaglia.event.linemarker.OctaveMarkerEvent;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * On start the type is the opposite of the event's direction, as MusicXML gives the shift from the
 * sounding pitch. On stop it is always "stop", and size is written in both cases.
 */
@Root
public class OctaveShift {

    @Attribute
    public String type;

    @Attribute
    public String size;

    public OctaveShift(boolean start, OctaveMarkerEvent octaveMarkerEvent) {
        if (start) {
            type = octaveMarkerEvent.isUp() ? "down" : "up";
        }
        else {
            type = "stop";
        }
        size = String.valueOf(octaveMarkerEvent.getNumber());
    }
}
