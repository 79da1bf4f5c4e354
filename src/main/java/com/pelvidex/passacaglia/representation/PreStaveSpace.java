/*
 * Builds the symbols drawn at the start of each stave in one system and draws them. Each stave's
 * creators are padded to a shared width so the start of every stave lines up. The constructor
 * builds the symbols, so getWidth and draw can be called straight after it.
 */
package com.pelvidex.passacaglia.representation;

import android.graphics.Canvas;

import com.pelvidex.passacaglia.heirarchy.Stave;
import com.pelvidex.passacaglia.symbolcreator.stavetransient.PreStaveSymbolCreator;

import java.util.ArrayList;
import java.util.HashMap;

public class PreStaveSpace
{
	private boolean mFirst;
	private ArrayList<Stave> mStaves;
	private HashMap<Stave, PreStaveSymbolCreator> mSymbols;
	private int mWidth;
	
	public PreStaveSpace(boolean first, ArrayList<Stave> staves)
	{
		mFirst = first;
		mStaves= staves;
		createSymbols();
	}
	
	/**
	 * The second loop has to run after the first, because mWidth is the widest creator only once
	 * every stave has been measured. For example, widths 120 and 90 give mWidth 120, and both
	 * creators then get adjustRightSymbols(120).
	 */
	private void createSymbols()
	{
		mSymbols = new HashMap<Stave, PreStaveSymbolCreator>();
		mWidth = 0;
		HashMap<Stave, PreStaveSymbolCreator> preStaves = new HashMap<Stave, PreStaveSymbolCreator>();
		for (Stave stave : mStaves)
		{
			PreStaveSymbolCreator preCreator = stave.getPreStaveSymbolCreator();
			preCreator.createSymbols(mFirst);
			preStaves.put(stave, preCreator);
			mSymbols.put(stave, preCreator);
			if (preCreator.getWidth() > mWidth)
			{
				mWidth = preCreator.getWidth();
			}
		}
		for (Stave stave : mStaves)
		{
			preStaves.get(stave).adjustRightSymbols(mWidth);
		}
	}

	public int getWidth() {
		return mWidth;
	}
	
	/**
	 * Walks the system's stave spaces from top to bottom, adding each stave's height to y. A stave
	 * with no creator in mSymbols draws nothing but still moves y down.
	 */
	public void draw(Canvas canvas, int xOffset, int yOffset, SystemSpace space)
	{
		int y = yOffset;
		for (int i = 0; i < space.getStaveSpaces().size(); i++)
		{
			StaveSpace stave = space.getStaveSpaces().get(i);
			PreStaveSymbolCreator sym = mSymbols.get(stave.getStave());
			if (sym != null)
			{
				sym.draw(canvas, xOffset, y+stave.getHeightAboveStave(), stave);
			}
			y+=stave.getHeight();
		}
	}
}
