/*
 * Builds a volta bracket as a layered symbol from three drawables: a 4-pixel-high top bar spanning
 * the given width, a 4-by-32 vertical bar at the origin, and the bracket's number. The constructor
 * then sets height 32, position and event before calling createSymbols.
 */
package com.pelvidex.passacaglia.symbol.line;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

import com.pelvidex.passacaglia.event.linemarker.VoltaMarkerEvent;
import com.pelvidex.passacaglia.symbol.LayeredSymbol;
import com.pelvidex.passacaglia.symbol.NumberSymbol;

public class VoltaSymbol extends LayeredSymbol
{
    public VoltaSymbol(VoltaMarkerEvent event, int xPos, int yPos, int width, int number)
    {
        super();

        Drawable upEdge = new ShapeDrawable(new RectShape());
        // Both bars start at x 0, so the vertical bar overlaps the left end of the top bar.
        upEdge.setBounds(0, 0, width, 4);
        Drawable rightEdge = new ShapeDrawable(new RectShape());
        rightEdge.setBounds(0, 0, 4, 32);
        // The number is placed 16 across and 8 down inside the bracket.
        Drawable numberSymbol = new NumberSymbol(16, 8, number).getDrawable();
        mDrawables.add(upEdge);
        mDrawables.add(rightEdge);
        mDrawables.add(numberSymbol);
        mHeight = 32;
        mYPos = yPos;
        mXPos = xPos;
        mEvent = event;
        createSymbols();
    }
}
