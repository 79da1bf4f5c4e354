package com.pelvidex.passacaglia.symbol;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public class StaveSymbol extends LayeredSymbol
{
	private static final int SPACE_HEIGHT = 32;

	public StaveSymbol(int drawX, int drawY, int width)
	{
		super(drawX, drawY);
		mWidth = width;
		drawLines();
		createSymbols();
	}

	protected void drawLines()
	{
		int totalLines = 5;

		RectShape line = new RectShape();

		for (int n = 0; n < totalLines; ++n)
		{
			ShapeDrawable temp = new ShapeDrawable(line);
			temp.getPaint().setColor(Color.BLACK);
			mDrawables.add(temp);
			// The tops fall at 0, 32, 64, 96 and 128, so the combined height is 132.
			temp.setBounds(0, n * SPACE_HEIGHT, mWidth, (n * SPACE_HEIGHT) + 4);
		}
	}
}
