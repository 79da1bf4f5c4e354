/*
 * Groups the areas that open a bar: repeat dots, key signature, time signature and a fixed start
 * segment. The constructor reads the bar and its column to decide which of them are required.
 * getSymbolAreas hands them over in drawing order. When the bar is first on a stave, only the
 * repeat dots are drawn and counted in the width.
 */
package com.pelvidex.passacaglia.symbolarea.barstart;

import android.graphics.Canvas;

import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.symbolarea.StavePosition;
import com.pelvidex.passacaglia.symbolarea.SymbolArea;

import java.util.ArrayList;

public class BarStartSymbolArea extends SymbolArea
{
    private Bar mBar;

    private RepeatDotStartSymbolArea mRepeatDotStartSymbolArea;
    private KeySignatureStartSymbolArea mKeySignatureStartSymbolArea;
    private TimeSignatureStartSymbolArea mTimeSignatureStartSymbolArea;
    private StartSegmentArea mStartSegmentArea;

    public BarStartSymbolArea(Bar bar)
    {
        mBar = bar;

        mRepeatDotStartSymbolArea = new RepeatDotStartSymbolArea(bar.getBarColumn().isStartRepeat());

        mKeySignatureStartSymbolArea = new KeySignatureStartSymbolArea(bar.getKeySignature(),
                bar.getLastKeySignature(), bar.getClef(), bar.getBarColumn().isNewKeySignature());

        // The time signature is shown only when the column brings a new one and it isn't marked
        // hidden.
        mTimeSignatureStartSymbolArea = new TimeSignatureStartSymbolArea(bar.getTimeSignature(),
                bar.getBarColumn().isNewTimeSignature() && !bar.getBarColumn().isHiddenTimeSignature());

        mStartSegmentArea = new StartSegmentArea();

        mIdentifier = "BAR_START";
    }

    /**
     * Returns a new list on each call, always in the order repeat dots, key signature, time
     * signature, start segment.
     */
    public ArrayList<SymbolArea> getSymbolAreas()
    {
        ArrayList<SymbolArea> symbolAreas = new ArrayList<>();
        symbolAreas.add(mRepeatDotStartSymbolArea);
        symbolAreas.add(mKeySignatureStartSymbolArea);
        symbolAreas.add(mTimeSignatureStartSymbolArea);
        symbolAreas.add(mStartSegmentArea);
        return symbolAreas;
    }

    /**
     * A bar first on a stave counts only the repeat dots plus the 16-wide start segment, so repeat
     * dots 40 wide give 56. Any other bar uses the full mWidth.
     */
    public int getConditionalWidth(boolean firstOnStave)
    {
        return (!firstOnStave) ? mWidth : mRepeatDotStartSymbolArea.getWidth()
                + mStartSegmentArea.getWidth();
    }

    /**
     * First on a stave, only the repeat dots are drawn; otherwise the superclass draws the whole
     * area.
     */
    public void draw(Canvas canvas, int x, int y, StavePosition stavePosition)
    {
        if (stavePosition.mFirstOnStave)
        {
            mRepeatDotStartSymbolArea.draw(canvas, x, y, stavePosition);
        }
        else
        {
            super.draw(canvas, x, y, stavePosition);
        }
    }
}
