/*
 * Bass clef with an octava mark, with a fixed 128-pixel height that ClefSymbol's getTop also
 * scales.
 */
package com.pelvidex.passacaglia.symbol;

import com.pelvidex.passacaglia.R;

public class BassClefOctavaSymbol extends ClefSymbol
{
	public BassClefOctavaSymbol(int xPos, int yPos)
	{
		super(xPos, yPos);
	}

	@Override
	protected int getImageId()
	{
		return R.drawable.bass_clef_octava;
	}
	
	
	@Override
	public int getHeight()
	{
		return 128;
	}
}
