/*
 * Draws an articulation mark from a bitmap chosen by articulation type and by whether the mark
 * sits above the note. Seven bitmaps, with separate up and down versions for marcato and spiccato,
 * are decoded once into a static map that getBitmap reads through getImageId.
 */
package com.pelvidex.passacaglia.symbol;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.event.Articulation;
import com.pelvidex.passacaglia.event.ArticulationType;

import java.util.HashMap;

public class ArticulationSymbol extends ImageSymbol
{
	private Articulation mArticulation;
	/**
	 * Passed with the type to ArticulationType.getImage, so placement above or below can select a
	 * different drawable.
	 */
	private boolean mAbove;
	
	private static HashMap<Integer, Bitmap> sBitmapHashMap = new HashMap<Integer, Bitmap>();
	static
	{
		int[] res = 
		{
				R.drawable.accent,
				R.drawable.tenuto,
				R.drawable.staccato,
				R.drawable.marcato_up,
				R.drawable.marcato_down,
				R.drawable.spiccato_up,
				R.drawable.spiccato_down,
		};
		for (int id : res)
		{
			Context context = ContextHolder.getContext();
			Resources resources = context.getResources();
			Bitmap bitmap = BitmapFactory.decodeResource(resources, id);
			sBitmapHashMap.put(id, bitmap);
		}
	}

	public ArticulationSymbol(int xPos, int yPos, Articulation articulation, boolean above)
	{
		super(xPos, yPos);

		mArticulation = articulation;
		mEvent = articulation;
		mAbove = above;
		// setImage runs last because getImageId reads both mArticulation and mAbove.
		setImage();
	}

	@Override
	protected int getImageId()
	{
		return ArticulationType.getImage(mArticulation.getArticulationType(), mAbove);
	}

	@Override
	public int getHeight()
	{
		int height;
		switch (mArticulation.getArticulationType())
		{
			case STACCATO:
				height = 12;
				break;
			case TENUTO:
				height = 8;
				break;
			case ACCENT:
				height = 24;
				break;
			case MARCATO:
			case SPICCATO:
				height = 28;
				break;
			// Any type not listed above gets a height of zero.
			default:
				height = 0;
				break;
		}
		return height;
	}
	
	@Override
	public void setXPos(int xPos)
	{
		// Moves the symbol sideways while keeping the current width and vertical bounds, then
		// passes the new rectangle to the drawable.
		mXPos = xPos;
		mBounds.left = mXPos;
		mBounds.right = mXPos + mWidth;
		mDrawable.setBounds(mBounds);		
	}
	
	@Override
	protected Bitmap getBitmap()
	{
		return sBitmapHashMap.get(getImageId());
	}
}
