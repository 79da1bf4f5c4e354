/*
 * An empty area that always reports a fixed width of 16.
 */
package com.pelvidex.passacaglia.symbolarea.barstart;

import com.pelvidex.passacaglia.symbolarea.SymbolArea;

public class StartSegmentArea extends SymbolArea
{
    public StartSegmentArea()
    {
        mIdentifier = "START_SEGMENT";
    }

    @Override
    public int getWidth()
    {
        return 16;
    }

}
