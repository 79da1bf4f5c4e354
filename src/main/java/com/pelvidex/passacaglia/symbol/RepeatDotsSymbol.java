/*
 * Draws two 12-pixel dots at local y 40 and 72, one above the other, combined into a layered
 * symbol.
 */
package com.pelvidex.passacaglia.symbol;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class RepeatDotsSymbol extends LayeredSymbol
{
	public RepeatDotsSymbol(int drawX, int drawY)
	{
		super(drawX, drawY);
		mHeight = 128;
		drawDots(drawX, drawY);
	}

	private void drawDots(int drawX, int drawY)
	{
		int topSpaceY = 40;
		int bottomSpaceY = 72;
		int startX = 0;
		mDrawables.add(getDot(startX, topSpaceY));
		mDrawables.add(getDot(startX, bottomSpaceY));

		// createSymbols then measures the dots, which gives a height of 44 and moves mYPos down by
		// 40.
		createSymbols();
	}

	private Drawable getDot(int startX, int startY)
	{
		ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
		drawable.setBounds(startX, startY, startX + 12, startY + 12);
		return drawable;
	}


}
