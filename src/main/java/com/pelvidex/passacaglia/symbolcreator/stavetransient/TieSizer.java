/*
 * Tie version of AdjacentSlurSizer. getSymbol looks up the pitched note at each non-null end
 * address and then hands over to the superclass. The overridden getStart and getEnd place each
 * endpoint next to that note's y in the chord, 16 above it when isUp and 16 below otherwise. If an
 * address is null, the note field keeps whatever an earlier call stored.
 */
package com.pelvidex.passacaglia.symbolcreator.stavetransient;

import android.graphics.Point;

import com.pelvidex.passacaglia.address.AddressDirectory;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.linemarker.SlurMarkerEvent;
import com.pelvidex.passacaglia.geography.RelativityX;
import com.pelvidex.passacaglia.pagedirectory.EventPositionDirectory;
import com.pelvidex.passacaglia.symbol.line.AdjacentSlurSymbol;

public class TieSizer extends AdjacentSlurSizer
{
    private PitchedNote mStartNote = null;
    private PitchedNote mEndNote = null;

    public TieSizer(EventPositionDirectory eventPositionDirectory)
    {
        super(eventPositionDirectory);
    }

    @Override public AdjacentSlurSymbol getSymbol(SlurMarkerEvent sme)
    {
        if (sme.getStart() != null) {
            mStartNote = AddressDirectory.getInstance().getPitchedNote(sme.getStart());
        }
        if (sme.getEnd() != null) {
            mEndNote = AddressDirectory.getInstance().getPitchedNote(sme.getEnd());
        }
        return super.getSymbol(sme);
    }

    @Override protected Point getEnd(EventAddress end, boolean isUp)
    {
        // The end x is 29 left of the end chord's right edge (-37 + 8), measured from the bars
        // start.
        int x = mGeography.getSegmentStart(end, RelativityX.BARS_START)
                + mEndGeography.getRightEdge() - 37 + 8;
        int y = mEndGeography.getYInChord(mEndNote) + (isUp ? -16 : 16);
        return new Point(x, y);
    }

    @Override protected Point getStart(EventAddress start, boolean isUp)
    {
        // The start x is 5 left of the start chord's right edge, so the tie begins near the note
        // it leaves.
        int x = mGeography.getSegmentStart(start, RelativityX.BARS_START)
                + mStartGeography.getRightEdge() - 5;
        int y = mStartGeography.getYInChord(mStartNote) + (isUp ? -16 : 16);
        return new Point(x, y);
    }

}
