/*
 * Base drawable element of a score page: it holds a position, a size, a scale factor, an optional
 * event and a Drawable, and draws that drawable at a page offset. The position setters keep
 * mBounds in step through setYPos. Each draw records the on-screen rectangle in the symbol and
 * event position directories. Subclasses change placement by overriding getTop, getHeight and the
 * drawable they build.
 */
package com.pelvidex.passacaglia.symbol;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.pelvidex.passacaglia.event.Event;
import com.pelvidex.passacaglia.pagedirectory.EventPositionDirectory;
import com.pelvidex.passacaglia.pagedirectory.SymbolPositionDirectory;
import com.pelvidex.passacaglia.select.SelectManager;

import java.io.Serializable;

import lombok.Data;

/**
 * Lombok generates the getters and setters not written out below, plus equals, hashCode and
 * toString.
 */
@Data
public class Symbol implements Serializable {

    protected Drawable mDrawable = null;
    protected Rect mBounds = null;
    protected int mXPos = 0;
    protected int mYPos = 0;
    protected Event mEvent = null;
    protected int mHeight = 0;
    protected int mWidth = 0;
    protected float mSize = 1.0f;

    public Symbol() {

    }

    public Symbol(int xPos, int yPos) {
        mXPos = xPos;
        mYPos = yPos;

    }

    /**
     * X is set first because only setYPos rebuilds mBounds, and it reads the new x.
     */
    public void setPosition(int x, int y) {
        setXPos(x);
        setYPos(y);
    }

    /**
     * Rebuilds mBounds from getTop(), so a subclass top offset lands in the bounds; mDrawable must
     * be set first, since setBounds also sizes the drawable.
     */
    public void setYPos(int pos) {
        mYPos = pos;
        setBounds(mXPos, getTop(), mXPos + mWidth, getTop() + mHeight);
    }

    public void setXPos(int xpos) {
        mXPos = xpos;
    }

    public int getTop() {
        return mYPos;
    }

    public int getBottom() {
        return mYPos + mHeight;
    }

    public Event getSubEvent(int xpos, int ypos) {
        return mEvent;
    }

    /**
     * Returns null unless the event is selected; the shifted copy leaves mBounds untouched.
     */
    public Rect getSelectedBounds(int x, int y) {
        if (mEvent != null && SelectManager.getInstance().isSelected(mEvent)) {
            return shiftBounds(mBounds, x, y);
        }
        return null;
    }

    protected Rect shiftBounds(Rect bounds, int x, int y) {
        Rect newRect = new Rect(bounds);
        newRect.left += x;
        newRect.right += x;
        newRect.top += y;
        newRect.bottom += y;
        return newRect;
    }


    public void draw(Canvas canvas, int xOff, int yOff) {
        draw(canvas, xOff, yOff, 1.0f);
    }


    public void draw(Canvas canvas, int xOff, int yOff, float maxWidth) {
        draw(canvas, xOff, yOff, 1.0f, true);
    }

    public void draw(Canvas canvas, int xOff, int yOff, float maxWidth, boolean addEvents) {
        if (mDrawable == null) {
            return;
        }
        Rect rect = new Rect(mBounds);
        // Example: mXPos 100, maxWidth 1.0 and xOff 20 give left 120; with mWidth 24 and mSize 0.5
        // the right edge is 132.
        rect.left = (int)(mXPos * maxWidth) + xOff;

        rect.top = getTop();
        rect.top += yOff;

        rect.right = rect.left + ((int)(mWidth * mSize));
        rect.bottom = rect.top + ((int)(mHeight * mSize));
        mDrawable.setBounds(rect);

        mDrawable.draw(canvas);
        if (mEvent != null && addEvents) {
            // Entries hold the scaled, offset rectangle, and each draw call adds a new one.
            EventPositionDirectory.getInstance().addEntry(rect.left, rect.top, rect.width(), rect.height(), mEvent);
        }
        SymbolPositionDirectory.getInstance().addEntry(rect.left, rect.top, rect.width(), rect.height(), this);
    }

    public void setSize(float size) {
        mSize = size;
    }

    protected float getSize() {
        return mSize;
    }

    /**
     * Strict comparisons exclude the edges, so at x 10 with width 20 only x 11 to 29 hit; it calls
     * getHeight(), so subclass heights apply.
     */
    public boolean isInBounds(int x, int y) {
        return (x > getXPos() && x < getXPos() + getWidth() && y > getYPos() && y < getYPos() + getHeight());
    }

    protected void setBounds(int left, int top, int right, int bottom) {
        setBounds(new Rect(left, top, right, bottom));
    }

    protected void setBounds(Rect rect) {
        mBounds = rect;
        mDrawable.setBounds(rect);
    }

    public Rect getBoundsShifted() {
        return new Rect(mBounds.left + mXPos, mBounds.top + mYPos, mBounds.right + mXPos, mBounds.bottom + mYPos);
    }
}
