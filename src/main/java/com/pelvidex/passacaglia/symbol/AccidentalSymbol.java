/*
 * Draws an accidental as a bitmap whose drawable id comes from the wrapped event's accidental
 * type. Five accidental bitmaps are decoded once into a static map keyed by drawable id, and
 * getBitmap reads that map using getImageId. Height and top offset are chosen per accidental type,
 * so each glyph lines up with its note position.
 */
package com.pelvidex.passacaglia.symbol;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.accidental.AccidentalType;
import com.pelvidex.passacaglia.event.AccidentalEvent;

import java.util.HashMap;

public class AccidentalSymbol extends ImageSymbol
{
	private AccidentalEvent mAccidentalEvent;

	/**
	 * Filled by the static block when the class loads, which needs ContextHolder to hold a context
	 * by then; an id not among the five listed makes getBitmap return null.
	 */
	private static HashMap<Integer, Bitmap> sBitmapHashMap = new HashMap<Integer, Bitmap>();
	static
	{
		int[] res = 
		{
				R.drawable.double_flat,
				R.drawable.flat,
				R.drawable.natural,
				R.drawable.sharp,
				R.drawable.double_sharp
		};
		for (int id : res)
		{
			Context context = ContextHolder.getContext();
			Resources resources = context.getResources();
			Bitmap bitmap = BitmapFactory.decodeResource(resources, id);
			sBitmapHashMap.put(id, bitmap);
		}
	}


	public AccidentalSymbol(int xPos, int yPos, AccidentalEvent accidentalEvent)
	{
		super(xPos, yPos);

		mAccidentalEvent = accidentalEvent;
		mEvent = accidentalEvent;
		
		// getImageId, getHeight and getTop all read mAccidentalEvent, so it is assigned before
		// setImage.
		setImage();
	}

	@Override
	protected int getImageId()
	{
		return AccidentalType.getImage(mAccidentalEvent.getAccidentalType());
	}
	
	
	@Override
	public int getHeight()
	{
		int height;
		switch (mAccidentalEvent.getAccidentalType())
		{
			case DOUBLE_SHARP:
				height = 32;
				break;
			default:
				height = 88;
				break;
		}
		return height;
	}

	@Override
	public int getTop()
	{
		int top;
		switch (mAccidentalEvent.getAccidentalType())
		{
			case DOUBLE_SHARP:
				top = mYPos;
				break;
			case FLAT:
			case DOUBLE_FLAT:
				// For example, a flat at mYPos 100 starts at 52, while a sharp at the same
				// position starts at 72.
				top = mYPos - 48;
				break;
			default:
				top = mYPos - 28;
				break;
		}
		return top;
	}

	@Override
	protected Bitmap getBitmap()
	{
		return sBitmapHashMap.get(getImageId());
	}
}
