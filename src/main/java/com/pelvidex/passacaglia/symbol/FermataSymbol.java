/*
 * Draws a fermata as a single 32-pixel-tall bitmap, decoded once into a static field and tied to a
 * fermata event.
 */
package com.pelvidex.passacaglia.symbol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.event.FermataEvent;

public class FermataSymbol extends NoteSymbol
{
	/**
	 * Set by the static block when the class loads, which needs ContextHolder to hold a context by
	 * then.
	 */
	private static Bitmap sBitmap = null;
	
	static
	{
		sBitmap = BitmapFactory.decodeResource(ContextHolder.getContext().getResources(), R.drawable.fermata);
	}
	
	public FermataSymbol(int xPos, int yPos, FermataEvent fermataEvent)
	{
		super(xPos,yPos);
		mEvent = fermataEvent;
		setImage();
	}
	
	@Override
	protected int getImageId()
	{
		return R.drawable.fermata;
	}
	
	@Override
	public int getHeight()
	{
		return 32;
	}
	
	@Override
	protected Bitmap getBitmap()
	{
		return sBitmap;
	}
	
}
