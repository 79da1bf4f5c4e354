/*
 * Builds one MusicXML direction element for a staff from a score event. Each event constructor
 * hands the event to the matching DirectionType constructor and sets placement from the event's
 * isUp flag. Navigation marks are always placed above, and tempo events keep the default of above.
 * The Score and BarColumn constructor works differently: it writes the playback tempo through
 * Sound when the column's address is a tempo change, and writes any tempo text as words.
 */
package com.pelvidex.passacaglia.mxml.direction;

import com.pelvidex.passacaglia.event.Dynamic;
import com.pelvidex.passacaglia.event.ExpressionEvent;
import com.pelvidex.passacaglia.event.Navigation;
import com.pelvidex.passacaglia.event.TempoEvent;
import com.pelvidex.passacaglia.event.linemarker.HairpinMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.OctaveMarkerEvent;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.mxml.BarEvent;
import com.pelvidex.passacaglia.segmentation.BarColumn;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class Direction extends BarEvent {

    @Attribute
    public String placement = "above";

    @Element(name = "direction-type", required = false)
    public DirectionType directionType;

    /**
     * This field is a primitive, so it stays 0 when the Score constructor, which takes no staff,
     * is used.
     */
    @Element
    public int staff;

    @Element(required = false)
    public Sound sound;

    public Direction(Dynamic dynamic, int staff) {
        directionType = new DirectionType(dynamic);
        placement = dynamic.isUp() ? "above" : "below";
        this.staff = staff;
    }

    public Direction(ExpressionEvent expressionEvent, int staff) {
        directionType = new DirectionType(expressionEvent);
        placement = expressionEvent.isUp() ? "above" : "below";
        this.staff = staff;
    }

    public Direction(Navigation navigation, int staff) {
        directionType = new DirectionType(navigation.getNavigationType());
        placement = "above";
        this.staff = staff;
    }

    public Direction(TempoEvent tempoEvent, int staff) {
        directionType = new DirectionType(tempoEvent);
        this.staff = staff;
    }

    /**
     * The start flag chooses between the opening wedge or octave shift and its stop element, and
     * it is passed on unchanged to DirectionType.
     */
    public Direction(HairpinMarkerEvent hairpinMarkerEvent, boolean start, int staff) {
        directionType = new DirectionType(hairpinMarkerEvent, start);
        placement = hairpinMarkerEvent.isUp() ? "above" : "below";
        this.staff = staff;
    }

    public Direction(OctaveMarkerEvent octaveMarkerEvent, boolean start, int staff) {
        directionType = new DirectionType(octaveMarkerEvent, start);
        placement = octaveMarkerEvent.isUp() ? "above" : "below";
        this.staff = staff;
    }

    /**
     * Either part may be absent, and with neither a tempo change nor tempo text, both sound and
     * directionType stay null.
     */
    public Direction(Score score, BarColumn barColumn) {
        if (score.isTempoChange(barColumn.getEventAddress())) {
            sound = new Sound(score.getTempoAt(barColumn.getEventAddress()));
        }
        if (barColumn.getTempoTextEvent() != null) {
            directionType = new DirectionType(barColumn.getTempoTextEvent().getText());
        }
    }
}
