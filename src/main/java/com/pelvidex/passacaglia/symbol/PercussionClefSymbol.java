/*
 * Draws a percussion clef image 64 pixels high, placed 32 pixels below the given y.
 */
package com.pelvidex.passacaglia.symbol;

import com.pelvidex.passacaglia.R;

public class PercussionClefSymbol extends ClefSymbol
{
	public PercussionClefSymbol(int xPos, int yPos)
	{
		super(xPos, yPos);
	}

	protected int getImageId()
	{
		return R.drawable.percussion_clef;
	}

	public int getHeight()
	{
		return 64;
	}

	@Override public int getTop()
	{
		int normalTop = mYPos + 32;
		// Shrinking moves the clef down by the height it loses, e.g. mSize 0.5 adds 32, giving
		// mYPos + 64.
		return normalTop + (int)((float)getHeight() * (1 - mSize));
	}
}
