package com.pelvidex.passacaglia.symbol.line;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.pelvidex.passacaglia.event.linemarker.LineMarkerEvent;
import com.pelvidex.passacaglia.symbol.Symbol;

/**
 * Abstract class for drawing lines. Does not require a Drawable to be provided at construction.
 */
public abstract class LineSymbol extends Symbol {

    /**
     * This leaves position, size and drawable unset, so a subclass using it must set them and call
     * setLineDrawable itself.
     */
    public LineSymbol() {
    }

    /** Param constructor without Drawable
     * @param event Event tied to the symbol
     * @param x x
     * @param y y
     * @param width Width
     * @param height Height
     */
    public LineSymbol(LineMarkerEvent event, int x, int y, int width, int height) {
        super(x, y);
        mEvent = event;
        mWidth = width;
        mHeight = height;
        // Width and height must be set before this call, since the drawable and its bounds are
        // built from them.
        setLineDrawable();
    }

    protected void setLineDrawable() {

        // This is a subclass hook called from the base constructor. It can rely only on fields
        // assigned before this point, not on subclass field initializers.
        mDrawable = createDrawable();

        mBounds = new Rect(mXPos, mYPos, mXPos + mWidth, mYPos + mHeight);

        mDrawable.setBounds(mBounds);
    }

    @Override
    public void draw(Canvas canvas, int xPos, int yPos) {
        super.draw(canvas, xPos, yPos);
    }

    /**
     * The result is a rectangle of the given size, offset by extraXPos and extraYPos. For example,
     * 10,20 plus 5,0 at 30 by 8 gives 15,20 to 45,28.
     */
    protected Rect getDrawableBounds(int xPos, int yPos, int extraXPos, int extraYPos,
                                     int width, int height) {
        Rect bounds = new Rect();
        bounds.left = xPos + extraXPos;
        bounds.right = bounds.left + width;
        bounds.top = yPos + extraYPos;
        bounds.bottom = bounds.top + height;
        return bounds;
    }

    protected abstract Drawable createDrawable();


}
