package com.pelvidex.passacaglia.symbol.line;

import android.graphics.Path;

import com.pelvidex.passacaglia.event.linemarker.DiminuendoMarkerEvent;

/**
 * Symbol derivative representing a diminuendo line
 */
public class DiminuendoSymbol extends HairpinSymbol {


    /**
     * Param constructor
     *
     * @param event        Event tied to this symbol
     */
    public DiminuendoSymbol(DiminuendoMarkerEvent event, int x, int y, int width) {
        super(event, x, y, width);

    }

    @Override
    public Path getPath() {

        Path path = new Path();

        // The strokes start at the top-left and bottom-left corners and meet at the middle of the
        // right edge, so the hairpin closes left to right.
        path.moveTo(0, 0);
        path.lineTo(mWidth, mHeight / 2);

        path.moveTo(0, mHeight);
        path.lineTo(mWidth, mHeight / 2);

        return path;
    }
}
