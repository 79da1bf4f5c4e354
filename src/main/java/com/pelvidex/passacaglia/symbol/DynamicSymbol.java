/*
 * Draws a dynamic marking from a bitmap whose id, height and top offset all come from DynamicType
 * for the wrapped event's type. The bitmaps are decoded once into a static map keyed by drawable
 * id, which getBitmap reads with getImageId.
 */
package com.pelvidex.passacaglia.symbol;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.event.Dynamic;
import com.pelvidex.passacaglia.event.DynamicType;

import java.util.HashMap;

public class DynamicSymbol extends ImageSymbol
{
	private Dynamic mDynamic;
	
	/**
	 * An id listed twice is decoded twice, and the second put replaces the first entry under the
	 * same key.
	 */
	private static HashMap<Integer, Bitmap> sBitmapHashMap = new HashMap<Integer, Bitmap>();
	static
	{
		int[] res = 
		{
				R.drawable.piano,
				R.drawable.mezzo_piano,
				R.drawable.piano,
				R.drawable.pianissimo,
				R.drawable.pianissimo_molto,
				R.drawable.forte,
				R.drawable.mezzo_forte,
				R.drawable.fortissimo,
				R.drawable.fortissimo_molto,
				R.drawable.sforzando,
				R.drawable.sforzando_nozed,
				R.drawable.fortepiano,
		};
		for (int id : res)
		{
			Context context = ContextHolder.getContext();
			Resources resources = context.getResources();
			Bitmap bitmap = BitmapFactory.decodeResource(resources, id);
			sBitmapHashMap.put(id, bitmap);
		}
	}

	public DynamicSymbol(int xPos, int yPos, Dynamic dynamic)
	{
		super(xPos, yPos);

		// getImageId, getHeight and getTop all read mDynamic, so it is set before setImage.
		mDynamic = dynamic;
		mEvent = dynamic;
		setImage();
	}

	@Override
	protected int getImageId()
	{
		return DynamicType.getImage(mDynamic.getDynamicType());
	}
	
	
	@Override
	public int getHeight()
	{
		return DynamicType.getHeight(mDynamic.getDynamicType());
	}

	@Override
	public int getTop()
	{
		// The type's offset is added to mYPos, so the top moves along with the symbol.
		return mYPos + DynamicType.getTop(mDynamic.getDynamicType());
	}
	
	
	@Override
	protected Bitmap getBitmap()
	{
		return sBitmapHashMap.get(getImageId());
	}
}
