/*
 * Draws an octave line made of an "8" marking, a dashed horizontal line from just past it to the
 * given width, and a solid vertical bar closing the right end. All three drawables share a 40-high
 * area. They are added to the inherited list before the position and event are set and
 * createSymbols() is called.
 */
package com.pelvidex.passacaglia.symbol.line;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.RectShape;

import com.pelvidex.passacaglia.event.linemarker.OctaveMarkerEvent;
import com.pelvidex.passacaglia.symbol.LayeredSymbol;

/**
 * Symbol to represent an octave line
 */
public class OctaveLineSymbol extends LayeredSymbol {

    /**
     * Param Constructor
     * @param event Event tied to this symbol
     * @param x x
     * @param y y
     * @param width Width
     */
    public OctaveLineSymbol(OctaveMarkerEvent event, int x, int y, int width) {

        Drawable markingDrawable = getOctaveDrawing();
        Drawable horizontalDrawable =
                getHorizontalDrawable(markingDrawable.getBounds().width() + 3, width,
                        event.isUp());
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

    private Drawable getOctaveDrawing() {

        OctaveSymbol octaveSymbol = new OctaveSymbol(0, 0);

        return octaveSymbol.getDrawable();
    }

    private Drawable getHorizontalDrawable(int startXPos, int endXPos, boolean up) {
        // Up puts the line along the top edge at y 0, otherwise it sits at y 36 near the bottom of
        // the 40-high area; with an "8" 30 wide and a width of 200 the dashes run from 33 to 200.
        Path path = getPathHorizontal(startXPos, endXPos, up ? 0 : 36);
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, endXPos, 40));
        setPaint(drawable, endXPos);

        drawable.setBounds(0, 0, endXPos, 40);

        return drawable;
    }

    private Path getPathHorizontal(int startX, int endX, int yPos) {
        Path path = new Path();

        path.moveTo(startX, yPos);
        path.lineTo(endX, yPos);

        return path;
    }

    private void setPaint(ShapeDrawable drawable, int endAddress) {
        Paint paint = drawable.getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);

        // Dash pattern is 10 drawn and 20 skipped.
        paint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
    }

    private Drawable getVerticalDrawable(int endAddress) {

        Drawable drawable;
        drawable = new ShapeDrawable(new RectShape());
        // A 4-wide bar whose right side meets the line's end and spans the full height.
        drawable.setBounds(endAddress - 4, 0, endAddress, 40);
        return drawable;
    }

}
