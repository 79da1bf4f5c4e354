/*
 * Draws the digit 1, 2 or 3 as an image 28 pixels high, with the width following the image's
 * proportions; any other number maps to resource id -1.
 */
package com.pelvidex.passacaglia.symbol;

import com.pelvidex.passacaglia.R;

public class NumberSymbol extends ImageSymbol
{
	private int mNumber;

	public NumberSymbol(int xPos, int yPos, int number)
	{
		super(xPos, yPos);
		mNumber = number;
		setImage();
	}

	protected int getImageId()
	{
		switch (mNumber)
		{
			case 1:
				return R.drawable.one;
			case 2:
				return R.drawable.two;
			case 3:
				return R.drawable.three;
		}
		return -1;
	}

	public int getHeight()
	{
		return 28;
	}
}
