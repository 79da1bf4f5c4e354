/*
 * Draws a rest bitmap chosen from a duration, ignoring any dots. TimeVal.getName turns the
 * duration into a name, and that name picks the drawable id, the height and the top offset. Ten
 * rest bitmaps are decoded once into a static map that getBitmap reads with the chosen id. Static
 * helpers give other code the same id and height choices, plus a variant that has separate
 * drawables for minim through longa.
 */
package com.pelvidex.passacaglia.symbol;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.time.TimeVal;

import java.util.HashMap;

public class DotlessRestSymbol extends ImageSymbol
{
	private int mDuration;

	private static HashMap<Integer, Bitmap> sBitmapHashMap = new HashMap<Integer, Bitmap>();
	static
	{
		int[] res = 
		{
				R.drawable.semihemidemisemiquaver_rest,
				R.drawable.hemidemisemiquaver_rest,
				R.drawable.demisemiquaver_rest,
				R.drawable.semiquaver_rest,
				R.drawable.quaver_rest,
				R.drawable.crotchet_rest,
				R.drawable.minim_rest,
				R.drawable.semibreve_rest,
				R.drawable.breve_rest,
				R.drawable.longa_rest
		};
		for (int id : res)
		{
			Context context = ContextHolder.getContext();
			Resources resources = context.getResources();
			Bitmap bitmap = BitmapFactory.decodeResource(resources, id);
			sBitmapHashMap.put(id, bitmap);
		}
	}

	public DotlessRestSymbol(int xPos, int yPos, int duration)
	{
		super(xPos, yPos);
		mDuration = duration;
		setImage();
	}


	@Override
	public int getTop()
	{
		// The top is a fixed value and is not added to mYPos: 16 for a crotchet, 52 for a minim
		// and 32 for every other name.
		int top;
		switch (TimeVal.getName(mDuration))
		{
			case CROTCHET:
				top = 16;
				break;
			case MINIM:
				top = 52;
				break;
			default:
				top = 32;
				break;
		}
		return top;
	}


	@Override
	public int getHeight()
	{
		return getHeightForDuration(mDuration);
	}

	public static int getHeightForDuration(int duration)
	{
		// Minim and semibreve share 16, breve gets 32 and crotchet 80; every other name, including
		// longa and the quavers, gets 64.
		int height;
		switch (TimeVal.getName(duration))
		{
			case CROTCHET:
				height = 80;
				break;
			case MINIM:
			case SEMIBREVE:
				height = 16;
				break;
			case BREVE:
				height = 32;
				break;
			default:
				height = 64;
				break;
		}
		return height;
	}

	@Override
	public void setYPos(int yPos)
	{
		// Keeps the current bounds height and moves the rectangle so its top equals the new y
		// position.
		super.setYPos(yPos);
		int height = mBounds.height();
		mBounds.top = yPos;
		mBounds.bottom = yPos+height;
		mDrawable.setBounds(mBounds);
	}

	@Override
	protected int getImageId()
	{
		return getImageForRest(mDuration);
	}

	public static int getImageForRest(int duration)
	{
		// A duration whose name matches none of the cases gets -1, and minim shares the semibreve
		// drawable.
		int id = R.drawable.semibreve_rest;
		switch (TimeVal.getName(duration))
		{
			case CROTCHET:
				id = R.drawable.crotchet_rest;
				break;
			case MINIM:
			case SEMIBREVE:
				id = R.drawable.semibreve_rest;
				break;
			case BREVE:
				id = R.drawable.breve_rest;
				break;
			case SEMIHEMIDEMISEMIQUAVER:
				id = R.drawable.semihemidemisemiquaver_rest;
				break;
			case HEMIDEMISEMIQUAVER:
				id = R.drawable.hemidemisemiquaver_rest;
				break;
			case DEMISEMIQUAVER:
				id = R.drawable.demisemiquaver_rest;
				break;
			case SEMIQUAVER:
				id = R.drawable.semiquaver_rest;
				break;
			case QUAVER:
				id = R.drawable.quaver_rest;
				break;
			case LONGA:
				id = R.drawable.longa_rest;
				break;
			default:
				id = -1;
				break;
		}
		return id;
	}

	public static int getImageForRestStandalone(int duration)
	{
		int id;
		// Only minim, semibreve, breve and longa get their own drawables here; every other
		// duration falls back to getImageForRest.
		switch (TimeVal.getName(duration))
		{
			case MINIM:
				id = R.drawable.minim_rest_line;
				break;
			case SEMIBREVE:
				id = R.drawable.semibreve_rest_line;
				break;
			case BREVE:
				id = R.drawable.breve_rest_line;
				break;
			case LONGA:
				id = R.drawable.longa_rest_line;
				break;
			default:
				id = getImageForRest(duration);
				break;
		}
		return id;
	}

	@Override
	protected Bitmap getBitmap()
	{
		return sBitmapHashMap.get(getImageId());
	}

}
