/*
 * Shows the octave image resource as a symbol whose reported height is always 40, the same height
 * the octave line uses.
 */
package com.pelvidex.passacaglia.symbol.line;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.symbol.ImageSymbol;

/**
 * Symbol class to represent an "8"
 */
public class OctaveSymbol extends ImageSymbol {

    public OctaveSymbol(int xPos, int yPos) {
        super(xPos, yPos);
        setImage();
    }

    @Override
    protected int getImageId() {
        return R.drawable.octave;
    }

    @Override
    public int getHeight() {
        return 40;
    }
}
