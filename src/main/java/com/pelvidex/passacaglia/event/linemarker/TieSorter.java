/*
 * Holds the LineMarkerEventCache handed to its constructor in its single private field.
 */
package com.pelvidex.passacaglia.event.linemarker;

import com.pelvidex.passacaglia.address.LineMarkerEventCache;

public class TieSorter
{
    private LineMarkerEventCache mLineMarkerEventCache;

    public TieSorter(LineMarkerEventCache lineMarkerEventCache)
    {
        mLineMarkerEventCache = lineMarkerEventCache;
    }
}
