/*
 * Draws an expression marking followed by a dashed horizontal line that runs to the given width.
 * The text is rendered through a temporary ExpressionSymbol, and that drawable's width sets where
 * the dashes begin. Both drawables go into the inherited list, and the height, position and event
 * are all set before createSymbols() is called.
 */
package com.pelvidex.passacaglia.symbol.line;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;

import com.pelvidex.passacaglia.event.ExpressionEvent;
import com.pelvidex.passacaglia.event.linemarker.ExpressionDashMarkerEvent;
import com.pelvidex.passacaglia.symbol.ExpressionSymbol;
import com.pelvidex.passacaglia.symbol.LayeredSymbol;

/**
 * Class to represent an expression line
 */
public class ExpressionDashSymbol extends LayeredSymbol {

    private String mText;

    /**
     * Param Constructor
     * @param event Event tied to this symbol
     * @param x x
     * @param y y
     * @param width Width of line
     * @param text String describing the expression
     */
    public ExpressionDashSymbol(ExpressionDashMarkerEvent event, int x, int y,
                                int width, String text) {

        mText = text;

        Drawable markingDrawable = getExpressionDrawing(mText, event);
        // The dashes start 16 past the text's right edge; with text 100 wide and a width of 400
        // they run from x 116 to 400.
        Drawable horizontalDrawable =
                getHorizontalDrawable(markingDrawable.getBounds().width() + 16, width);
        mDrawables.add(horizontalDrawable);
        mDrawables.add(markingDrawable);

        mHeight = 64;

        mYPos = y;
        mXPos = x;

        mEvent = event;
        createSymbols();
    }

    private Drawable getExpressionDrawing(String text, ExpressionDashMarkerEvent event) {

        // Built at (0, 0) only to obtain a drawable whose bounds give the text's width.
        ExpressionSymbol expressionSymbol =
                new ExpressionSymbol(0, 0,
                        new ExpressionEvent(text, event.getEventAddress(), false));

        return expressionSymbol.getDrawable();
    }

    private Drawable getHorizontalDrawable(int startXPos, int endXPos) {
        // The line sits at y 48 inside a 64-high area, matching mHeight.
        Path path = getPath(startXPos, endXPos, 48);
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, endXPos, 64));
        setPaint(drawable, endXPos);

        drawable.setBounds(0, 0, endXPos, 64);

        return drawable;
    }

    private Path getPath(int startX, int endX, int yPos) {
        Path path = new Path();

        path.moveTo(startX, yPos);
        path.lineTo(endX, yPos);

        return path;
    }

    private void setPaint(ShapeDrawable drawable, int endAddress) {
        Paint paint = drawable.getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);

        // Dash pattern is 10 drawn and 50 skipped, starting at phase 0.
        paint.setPathEffect(new DashPathEffect(new float[]{10, 50}, 0));
    }
}
