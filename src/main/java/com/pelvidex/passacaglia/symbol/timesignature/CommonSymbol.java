/*
 * Common-time signature glyph taken from R.drawable.common, which reports a top 32 pixels below
 * its y position and a height of 64.
 */
package com.pelvidex.passacaglia.symbol.timesignature;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.symbol.ImageSymbol;

public class CommonSymbol extends ImageSymbol
{
    public CommonSymbol(int xPos, int yPos)
    {
        super(xPos, yPos);
        setImage();
    }

    @Override
    protected int getImageId()
    {
        return R.drawable.common;
    }

    @Override
    public int getTop()
    {
        // Offsetting by 32 centres the 64-high glyph within the stave height the other signatures
        // use.
        return mYPos+32;
    }

    @Override
    public int getHeight()
    {
        return 64;
    }
}
