/*
 * Base for symbols drawn from a single bitmap resource: a subclass supplies the resource id
 * through getImageId and calls setImage, usually at the end of its constructor. setImage decodes
 * the bitmap, sets the height from getHeight with the width following the bitmap's aspect ratio,
 * scales both by getSize, and then setBounds places the drawable at getLeft and getTop. Subclasses
 * change the size or placement by overriding getHeight, getTop or getBitmap.
 */
package com.pelvidex.passacaglia.symbol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.pelvidex.passacaglia.ContextHolder;

public abstract class ImageSymbol extends Symbol
{
	boolean mFixedProportion = false;

	public ImageSymbol(int xPos, int yPos)
	{
		super(xPos, yPos);
	}

	protected float getSize()
	{
		return 1.0f;
	}

	public void setSize(float size)
	{
		mSize = size;
		// setImage is rerun so the size-dependent height, width and bounds are recomputed.
		setImage();
	}


	public int getHeight()
	{
		return 128;
	}

	@Override public int getTop()
	{
		return mYPos;
	}

	protected int getLeft()
	{
		return mXPos;
	}

	protected abstract int getImageId();

	public int getWidth()
	{
		return mWidth;
	}

	protected Bitmap getBitmap()
	{
		return BitmapFactory.decodeResource(ContextHolder.getContext().getResources(), getImageId());
	}

	protected void setImage()
	{
		Bitmap bitmap = getBitmap();
		BitmapDrawable symbol =
			new BitmapDrawable(ContextHolder.getContext().getResources(), bitmap);

		symbol.getPaint().setAntiAlias(true);
		if (mFixedProportion)
		{
			mHeight = getHeight();
			mWidth = getWidth();
		}
		else
		{
			// E.g. a 64x128 bitmap with the default height of 128 gives a ratio of 0.5 and a width
			// of 64.
			float ratio = (float)bitmap.getWidth() / (float)bitmap.getHeight();
			mHeight = getHeight();
			mWidth = (int) (mHeight * ratio);
		}
		mXPos = getLeft();
		mHeight *= getSize();
		mWidth *= getSize();
		mDrawable = symbol;
		setBounds();
	}

	public void setPosition(int xPos, int yPos)
	{
		setXPos(xPos);
		setYPos(yPos);
		setBounds();
	}

	protected void setBounds()
	{
		// The bounds come from the current position and the already scaled size, so this relies on
		// setImage having set mDrawable first.
		mBounds = new Rect(mXPos, getTop(), mXPos + mWidth, getTop() + mHeight);
		mDrawable.setBounds(mBounds);
	}
}
