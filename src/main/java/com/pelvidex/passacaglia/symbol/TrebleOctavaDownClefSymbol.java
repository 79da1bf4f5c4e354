/*
 * Treble clef with octava-down marking, 240 px tall, with its top 32 px above the y position.
 */
package com.pelvidex.passacaglia.symbol;

import com.pelvidex.passacaglia.R;

public class TrebleOctavaDownClefSymbol extends ClefSymbol {

    public TrebleOctavaDownClefSymbol(int x, int y) {
        super(x, y);
    }

    protected int getImageId() {
        return R.drawable.treble_octava_down;
    }

    public int getHeight() {
        return 240;
    }

    public int getTop() {
        return mYPos - 32;
    }

}
