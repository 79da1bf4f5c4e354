/*
 * Draws a pedal line made of the pedal mark, a solid bar along the bottom from just past the mark
 * to the given width, and a vertical bar at the right end, all within a 40-high area.
 */
package com.pelvidex.passacaglia.symbol.line;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

import com.pelvidex.passacaglia.event.linemarker.PedalMarkerEvent;
import com.pelvidex.passacaglia.symbol.LayeredSymbol;

/**
 * Symbol derivative representing a pedal line
 */
public class PedalLineSymbol extends LayeredSymbol {

    /**
     * Param constructor
     * @param event Event tied to this symbol
     * @param x x
     * @param y y
     * @param width Width
     */
    public PedalLineSymbol(PedalMarkerEvent event, int x, int y, int width) {

        Drawable markingDrawable = getPedalDrawing();
        Drawable horizontalDrawable =
                getHorizontalDrawable(markingDrawable.getBounds().width() + 3, width);
        Drawable verticalDrawable = getVerticalDrawable(width);
        mDrawables.add(horizontalDrawable);
        mDrawables.add(verticalDrawable);
        mDrawables.add(markingDrawable);

        mHeight = 40;

        mYPos = y;
        mXPos = x;

        mEvent = event;
        createSymbols();
    }

    private Drawable getPedalDrawing() {

        PedalMarkSymbol pedalMarkSymbol = new PedalMarkSymbol(0, 0);

        return pedalMarkSymbol.getDrawable();
    }

    private Drawable getHorizontalDrawable(int startXPos, int endXPos) {
        Drawable drawable = new ShapeDrawable(new RectShape());
        // Spans y 34 to 40; with a mark 30 wide and a width of 200 it covers x 33 to 200.
        drawable.setBounds(startXPos, 34, endXPos, 40);

        return drawable;
    }

    private Drawable getVerticalDrawable(int endAddress) {

        Drawable drawable;
            drawable = new ShapeDrawable(new RectShape());
            // It is 6 wide and stops at y 34, where the bottom bar starts, so the two meet in a
            // corner at the right end.
            drawable.setBounds(endAddress - 6, 0, endAddress, 34);
        return drawable;
    }
}
