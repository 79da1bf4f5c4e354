/*
 * Shows the pedal image resource as a symbol whose reported height is always 40, the same height
 * the pedal line uses.
 */
package com.pelvidex.passacaglia.symbol.line;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.symbol.ImageSymbol;

/**
 * Symbol class to represent a pedal "P"
 */
public class PedalMarkSymbol extends ImageSymbol {

    public PedalMarkSymbol(int xPos, int yPos) {
        super(xPos, yPos);
        setImage();
    }

    @Override
    protected int getImageId() {
        return R.drawable.pedal;
    }

    @Override
    public int getHeight() {
        return 40;
    }
}
