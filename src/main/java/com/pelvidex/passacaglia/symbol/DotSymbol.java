/*
 * Draws an 8 by 8 oval dot at the given position, with bounds, size and stored position all set to
 * match.
 */
package com.pelvidex.passacaglia.symbol;

import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class DotSymbol extends Symbol
{
	public DotSymbol(int xPos, int yPos)
	{
		ShapeDrawable dot = new ShapeDrawable(new OvalShape());
		// A y on a multiple of 32 drops by 16, so 64 becomes 80, and mYPos records the shifted
		// value.
		if (yPos % 32 == 0)
		{
			yPos += 16;
		}
		int dotLeft = xPos;
		int dotTop = yPos;
		int dotRight = dotLeft + 8;
		int dotBottom = dotTop + 8;
		dot.setBounds(dotLeft, dotTop, dotRight, dotBottom);
		mBounds = new Rect(dot.getBounds());
		mHeight = dotBottom - dotTop;
		mWidth = dotRight - dotLeft;
		mXPos = xPos;
		mYPos = yPos;
		mDrawable = dot;
	}
}
