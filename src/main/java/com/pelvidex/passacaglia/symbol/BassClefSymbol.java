/*
 * Plain bass clef that supplies its drawable id and a fixed 96-pixel height, which ClefSymbol's
 * getTop scales.
 */
package com.pelvidex.passacaglia.symbol;

import com.pelvidex.passacaglia.R;

public class BassClefSymbol extends ClefSymbol
{
	public BassClefSymbol(int xPos, int yPos)
	{
		super(xPos, yPos);
	}
	
	@Override
	protected int getImageId()
	{
		return R.drawable.bass_clef;
	}
	
	
	@Override
	public int getHeight()
	{
		return 96;
	}
}
