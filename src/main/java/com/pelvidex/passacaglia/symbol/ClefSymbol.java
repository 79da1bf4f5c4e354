/*
 * Base class for clef symbols: each subclass names a drawable id, and this class supplies the
 * bitmap from a static cache of eight clef images decoded when the class loads. The constructor
 * calls setImage once the base position is set.
 */
package com.pelvidex.passacaglia.symbol;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.R;

import java.util.HashMap;

public abstract class ClefSymbol extends ImageSymbol
{
	
	private static HashMap<Integer, Bitmap> sBitmapHashMap = new HashMap<Integer, Bitmap>();
	static
	{
		int[] res = 
		{
				R.drawable.treble_clef,
				R.drawable.treble_octava_down,
				R.drawable.treble_octava_up,
				R.drawable.bass_clef,
				R.drawable.alto_clef,
				R.drawable.tenor_clef,
				R.drawable.bass_clef_octava,
				R.drawable.percussion_clef,
		};
		for (int id : res)
		{
			Context context = ContextHolder.getContext();
			Resources resources = context.getResources();
			Bitmap bitmap = BitmapFactory.decodeResource(resources, id);
			sBitmapHashMap.put(id, bitmap);
		}
	}


	public ClefSymbol(int xPos, int yPos)
	{
		super(xPos, yPos);
		setImage();
	}

	@Override
	public int getTop()
	{
		// The top is the part of the height left over after scaling by mSize, truncated to int;
		// with mSize 0.75 and a height of 96, the top is 24.
		float scale = 1.0f - mSize;
		int top = (int)(getHeight() * scale);
		return top;
	}	
	
	@Override
	protected Bitmap getBitmap()
	{
		return sBitmapHashMap.get(getImageId());
	}
	
}
