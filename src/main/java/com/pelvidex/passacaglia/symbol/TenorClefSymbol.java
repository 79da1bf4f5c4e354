/*
 * Clef symbol drawn from its resource image, with its top raised 32 px above the y position.
 */
package com.pelvidex.passacaglia.symbol;

import com.pelvidex.passacaglia.R;

public class TenorClefSymbol extends ClefSymbol {

    public TenorClefSymbol(int x, int y) {
        super(x, y);
    }

    protected int getImageId() {
        return R.drawable.alto_clef;
    }

    public int getTop() {
        return mYPos - 32;
    }

}
