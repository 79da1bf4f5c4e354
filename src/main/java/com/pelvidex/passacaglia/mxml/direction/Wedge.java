/*
 * Writes the wedge type of a hairpin. At the start it is crescendo for a CrescendoMarkerEvent and
 * diminuendo for any other hairpin. At the end it is stop, whatever the event.
 */
package com.pelvidex.passacaglia.mxml.direction;

import com.pelvidex.passacaglia.event.linemarker.CrescendoMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.HairpinMarkerEvent;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class Wedge {

    @Attribute
    public String type;

    public Wedge(boolean start, HairpinMarkerEvent hairpinMarkerEvent) {
        if (start) {
            type = hairpinMarkerEvent instanceof CrescendoMarkerEvent ? "crescendo" : "diminuendo";
        }
        else {
            type = "stop";
        }
    }

}
