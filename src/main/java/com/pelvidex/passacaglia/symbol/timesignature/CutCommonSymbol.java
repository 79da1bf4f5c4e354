/*
 * Cut-common signature glyph taken from R.drawable.cut_common, which reports a top 16 pixels below
 * its y position and a height of 96.
 */
package com.pelvidex.passacaglia.symbol.timesignature;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.symbol.ImageSymbol;

public class CutCommonSymbol extends ImageSymbol
{
    public CutCommonSymbol(int xPos, int yPos)
    {
        super(xPos, yPos);
        setImage();
    }

    @Override
    protected int getImageId()
    {
        return R.drawable.cut_common;
    }

    @Override
    public int getTop()
    {
        // The 16 offset pairs with the 96 height, which is taller than the common glyph's 64.
        return mYPos+16;
    }

    @Override
    public int getHeight()
    {
        return 96;
    }
}
