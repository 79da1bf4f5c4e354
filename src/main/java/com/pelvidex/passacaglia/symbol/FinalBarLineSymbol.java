/*
 * Draws a final bar line as a thin rectangle and a thick rectangle, 20 pixels wide in total, tied
 * to a final bar line event.
 */
package com.pelvidex.passacaglia.symbol;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.BarLineEvent;
import com.pelvidex.passacaglia.heirarchy.BarLineType;

public class FinalBarLineSymbol extends LayeredSymbol
{
	public FinalBarLineSymbol(int xPos, int yPos, int height, EventAddress eventAddress)
	{
		super(xPos, yPos);
		
		mHeight = height;
		drawLines(xPos, yPos);
		createSymbols();
		mEvent = new BarLineEvent(eventAddress, BarLineType.FINAL);
	}
	
	/**
	 * The thin line covers 0 to 4, the gap runs to 12, and the 8-pixel thick line ends at 20,
	 * which matches mWidth.
	 */
	protected void drawLines(int xPos, int yPos)
	{
		mWidth = 20;
		int lineWidth = 4;
		int gap = 8;
		int left = 0;
		
		ShapeDrawable line = new ShapeDrawable(new RectShape());
		line.setBounds(left, 0, left + lineWidth, mHeight);
		left += lineWidth + gap;
		mDrawables.add(line);
		line = new ShapeDrawable(new RectShape());
		line.setBounds(left, 0, left + 8, mHeight);
		mDrawables.add(line);
	}
}
