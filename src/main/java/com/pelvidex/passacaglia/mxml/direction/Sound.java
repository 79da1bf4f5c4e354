/*
 * Holds playback attributes for a direction: tempo from a TempoEvent, or coda for the CODA
 * navigation type.
 */
package com.pelvidex.passacaglia.mxml.direction;

import com.pelvidex.passacaglia.event.NavigationType;
import com.pelvidex.passacaglia.event.TempoEvent;
import com.pelvidex.passacaglia.time.TimeVal;

import org.simpleframework.xml.Attribute;

public class Sound {

    @Attribute(required = false)
    public String coda;

    @Attribute(required = false)
    public int tempo;

    public Sound(TempoEvent tempoEvent) {
        // Converts to crotchets per minute using integer division. For example, a unit twice a
        // crotchet's duration at 60 bpm gives 120, and any remainder is dropped.
        tempo = ((tempoEvent.getBpm() * tempoEvent.getUnit().getDuration()) / TimeVal.CROTCHET.getDuration());
    }

    public Sound(NavigationType navigationType) {
        switch (navigationType) {
            case CODA:
                coda = "";
                break;
        }
    }
}
