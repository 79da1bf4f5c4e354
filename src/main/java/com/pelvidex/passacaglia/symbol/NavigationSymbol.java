/*
 * Shows a navigation mark such as a coda or segno as an image symbol whose resource id and height
 * come from the navigation's type. The five bitmaps are decoded once, when the class loads, into a
 * static map keyed by resource id. getBitmap reads from that map instead of decoding again on
 * every setImage.
 */
package com.pelvidex.passacaglia.symbol;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.event.Navigation;

import java.util.HashMap;

public class NavigationSymbol extends ImageSymbol
{
	private Navigation mNavigation;
	private static HashMap<Integer, Bitmap> sBitmapHashMap;

	/**
	 * Runs when the class is first used, so ContextHolder must already hold a context at that
	 * point.
	 */
	static
	{
		sBitmapHashMap = new HashMap<>();

		int[] bitmaps = {R.drawable.coda, R.drawable.da_capo, R.drawable.dal_segno,
			R.drawable.segno, R.drawable.fine};

		for (int id : bitmaps)
		{
			Context context = ContextHolder.getContext();
			Resources r = context.getResources();
			Bitmap bm = BitmapFactory.decodeResource(r, id);
			sBitmapHashMap.put(id, bm);
		}

	}

	public NavigationSymbol(int xPos, int yPos, Navigation navigation)
	{
		super(xPos, yPos);
		mNavigation = navigation;
		mEvent = navigation;
		setImage();
	}

	protected int getImageId()
	{
		return mNavigation.getNavigationType().getImage();
	}

	public int getHeight()
	{
		return mNavigation.getNavigationType().getHeight();
	}

	@Override protected Bitmap getBitmap()
	{
		// An id that is not one of the five decoded ones gives null.
		return sBitmapHashMap.get(getImageId());
	}
}
