/*
 * Integer rectangle stored as a corner plus a size, convertible from an Android Rect, with overlap
 * tests and an ordering for use as a position-directory key. Lombok supplies the accessors and
 * equality over all four fields.
 */
package com.pelvidex.passacaglia.pagedirectory;

import android.graphics.Rect;

import java.beans.ConstructorProperties;

import lombok.Data;

@Data
public class ComparableRect implements Comparable<ComparableRect>
{
    private int mX;
    private int mY;
    private int mWidth;
    private int mHeight;

    @ConstructorProperties({"x", "y", "width", "height"})
    public ComparableRect(final int x, final int y, final int width, final int height)
    {
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
    }

    public ComparableRect(ComparableRect rect)
    {
        mX = rect.mX;
        mY = rect.mY;
        mWidth = rect.mWidth;
        mHeight = rect.mHeight;
    }

    /**
     * Converts edge form to size form: Rect(10, 20, 50, 30) gives x 10, y 20, width 40, height 10.
     */
    public ComparableRect(Rect rect)
    {
        mX = rect.left;
        mY = rect.top;
        mWidth = rect.right - rect.left;
        mHeight = rect.bottom - rect.top;
    }

    public ComparableRect(Rect rect, int xShift, int yShift)
    {
        this(rect);
        mX += xShift;
        mY += yShift;
    }

    public ComparableRect(ComparableRect rect, int xShift, int yShift)
    {
        this(rect);
        mX += xShift;
        mY += yShift;
    }

    public void shift(int x, int y)
    {
        mX += x;
        mY += y;
    }

    public int getRight()
    {
        return mX + mWidth;
    }

    public int getBottom()
    {
        return mY + mHeight;
    }

    /**
     * Uses Android's static Rect.intersects, so rectangles that only share an edge do not count as
     * overlapping.
     */
    public boolean intersects(ComparableRect rect)
    {
        Rect rect1 = new Rect(mX, mY, mX + mWidth, mY + mHeight);
        Rect rect2 = new Rect(rect.mX, rect.mY, rect.mX + rect.mWidth, rect.mY + rect.mHeight);

        return rect1.intersects(rect1, rect2);
    }

    /**
     * Open-interval overlap on x alone: spans 0-10 and 10-20 touch but do not intersect.
     */
    public boolean intersectsX(ComparableRect rect)
    {
        return ((rect.getX() < (mX + mWidth)) && (mX < (rect.getX() + rect.getWidth())));
    }

    public boolean intersectsY(ComparableRect rect)
    {
        return ((rect.getY() < (mY + mHeight)) && (mY < (rect.getY() + rect.getHeight())));
    }

    /**
     * Orders by x, then by y. Size is ignored, so two rectangles at the same corner compare as
     * equal even when their sizes differ.
     */
    @Override
    public int compareTo(ComparableRect another)
    {
        if (mX != another.mX)
        {
            return mX - another.mX;
        }
        else
        {
            return mY - another.mY;
        }
    }
}
