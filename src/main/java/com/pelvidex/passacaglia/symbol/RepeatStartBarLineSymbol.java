/*
 * Draws a start-repeat bar line from an 8-pixel bar at x 0 and a 4-pixel line at x 16, both the
 * full given height, layered together and tied to a start-repeat event.
 */
package com.pelvidex.passacaglia.symbol;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.StartRepeatEvent;

public class RepeatStartBarLineSymbol extends LayeredSymbol
{
	public RepeatStartBarLineSymbol(int drawX, int drawY, int height, EventAddress eventAddress)
	{
		super(drawX, drawY);
		mHeight = height;
		drawLines();
		mEvent = new StartRepeatEvent(eventAddress);
	}

	private void drawLines()
	{
		int startX = 0;

		ShapeDrawable drawable = new ShapeDrawable(new RectShape());
        drawable.setBounds(startX, 0, startX + 8, mHeight);
        // This leaves an 8-pixel gap between the two bars.
        startX += 16;
        mDrawables.add(drawable);

		drawable = new ShapeDrawable(new RectShape());
		drawable.setBounds(startX, 0, startX + 4, mHeight);
		mDrawables.add(drawable);
        // This gives a width of 20, and since both tops are 0, mYPos does not move.
        createSymbols();
	}
}
