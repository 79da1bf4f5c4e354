package com.pelvidex.passacaglia.symbol.line;

import android.graphics.Path;

import com.pelvidex.passacaglia.event.linemarker.CrescendoMarkerEvent;

/**
 * Symbol derivative representing a crescendo line
 */
public class CrescendoSymbol extends HairpinSymbol {


    /**
     * Param constructor
     * @param event Event tied to this symbol
     * @param x x
     * @param y y
     * @param width width of this symbol
     */
    public CrescendoSymbol(CrescendoMarkerEvent event, int x, int y, int width) {

        super(event, x, y, width);
    }

    @Override
    public Path getPath() {

        Path path = new Path();

        // Both strokes start at the middle of the left edge and open to the full height at the
        // right edge, so the hairpin widens left to right.
        path.moveTo(0, mHeight / 2);
        path.lineTo(mWidth, mHeight);

        path.moveTo(0, mHeight / 2);
        path.lineTo(mWidth, 0);

        return path;
    }
}
