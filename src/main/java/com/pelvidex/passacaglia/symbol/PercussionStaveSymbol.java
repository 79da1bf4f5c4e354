/*
 * Replaces the five stave lines with a single 4-pixel black line at y 64, where the middle line of
 * a five-line StaveSymbol sits.
 */
package com.pelvidex.passacaglia.symbol;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public class PercussionStaveSymbol extends StaveSymbol
{
	private static final int SPACE_HEIGHT = 32;

	public PercussionStaveSymbol(int drawX, int drawY, int width)
	{
		super(drawX, drawY, width);
	}

	protected void drawLines()
	{
		RectShape line = new RectShape();
		ShapeDrawable temp = new ShapeDrawable(line);

		temp.getPaint().setColor(Color.BLACK);
		mDrawables.add(temp);
		// Setting the bounds after the add still takes effect, because the list holds this same
		// object.
		temp.setBounds(0, SPACE_HEIGHT * 2, mWidth, (SPACE_HEIGHT * 2) + 4);
	}
}
