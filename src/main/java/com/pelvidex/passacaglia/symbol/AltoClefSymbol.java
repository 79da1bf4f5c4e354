/*
 * Alto clef symbol that supplies only its drawable id, using ClefSymbol's cached bitmaps and top
 * calculation.
 */
package com.pelvidex.passacaglia.symbol;

import com.pelvidex.passacaglia.R;

public class AltoClefSymbol extends ClefSymbol
{
	public AltoClefSymbol(int xPos, int yPos)
	{
		super(xPos, yPos);
	}
	
	@Override
	protected int getImageId()
	{
		return R.drawable.alto_clef;
	}
}
