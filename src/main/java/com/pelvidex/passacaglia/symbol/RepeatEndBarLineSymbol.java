/*
 * Draws an end-repeat bar line by reusing the parent's lines shifted 24 pixels right, tagged with
 * an END_REPEAT bar line event.
 */
package com.pelvidex.passacaglia.symbol;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.BarLineEvent;
import com.pelvidex.passacaglia.heirarchy.BarLineType;

public class RepeatEndBarLineSymbol extends FinalBarLineSymbol
{
    public RepeatEndBarLineSymbol(int x, int y, int height, EventAddress eventAddress)
    {
        super(x, y, height, eventAddress);
        mEvent = new BarLineEvent(eventAddress, BarLineType.END_REPEAT);
    }

    protected void drawLines(int x, int y)
    {
        super.drawLines(x + 24, y);
        // Set after the parent draws so that this width replaces the one it stored.
        mWidth = 20;
    }
}
