/*
 * Draws a beam as a filled rectangle 12 pixels tall, with the width given by the caller, starting
 * at the given position.
 */
package com.pelvidex.passacaglia.symbol;

import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public class BeamSymbol extends Symbol
{

	public BeamSymbol(int xPos, int yPos, int width)
	{
		super(xPos, yPos);
		
		mWidth = width;
		mHeight = 12;
		mDrawable = new ShapeDrawable(new RectShape());
		mBounds = new Rect(xPos, yPos, xPos+width, yPos+mHeight);
		mDrawable.setBounds(mBounds);
	}
	
}
