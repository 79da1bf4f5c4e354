package com.pelvidex.passacaglia.symbol.line;

import android.graphics.Point;

import com.pelvidex.passacaglia.event.linemarker.SlurMarkerEvent;

/**
 * Symbol derivative representing a tie
 */
public class TieSymbol extends AdjacentSlurSymbol {

    /**
     * Param constructor
     * @param event Event tied to this symbol
     * @param start Start point
     * @param mid mid point
     * @param end End point
     * @param up Up or down?
     */
    public TieSymbol(SlurMarkerEvent event, Point start, Point mid, Point end,
                     boolean up) {

        // This has the same construction as AdjacentSlurSymbol; only the type differs.
        super(event, start, mid, end, up);
    }
}
