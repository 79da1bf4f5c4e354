/*
 * Draws one 4-pixel-wide filled rectangle that spans the given height, and ties it to a normal bar
 * line event when one is given.
 */
package com.pelvidex.passacaglia.symbol;

import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.BarLineEvent;
import com.pelvidex.passacaglia.heirarchy.BarLineType;

public class BarLineSymbol extends Symbol
{
	
	public BarLineSymbol(int xPos, int yPos, int height, EventAddress eventAddress)
	{
		super(xPos, yPos);
		
		mWidth = 4;
		mHeight = height;
		ShapeDrawable line = new ShapeDrawable(new RectShape());
		line.setBounds(xPos, yPos, xPos + mWidth, yPos + mHeight);

		mDrawable = line;
		// A copy of the drawable's bounds, so later edits to mBounds do not move the drawable
		// until it is set again.
		mBounds = new Rect(mDrawable.getBounds());
		// With a null address, the symbol carries no event.
		if (eventAddress != null)
		{
			mEvent = new BarLineEvent(eventAddress, BarLineType.NORMAL);
		}
	}
	
	protected int getLineWidth()
	{
		return 4;
	}
}
