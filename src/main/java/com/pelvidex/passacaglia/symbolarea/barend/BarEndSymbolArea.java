package com.pelvidex.passacaglia.symbolarea.barend;

import android.graphics.Canvas;

import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.symbolarea.StavePosition;
import com.pelvidex.passacaglia.symbolarea.SymbolArea;

import java.util.ArrayList;

/**
 * The end area of a bar. Consists of a sequence of possible symbol areas.
 */
public class BarEndSymbolArea extends SymbolArea
{
    private Bar mBar;
    private ClefEndSymbolArea mClefEndSymbolArea;
    private DoubleBarEndSymbolArea mDoubleBarEndSymbolArea;
    private KeySignatureEndSymbolArea mKeySignatureEndSymbolArea;
    private TimeSignatureEndSymbolArea mTimeSignatureEndSymbolArea;

    private RepeatDotEndSymbolArea mRepeatDotEndSymbolArea;
    private BarLineSymbolArea mBarLineSymbolArea;

    /**
     * The double bar is required before a time or key change. The time signature flag comes from
     * the bar column, not the bar.
     */
    public BarEndSymbolArea(Bar bar)
    {
        mBar = bar;
        mClefEndSymbolArea = new ClefEndSymbolArea(bar.getNextClef(), bar.isPreClef());
        mDoubleBarEndSymbolArea = new DoubleBarEndSymbolArea(
                bar.isPreTimeSignature() || bar.isPreKeySignature());
        mKeySignatureEndSymbolArea =
                new KeySignatureEndSymbolArea(bar.getNextKeySignature(), bar.getKeySignature(),
                                              bar.getClef());
        mTimeSignatureEndSymbolArea =
                new TimeSignatureEndSymbolArea(bar.getNextTimeSignature(), bar.getBarColumn().isPreTimeSignature());
        mRepeatDotEndSymbolArea = new RepeatDotEndSymbolArea(bar.getBarColumn().isEndRepeat());
        mBarLineSymbolArea = new BarLineSymbolArea(bar.getBarColumn().getBarLineType());
        mIdentifier = "BAR_END";
    }

    /**
     * Order is clef, double bar, time, key, repeat dots, barline. draw subtracts the widths of the
     * three areas between the clef and the repeat dots, so that group must stay between them.
     */
    public ArrayList<SymbolArea> getSymbolAreas()
    {
        ArrayList<SymbolArea> symbolAreas = new ArrayList<SymbolArea>();
        symbolAreas.add(mClefEndSymbolArea);
        symbolAreas.add(mDoubleBarEndSymbolArea);
        symbolAreas.add(mTimeSignatureEndSymbolArea);
        symbolAreas.add(mKeySignatureEndSymbolArea);
        symbolAreas.add(mRepeatDotEndSymbolArea);
        symbolAreas.add(mBarLineSymbolArea);
        return symbolAreas;
    }


    /**
     * x is the left edge of the end area. Every child drawn here sits at its own map offset plus
     * x, and the key and time areas appear only on a stave's last bar.
     */
    public void draw(Canvas canvas, int x, int y, StavePosition stavePosition)
    {
        // Display clef end area
        mClefEndSymbolArea
                .draw(canvas, mMasterPositionMap.getPosition(mClefEndSymbolArea).getXPos() + x, y,
                      stavePosition);

        // Remember position of repeat dots symbol area - we will need to position it at the end of
        // the bar area
        int barEndPosition = mMasterPositionMap.getPosition(mRepeatDotEndSymbolArea).getXPos();

        // If we are last on on stave then we display key and time signature end areas
        if (stavePosition.mLastOnStave)
        {
            // display key signature end area
            mKeySignatureEndSymbolArea.draw(canvas,
                                            mMasterPositionMap.getPosition(mKeySignatureEndSymbolArea)
                                                              .getXPos() + x, y, stavePosition);
            // display time signature end area
            mTimeSignatureEndSymbolArea.draw(canvas,
                                             mMasterPositionMap
                                                     .getPosition(mTimeSignatureEndSymbolArea)
                                                     .getXPos() + x, y, stavePosition);

        }
        else
        {

            // If we are not last on stave the double bar, key signature change and time signature
            // change areas are not displayed, so move the repeat dots back by their widths
            barEndPosition -= mDoubleBarEndSymbolArea.getWidth()
                    + mKeySignatureEndSymbolArea.getWidth()
                    + mTimeSignatureEndSymbolArea.getWidth();
        }
        // repeat dots
        mRepeatDotEndSymbolArea.draw(canvas, x + barEndPosition, y, stavePosition);

    }
}
