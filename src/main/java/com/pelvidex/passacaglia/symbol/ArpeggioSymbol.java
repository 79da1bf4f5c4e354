/*
 * Builds an arpeggio line as a vertical stack of 32-pixel-wide tiles that all share one decoded
 * bitmap, tall enough to cover the requested height.
 */
package com.pelvidex.passacaglia.symbol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.event.Arpeggio;

public class ArpeggioSymbol extends LayeredSymbol
{
	private static Bitmap sArpeggioPart =
			BitmapFactory.decodeResource(ContextHolder.getContext().getResources(),
					R.drawable.arpeggio_part);
			
	public ArpeggioSymbol(Arpeggio arpeggio, int xPos, int yPos, int height)
	{
		createDrawables(height);
		mWidth = 32;
		mYPos = yPos;
		mXPos = xPos;
		mEvent = arpeggio;
		createSymbols();
	}
	
	private void createDrawables(int height)
	{
		// Tiles step by 32 and the last one may run past height: a height of 100 gives tiles at 0,
		// 32, 64 and 96, ending at 128.
		for (int y=0; y < height; y+=32)
		{
			Drawable part = new BitmapDrawable(ContextHolder.getContext().getResources(), sArpeggioPart);
			part.setBounds(0, y, 32, y+32);
			mDrawables.add(part);
		}
	}
}
