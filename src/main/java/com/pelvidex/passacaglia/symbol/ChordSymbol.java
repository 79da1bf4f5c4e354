/*
 * Text symbol for a chord symbol event, reported as 80 pixels tall.
 */
package com.pelvidex.passacaglia.symbol;

import android.graphics.Paint;

import com.pelvidex.passacaglia.event.ChordSymbolEvent;

public class ChordSymbol extends TextSymbol
{

	public ChordSymbol(int xPos, int yPos, ChordSymbolEvent chordSymbolEvent)
	{
		super(xPos, yPos, chordSymbolEvent);
	}

	/**
	 * Left empty, so no typeface is applied to the paint here.
	 */
	@Override
	protected void setTypeFace(Paint paint)
	{
	}
	
	
	@Override
	public int getHeight()
	{
		return 80;
	}
}
