package com.pelvidex.passacaglia.symbol.chord;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

import com.pelvidex.passacaglia.symbol.Symbol;

/**
 * Symbol representing a stem
 */
public class StemSymbol extends Symbol {

    /** Param constructor with default height */
    public StemSymbol(int x, int y) {
        // The default stem is 106 pixels tall.
        this(x, y, 106);
    }

    /**
     * Param constructor
     * @param x x
     * @param y y
     * @param height stem height
     */
    public StemSymbol(int x, int y, int height) {
        super(x, y);
        mWidth = 4;
        mHeight = height;

        // The stem hangs down from y: its bounds run from y to y + height and are 4 pixels wide.
        mDrawable = new ShapeDrawable(new RectShape());
        int left = x;
        int right = x + mWidth;
        int top = y;
        int bottom = y + mHeight;
        setBounds(left, top, right, bottom);
    }
}
