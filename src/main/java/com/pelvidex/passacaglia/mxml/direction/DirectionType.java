/*
 * Holds the content of one direction-type element. Each constructor fills one kind of child, and
 * the fields left null are optional, so they are omitted from the output. Direction picks the
 * constructor from the event it was given. The hairpin and octave constructors take a start flag
 * that chooses the opening or the closing element.
 */
package com.pelvidex.passacaglia.mxml.direction;

import com.pelvidex.passacaglia.event.Dynamic;
import com.pelvidex.passacaglia.event.ExpressionEvent;
import com.pelvidex.passacaglia.event.NavigationType;
import com.pelvidex.passacaglia.event.TempoEvent;
import com.pelvidex.passacaglia.event.linemarker.HairpinMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.OctaveMarkerEvent;
import com.pelvidex.passacaglia.mxml.dynamic.Dynamics;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class DirectionType {

    @Element(required = false)
    public Dynamics dynamics;

    @Element(required = false)
    public String words;

    /**
     * Set only by the expression constructor, which pairs it with the words text so expression
     * text is written in italics.
     */
    @Attribute(name = "font-style", required = false)
    public String fontStyle;

    @Element(required = false)
    public Coda coda;

    @Element(required = false)
    public Segno segno;

    @Element(required = false)
    public Metronome metronome;

    @Element(required = false)
    public Wedge wedge;

    @Element(name = "octave-shift", required = false)
    public OctaveShift octaveShift;

    public DirectionType(String text) {
        this.words = text;
    }

    public DirectionType(Dynamic dynamic) {
        dynamics = new Dynamics(dynamic);
    }

    public DirectionType(ExpressionEvent expressionEvent) {
        this.words = expressionEvent.getText();
        this.fontStyle = "italic";
    }

    public DirectionType(NavigationType type) {
        // Coda and segno become empty marker elements, and the three repeat instructions become
        // words text. A type with no case here leaves every field null.
        switch(type) {
            case CODA:
                coda = new Coda();
                break;
            case SEGNO:
                segno = new Segno();
                break;
            case DAL_SEGNO:
                this.words = "D.S.";
                break;
            case DA_CAPO:
                this.words = "D.C.";
                break;
            case FINE:
                this.words = "Fine";
                break;
        }
    }

    public DirectionType(HairpinMarkerEvent hairpinMarkerEvent, boolean start) {
        wedge = new Wedge(start, hairpinMarkerEvent);
    }

    public DirectionType(TempoEvent tempoEvent) {
        metronome = new Metronome(tempoEvent);
    }

    public DirectionType(OctaveMarkerEvent octaveMarkerEvent, boolean start) {
        octaveShift = new OctaveShift(start, octaveMarkerEvent);
    }
}
