/*
 * Shows an ornament mark as an image 48 pixels high, with the resource id taken from the
 * ornament's type. The four ornament bitmaps are decoded once, when the class loads, into a static
 * map keyed by resource id. getBitmap reads from that map instead of decoding for each symbol.
 */
package com.pelvidex.passacaglia.symbol;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.event.Ornament;
import com.pelvidex.passacaglia.event.OrnamentType;

import java.util.HashMap;

public class OrnamentSymbol extends ImageSymbol
{
	private Ornament mOrnament;
	private static HashMap<Integer, Bitmap> sBitmapHashMap;

	/**
	 * Needs ContextHolder to hold a context before the class is first used.
	 */
	static
	{
		sBitmapHashMap = new HashMap<>();

		int[] bitmaps = {R.drawable.mordent, R.drawable.lower_mordent, R.drawable.trill,
			R.drawable.turn};

		for (int id : bitmaps)
		{
			Context context = ContextHolder.getContext();
			Resources r = context.getResources();
			Bitmap bm = BitmapFactory.decodeResource(r, id);
			sBitmapHashMap.put(id, bm);
		}

	}

	public OrnamentSymbol(int xPos, int yPos, Ornament ornament)
	{
		super(xPos, yPos);
		mOrnament = ornament;
		mEvent = ornament;
		setImage();
	}

	protected int getImageId()
	{
		return OrnamentType.getImage(mOrnament.getOrnamentType());
	}

	public int getHeight()
	{
		return 48;
	}

	@Override protected Bitmap getBitmap()
	{
		// An id outside the four cached ones gives null.
		return sBitmapHashMap.get(getImageId());
	}
}
