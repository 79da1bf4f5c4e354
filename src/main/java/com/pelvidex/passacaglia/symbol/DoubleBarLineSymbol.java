/*
 * Draws a double bar line as two 4-pixel-wide rectangles 8 pixels apart, held as layered drawables
 * and tied to a double bar line event.
 */
package com.pelvidex.passacaglia.symbol;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.BarLineEvent;
import com.pelvidex.passacaglia.heirarchy.BarLineType;

public class DoubleBarLineSymbol extends LayeredSymbol
{
	public DoubleBarLineSymbol(int xPos, int yPos, int height, EventAddress eventAddress)
	{
		super(xPos, yPos);
		
		mHeight = height;
		drawLines(xPos, yPos);
		createSymbols();
		mEvent = new BarLineEvent(eventAddress, BarLineType.DOUBLE);
	}
	
	/**
	 * Bounds are relative to the symbol: the first line covers 0 to 4 and the second 12 to 16,
	 * both spanning mHeight, so mHeight must be set before this runs.
	 */
	protected void drawLines(int xPos, int yPos)
	{
		int lineWidth = 4;
		int gap = 8;
		int left = 0;
		
		ShapeDrawable line = new ShapeDrawable(new RectShape());
		line.setBounds(left, 0, left + lineWidth, mHeight);
		left += lineWidth + gap;
		mDrawables.add(line);
		line = new ShapeDrawable(new RectShape());
		line.setBounds(left, 0, left + lineWidth, mHeight);
		mDrawables.add(line);
	}
}
