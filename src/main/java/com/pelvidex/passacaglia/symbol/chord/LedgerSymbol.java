package com.pelvidex.passacaglia.symbol.chord;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

import com.pelvidex.passacaglia.symbol.Symbol;

/**
 * Symbol representing a ledger line
 */
public class LedgerSymbol extends Symbol {


    /** Param constructor
     *  @param x x
     * @param y y
     * @param width width
     */
    public LedgerSymbol(int x, int y, int width) {
        super(x, y);

        // The bar spans width pixels to the right of x and is 4 pixels tall, the same as
        // getLineWidth.
        mDrawable = new ShapeDrawable(new RectShape());
        int left = x;
        int right = x + width;
        int top = y;
        int bottom = y + 4;
        mHeight = getLineWidth();
        mWidth = right - left;

        setBounds(left, top, right, bottom);
    }

    /**
     * Thickness of the ledger line in pixels, also used as the symbol height.
     */
    protected int getLineWidth() {
        return 4;
    }
}
