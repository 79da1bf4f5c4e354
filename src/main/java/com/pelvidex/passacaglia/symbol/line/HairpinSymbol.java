package com.pelvidex.passacaglia.symbol.line;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;

import com.pelvidex.passacaglia.event.linemarker.LineMarkerEvent;

/**
 * Abstract class for hairpin (i.e. crescendo/diminuendo) symbols
 */
abstract public class HairpinSymbol extends LineSymbol {

    /**
     * Param constructor
     *  @param event Event tied to this symbol
     * @param x x
     * @param y y
     * @param width width
     */

    public HairpinSymbol(LineMarkerEvent event, int x, int y, int width) {
        // Every hairpin is 32 pixels tall.
        super(event, x, y, width, 32);
    }

    @Override
    protected Drawable createDrawable() {

        // The standard size matches the bounds set by setLineDrawable, so path coordinates map one
        // to one onto the symbol.
        PathShape path = new PathShape(getPath(), mWidth, 32);
        ShapeDrawable shapeDrawable = new ShapeDrawable(path);
        Paint paint = shapeDrawable.getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);

        paint.setAntiAlias(true);

        return shapeDrawable;
    }

    /**
     * Paths must stay within 0 to mWidth horizontally and 0 to mHeight vertically.
     */
    abstract protected Path getPath();

}
