/*
 * Base class for symbols that have a duration. It stores the duration and its dot count from
 * TimeVal, and builds the dot drawables that follow the note head.
 */
package com.pelvidex.passacaglia.symbol;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import com.pelvidex.passacaglia.time.TimeVal;

import java.util.ArrayList;

public abstract class DurationSymbol extends LayeredSymbol
{
	protected int mDuration;
	protected int mDots;
	
	public DurationSymbol(int xPos, int yPos, int duration)
	{
		super(xPos, yPos);
		mDuration = duration;
		mDots = TimeVal.getNumDots(duration);
	}

	
	public int getDuration()
	{
		return mDuration;
	}
	
	protected ArrayList<Drawable> getDotDrawables(int startX, int startY)
	{
		ArrayList<Drawable> dotDrawables = new ArrayList<Drawable>();
		int numdots = TimeVal.getNumDots(mDuration);
		int offset = 0;
		// The offset grows by 8 for each dot, so dots sit side by side: three dots use offsets 0,
		// 8 and 16.
		for (int i=0; i<numdots; i++)
		{
			dotDrawables.add(getDot(offset, startX, startY));
			offset+=8;
		}
		return dotDrawables;
	}
	
	private Drawable getDot(int offset, int startX, int startY)
	{
		Drawable dot = new ShapeDrawable(new OvalShape());
		// As in DotSymbol, a y on a multiple of 32 moves down 16 before the 8-pixel box is placed.
		if (startY % 32 == 0)
		{
			startY += 16;
		}
		int dotLeft = dot.getIntrinsicWidth() + 8 + startX + offset;
		int dotTop = startY;
		int dotRight = dotLeft + 8;
		int dotBottom = dotTop + 8;
		dot.setBounds(dotLeft, dotTop, dotRight, dotBottom);
		return dot;
	}
}
