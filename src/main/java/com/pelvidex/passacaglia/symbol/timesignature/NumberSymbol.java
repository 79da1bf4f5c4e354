/*
 * Single-digit image symbol for time signatures: the constructor stores the digit and then calls
 * setImage, which resolves the image through getImageId, so mNumber must be set before that call.
 */
package com.pelvidex.passacaglia.symbol.timesignature;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.symbol.ImageSymbol;

public class NumberSymbol extends ImageSymbol
{
    int mNumber;
    public NumberSymbol(int xPos, int yPos, int number)
    {
        super(xPos, yPos);
        mNumber = number;
        setImage();
    }

    @Override
    protected int getImageId()
    {
        // Each value from 0 to 9 maps to its own digit drawable.
        switch (mNumber)
        {
            case 0:
                return R.drawable.zero;
            case 1:
                return R.drawable.one;
            case 2:
                return R.drawable.two;
            case 3:
                return R.drawable.three;
            case 4:
                return R.drawable.four;
            case 5:
                return R.drawable.five;
            case 6:
                return R.drawable.six;
            case 7:
                return R.drawable.seven;
            case 8:
                return R.drawable.eight;
            case 9:
                return R.drawable.nine;
        }
        // Any other value, including negatives and numbers of two or more digits, falls through to
        // -1.
        return -1;
    }

    @Override
    public int getHeight()
    {
        return 64;
    }
}
