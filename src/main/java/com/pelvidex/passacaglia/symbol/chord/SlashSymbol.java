/*
 * Draws a single diagonal stroke as a fixed 32 by 48 symbol whose direction comes from the up
 * flag. The constructor sizes the symbol, builds a path in that box, styles the drawable's paint,
 * and then places it at (x, y).
 */
package com.pelvidex.passacaglia.symbol.chord;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;

import com.pelvidex.passacaglia.symbol.Symbol;

/**
 * Symbol representing a slash. Can be "up" or "down"
 */
public class SlashSymbol extends Symbol {


    /**
     * Param constructor
     * @param x x
     * @param y y
     * @param up Up or down?
     */
    public SlashSymbol(int x, int y, boolean up) {
        super(x, y);

        mWidth = 32;
        mHeight = 48;

        // The path is built in a 32 by 48 space that PathShape scales to whatever bounds are set
        // on the drawable.
        PathShape path = new PathShape(getPath(mWidth, mHeight, up), mWidth, mHeight);
        ShapeDrawable drawable = new ShapeDrawable(path);

        setPaint(drawable);
        mDrawable = drawable;
        setBounds(x, y, x + mWidth, y + mHeight);
    }

    private void setPaint(ShapeDrawable drawable) {
        Paint paint = drawable.getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setStrokeCap(Paint.Cap.ROUND);

        paint.setAntiAlias(true);
    }

    private Path getPath(int width, int height, boolean up) {

        Path path = new Path();
        // Up runs from the bottom-left corner to the top-right; down runs from the top-left to the
        // bottom-right.
        if (up) {
            path.moveTo(0, height);
            path.lineTo(width, 0);
        } else {
            path.moveTo(0, 0);
            path.lineTo(width, height);
        }

        return path;
    }
}
