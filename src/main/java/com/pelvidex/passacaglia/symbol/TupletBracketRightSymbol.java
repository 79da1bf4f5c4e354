/*
 * Right half of a tuplet bracket, mirroring the left: a 4 px stroked tick at x mWidth and a
 * horizontal line along the top (up) or bottom edge, 16 px high, in a ShapeDrawable placed at the
 * symbol position.
 */
package com.pelvidex.passacaglia.symbol;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;

public class TupletBracketRightSymbol extends Symbol {

    public TupletBracketRightSymbol(int xPos, int yPos, int width, boolean up) {
        super(xPos, yPos);
        mWidth = width;
        mHeight = 16;

        // The paths read mWidth and mHeight, so they are built only after both are set.
        Path path = up ? getPathUp() : getPathDown();

        ShapeDrawable shapeDrawable = new ShapeDrawable(new PathShape(path, mWidth, mHeight));

        Paint paint = shapeDrawable.getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4.0f);
        paint.setAntiAlias(true);

        mDrawable = shapeDrawable;

        mDrawable.setBounds(mXPos, mYPos, mXPos + mWidth, mYPos + mHeight);
    }

    private Path getPathUp() {
        Path path = new Path();
        // Draws the tick on the right edge first, then the top line from 0 to mWidth.
        path.moveTo(mWidth, 0.0f);
        path.lineTo(mWidth,mHeight);
        path.moveTo(0.0f, 0.0f);
        path.lineTo(mWidth, 0.0f);
        return path;
    }

    private Path getPathDown() {
        Path path = new Path();
        path.moveTo(mWidth, 0.0f);
        path.lineTo(mWidth, mHeight);
        path.moveTo(0.0f, mHeight);
        path.lineTo(mWidth, mHeight);
        return path;
    }


}
