/*
 * Builds one positioned symbol for each expression event of a bar and appends them to mSymbols.
 * createExpressions walks the bar's expression events. For each one, getExpressionSymbol turns the
 * event's duration offset into an x position through the segment spacer and creates the symbol.
 * getYPos then asks the event position directory for the first free y above or below, using the
 * symbol's bounds.
 */
package com.pelvidex.passacaglia.symbolarea.barmiddle;

import android.graphics.Rect;

import com.pelvidex.passacaglia.event.ExpressionEvent;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.pagedirectory.EventPositionDirectory;
import com.pelvidex.passacaglia.segmentation.SegmentSpacer;
import com.pelvidex.passacaglia.symbol.ExpressionSymbol;
import com.pelvidex.passacaglia.symbol.Symbol;

import java.util.ArrayList;

import lombok.Data;

@Data
public class ExpressionCreator
{
    private Bar mBar;

    /**
     * Each createExpressions call appends to this list, and this class never clears it.
     */
    private ArrayList<Symbol> mSymbols = new ArrayList<>();

    public ExpressionCreator(Bar bar)
    {
        mBar = bar;
    }

    public void createExpressions(SegmentSpacer segmentSpacer, EventPositionDirectory eventPositionDirectory)
    {
        ArrayList<ExpressionEvent> expressions = mBar.getExpressionEvents();
        for (ExpressionEvent expressionEvent : expressions)
        {
            Symbol expressionSymbol = getExpressionSymbol(expressionEvent, segmentSpacer,
                    eventPositionDirectory);
            mSymbols.add(expressionSymbol);
        }
    }

    private Symbol getExpressionSymbol(ExpressionEvent expressionEvent, SegmentSpacer segmentSpacer,
                                       EventPositionDirectory eventPositionDirectory)
    {
        int start = segmentSpacer.getSegmentSpacePosition(expressionEvent.getEventAddress()
                .mDurationOffset);

        // The seed y (-80 above, 144 below) only shapes the bounds used for the free-space search,
        // and setYPos replaces it afterwards.
        ExpressionSymbol expressionSymbol = new ExpressionSymbol(start, expressionEvent.isUp() ? -80 : 144,
                expressionEvent);
        int y = getYPos(expressionEvent.isUp(), expressionSymbol.getBounds(), eventPositionDirectory);
        expressionSymbol.setYPos(y);
        return expressionSymbol;
    }

    /**
     * Above the stave, the search starts at 0 and the result is lifted 24 units, so a directory
     * answer of 40 gives 16; below, the first free y gets 16 added as a gap.
     */
    protected int getYPos(boolean up, Rect bounds, EventPositionDirectory eventPositionDirectory)
    {
        int val = 0;
        if (up)
        {
            val = eventPositionDirectory.getFirstFreeY(bounds, 0);
            val -= 24;
        }
        else
        {
            val = eventPositionDirectory.getFirstFreeYDown(bounds);
            val += 16;
        }
        return val;
    }
}
