/*
 * Treble clef with octava-up marking, 240 px tall, with its top 64 px above y, 32 px higher than
 * the octava-down clef.
 */
package com.pelvidex.passacaglia.symbol;

import com.pelvidex.passacaglia.R;

public class TrebleOctavaUpClefSymbol extends ClefSymbol {

    public TrebleOctavaUpClefSymbol(int x, int y) {
        super(x, y);
    }

    protected int getImageId() {
        return R.drawable.treble_octava_up;
    }

    public int getHeight() {
        return 240;
    }

    public int getTop() {
        return mYPos - 64;
    }

}
