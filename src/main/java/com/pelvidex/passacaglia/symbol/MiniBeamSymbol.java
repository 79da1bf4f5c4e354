/*
 * Draws a fixed 24 by 12 filled rectangle with its top-left corner at the given absolute position
 * and copies the drawable's bounds into mBounds.
 */
package com.pelvidex.passacaglia.symbol;

import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public class MiniBeamSymbol extends Symbol
{
	public MiniBeamSymbol(int startX, int startY)
	{
		super(startX, startY);
		int length = 24;
		mWidth = length;
		mHeight = 12;
		ShapeDrawable line = new ShapeDrawable(new RectShape());
		line.setBounds(startX, startY, length + startX, mHeight + startY);
		mDrawable = line;
		mBounds = new Rect(mDrawable.getBounds());

	}
}
