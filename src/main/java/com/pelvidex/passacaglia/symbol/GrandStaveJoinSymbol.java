/*
 * Draws the grand stave bitmap, decoded once into a static field. It reports a fixed 16-pixel
 * width and stores whatever height it is given.
 */
package com.pelvidex.passacaglia.symbol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.R;

public class GrandStaveJoinSymbol extends NoteSymbol
{
	private static Bitmap sBitmap = null;
	
	static
	{
		sBitmap = BitmapFactory.decodeResource(ContextHolder.getContext().getResources(), R.drawable.grand_stave);
	}
	
	public GrandStaveJoinSymbol(int xPos, int yPos)
	{
		super(xPos,yPos);
		mFixedProportion = true;
		setImage();
	}
	
	@Override
	protected int getImageId()
	{
		return R.drawable.grand_stave;
	}
	
	@Override
	public int getWidth()
	{
		return 16;
	}
	
	@Override
	public void setHeight(int height)
	{
		// Only stores the height; the bounds and the drawable are left as they are.
		mHeight = height;
	}
	
	@Override
	protected Bitmap getBitmap()
	{
		return sBitmap;
	}
}
