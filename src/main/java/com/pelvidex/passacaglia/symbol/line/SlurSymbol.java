/*
 * Draws a slur as a quadratic curve through three points given in page coordinates. The
 * constructor shifts those points so the top-left of their span becomes the origin and records
 * that offset as the position. It then maps the vertical span to a drawn height through a step
 * table and builds the drawable. Drawing recomputes bounds from the stored offset and can register
 * them with EventPositionDirectory.
 */
package com.pelvidex.passacaglia.symbol.line;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;

import com.pelvidex.passacaglia.event.linemarker.SlurMarkerEvent;
import com.pelvidex.passacaglia.pagedirectory.EventPositionDirectory;

import java.util.Map;
import java.util.TreeMap;

/**
 * Symbol class for a slur
 */
public class SlurSymbol extends LineSymbol {

    protected int mControlHeight;
    protected int mControlY;
    protected Point mStart;
    protected Point mMid;
    protected Point mEnd;
    protected boolean mUp;

    protected static final int SLUR_HEIGHT = 64;
    protected static final int SLUR_HEIGHT_CONTIGUOUS = SLUR_HEIGHT / 2;

    /* A map to associate control height and actual height */
    private static TreeMap<Integer, Integer> sRealHeightMap = new TreeMap<Integer, Integer>();

    static {
        // Keys are spans in pixels and values are drawn heights; floorEntry picks the largest key
        // not above the span, so spans 0 to 75 give 16, 76 to 175 give 64, and 176 or more give
        // 90.
        sRealHeightMap.put(0, SLUR_HEIGHT_CONTIGUOUS / 2);
        sRealHeightMap.put(SLUR_HEIGHT + 12, SLUR_HEIGHT);
        sRealHeightMap.put(176, 90);
        sRealHeightMap.put(341, 90);
    }

    /** Param constructor
     * @param event Event tied to this symbol
     * @param start start point
     * @param mid mid point
     * @param end end point
     * @param up Up or down?
     */
    public SlurSymbol(SlurMarkerEvent event, Point start, Point mid, Point end,
                      boolean up) {

        mEvent = event;
        mStart = start;
        mMid = mid;
        mEnd = end;
        mUp = up;

        // Order matters: both adjust steps rewrite the caller's Point objects in place into
        // offsets, and setLineDrawable then reads the final position, size and points.
        adjustYVals(start, mid, end);
        adjustXVals(start, mid, end);

        setLineDrawable();

    }

    private void adjustYVals(Point start, Point mid, Point end) {

        int high = getHighPoint(start, mid, end);
        int low = getLowPoint(start, mid, end);

        mYPos = high;

        start.y -= mYPos;
        mid.y -= mYPos;
        end.y -= mYPos;

        // For points at y 100, 180 and 120, mYPos is 100, the points become 0, 80 and 20, and the
        // span of 80 maps to a height of 64.
        mControlHeight = (low - high);
        mHeight = getRealHeight(mControlHeight);
    }

    @Override
    public Rect getBounds() {
        Rect rect = new Rect(mBounds);
        // Shifts the stored bounds down by the span minus the drawn height, which is 16 in the
        // example above.
        int adjust = mControlHeight - mHeight;
        rect.top = (rect.top + adjust);
        rect.bottom = (rect.bottom + adjust);
        return rect;
    }

    @Override
    public int getTop() {
        return mYPos + mControlHeight - mHeight;
    }

    private void adjustXVals(Point start, Point mid, Point end) {
        // The start point's x becomes the origin, and the width is the end point's offset from it.
        mXPos = start.x;

        start.x = 0;
        mid.x = mid.x - mXPos;
        end.x = end.x - mXPos;

        mWidth = end.x - start.x;

    }

    private int getHighPoint(Point start, Point mid, Point end) {
        int point = start.y < mid.y ? start.y : mid.y;
        point = point < end.y ? point : end.y;
        return point;
    }

    private int getLowPoint(Point start, Point mid, Point end) {
        int point = start.y > mid.y ? start.y : mid.y;
        point = point > end.y ? point : end.y;
        return point;
    }

    @Override
    public void draw(Canvas canvas, int xPos, int yPos, float scale, boolean addToDirectory) {

        if (mDrawable != null) {
            Rect bounds = new Rect(mBounds);
            // Only the x offset is multiplied by scale; the y offset is added unscaled, while
            // width and height are multiplied by mSize.
            bounds.left = (int) (mXPos * scale) + xPos;
            bounds.top = mYPos + yPos;
            bounds.right = bounds.left + (int) (mWidth * mSize);
            bounds.bottom = bounds.top + (int) (mHeight * mSize);
            mDrawable.setBounds(bounds);
            mDrawable.draw(canvas);
            // Bounds are registered only when an event is attached and the caller asks for it.
            if (mEvent != null && addToDirectory) {
                EventPositionDirectory.getInstance().addEntry(bounds.left, bounds.top,
                        bounds.width(), bounds.height(), mEvent);
            }
        }

    }

    @Override
    protected Drawable createDrawable() {

        Path path = getPath();

        PathShape shape = new PathShape(path, mWidth, mHeight);
        ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
        Paint paint = shapeDrawable.getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);

        return shapeDrawable;
    }

    private Path getPath() {

        Path path = new Path();

        path.moveTo(mStart.x, mStart.y);
        path.quadTo(mMid.x, mMid.y, mEnd.x, mEnd.y);

        // A second curve from the same start has its control point 6 lower, which gives the slur a
        // thicker middle.
        path.moveTo(mStart.x, mStart.y);
        int height = mUp ? mMid.y + 6 : mMid.y + 6;
        path.quadTo(mMid.x, height, mEnd.x, mEnd.y);

        return path;
    }

    private int getRealHeight(int height) {
        Map.Entry<Integer, Integer> entry = sRealHeightMap.floorEntry(height);
        return entry.getValue();
    }
}
