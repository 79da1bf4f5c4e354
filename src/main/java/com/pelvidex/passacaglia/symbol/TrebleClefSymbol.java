/*
 * Treble clef, 208 px tall, whose top sits 32 px above y at full size.
 */
package com.pelvidex.passacaglia.symbol;

import com.pelvidex.passacaglia.R;

public class TrebleClefSymbol extends ClefSymbol {

    public TrebleClefSymbol(int x, int y) {
        super(x, y);
    }

    protected int getImageId() {
        return R.drawable.treble_clef;
    }

    public int getHeight() {
        return 208;
    }

    public int getTop() {
        int top = mYPos - 32;
        // Example: y 100 and size 0.75 give 68 + 52 = 120.
        return top + (int)(getHeight() * (1 - mSize));
    }

}
