/*
 * Combines several child drawables, each positioned in local coordinates, into one LayerDrawable.
 * Subclasses fill mDrawables and then call createSymbols, which measures how far the children
 * extend, turns each child's position into layer insets and places the whole at mXPos and mYPos.
 */
package com.pelvidex.passacaglia.symbol;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import java.util.ArrayList;

public class LayeredSymbol extends Symbol
{
	protected ArrayList<Drawable> mDrawables = new ArrayList<>();

	public LayeredSymbol()
	{
	}

	public LayeredSymbol(int xPos, int yPos)
	{
		mXPos = xPos;
		mYPos = yPos;
	}

	public int getWidth()
	{
		return mWidth;
	}


	@Override public void setYPos(int yPos)
	{
		mYPos = yPos;
		setBounds();
	}

	protected void createSymbols()
	{
		// Width runs from local x 0 to the rightmost child edge, but height spans only from the
		// highest to the lowest child edge, so mYPos moves down by that top offset. E.g. dots with
		// tops 40 and 72, each 12 high, give a height of 44 and mYPos + 40.
		mWidth = getRightMostX();
		int highest = getHighestY();
		mHeight = getLowestY() - highest;
		mYPos += getHighestY();
		// An empty set, or one with no extent, leaves no drawable.
		if (mWidth == 0 || mHeight == 0)
		{
			mDrawable = null;
			return;
		}
		// The insets keep each child at its own position inside the combined box.
		mDrawable = new LayerDrawable(mDrawables.toArray(new Drawable[]{mDrawables.get(0)}));
		for (int n=0;n<mDrawables.size();n++)
		{
			Drawable drawable = mDrawables.get(n);
			Rect bounds = drawable.getBounds();
			((LayerDrawable)mDrawable).setLayerInset(n, bounds.left, bounds.top - highest,
				mWidth - bounds.right, mHeight - (bounds.bottom - highest));
		}
		setBounds();
	}

	protected void setBounds()
	{
		// Width and height are scaled by getSize() here, while mWidth and mHeight stay unscaled.
		mBounds = new Rect(mXPos, mYPos, mXPos + (int)(mWidth * getSize()),
			mYPos + (int)(mHeight * getSize()));
		mDrawable.setBounds(mBounds);
	}

	private int getRightMostX()
	{
		int rightmost = 0;
		for (Drawable d : mDrawables)
		{
			if (d.getBounds().right > rightmost)
			{
				rightmost = d.getBounds().right;
			}
		}
		return rightmost;
	}

	private int getLowestY()
	{
		int lowest = 0;
		for (Drawable d : mDrawables)
		{
			if (d.getBounds().bottom > lowest)
			{
				lowest = d.getBounds().bottom;
			}
		}
		return lowest;
	}

	private int getHighestY()
	{
		// Starts high so that the top of any child replaces it; an empty list yields 65535.
		int highest = 65535;
		for (Drawable d : mDrawables)
		{
			if (d.getBounds().top < highest)
			{
				highest = d.getBounds().top;
			}
		}
		return highest;
	}


}
