/*
 * Layers a tuplet count image at half the given width. When the child duration is longer than a
 * quaver, left and right brackets go on either side of it. The whole symbol is raised 16 px and
 * carries the tuplet as its event.
 */
package com.pelvidex.passacaglia.symbol;

import com.pelvidex.passacaglia.event.Tuplet;
import com.pelvidex.passacaglia.time.TimeVal;

public class TupletBracketSymbol extends LayeredSymbol {

    public TupletBracketSymbol(int x, int y, int width, Tuplet tuplet, boolean up) {
        super(x, y - 16);

        TupletSymbol tupletSymbol = new TupletSymbol(width / 2, 0, tuplet.getTupletCount());

        if (tuplet.getChildDuration() > TimeVal.QUAVER.getDuration()) {
            createBrackets(tupletSymbol, width, up);
        }
        mDrawables.add(tupletSymbol.getDrawable());
        mEvent = tuplet;

        createSymbols();
    }

    private void createBrackets(TupletSymbol set, int width, boolean up) {
        TupletBracketLeftSymbol left = new TupletBracketLeftSymbol(0, 16, width / 2 - 16, up);
        // Example width 200: the number sits at x 100, the left bracket runs from 0 to 84, and the
        // right starts 16 past the number's right edge, also 84 long.
        TupletBracketRightSymbol right = new TupletBracketRightSymbol(0 + set.mXPos + set.mWidth + 16, 16, width / 2 - 16, up);

        mDrawables.add(left.getDrawable());
        mDrawables.add(right.getDrawable());
    }

}
