package com.pelvidex.passacaglia.symbol.line;

import android.graphics.Point;

import com.pelvidex.passacaglia.event.linemarker.SlurMarkerEvent;

/**
 * Symbol derivative representing a slur that takes up adjacent slots
 */
public class AdjacentSlurSymbol extends SlurSymbol {

    /**
     * Param Constructor
     * @param event Event tied to this symbol
     * @param start Start point
     * @param mid mid point
     * @param end end point
     * @param up up or down?
     */
    public AdjacentSlurSymbol(SlurMarkerEvent event, Point start, Point mid, Point end,
                              boolean up) {
        // This behaves exactly as SlurSymbol; only the type differs.
        super(event, start, mid, end, up);
    }
}
