/*
 * Builds the symbols drawn to the left of a stave and records how much horizontal room they need.
 * Only the first stave gets a symbol: a text symbol holding the part's instrument short name
 * followed by a space. createSymbols must run before adjustRightSymbols, draw or getWidth, because
 * it creates the list and the width they read.
 */
package com.pelvidex.passacaglia.symbolcreator.stavetransient;

import android.graphics.Canvas;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.TextEvent;
import com.pelvidex.passacaglia.heirarchy.Stave;
import com.pelvidex.passacaglia.representation.StaveSpace;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbol.TextSymbol;

import java.util.ArrayList;

public class PreStaveSymbolCreator
{
    protected Stave mStave;

    protected ArrayList<Symbol> mSymbols;

    protected int mWidth;

    public PreStaveSymbolCreator(Stave stave)
    {
        mStave = stave;
    }

    /**
     * When firstStave is false, the list stays empty and the width is 0.
     */
    public void createSymbols(boolean firstStave)
    {
        mSymbols = new ArrayList<>();
        // The width is reset on each call, so a rebuild does not keep the width from an earlier
        // call.
        mWidth = 0;
        if (firstStave) {
            TextEvent te = new TextEvent(mStave.getPart().getInstrument().getShortName() + " ",
                    new EventAddress(0));
            TextSymbol textSymbol = new TextSymbol(0, 0, te);
            mSymbols.add(textSymbol);
            // mWidth keeps the widest symbol's width, which is the space the caller reserves.
            int width = textSymbol.getWidth();
            if (width > mWidth) {
                mWidth = width;
            }
        }
    }

    /**
     * Right-aligns every symbol on rightpos; for example, rightpos 100 and width 40 give x 60.
     */
    public void adjustRightSymbols(int rightpos)
    {
        for (Symbol symbol : mSymbols) {
            symbol.setXPos(rightpos - symbol.getWidth());
        }
    }

    public void draw(Canvas canvas, int xpos, int ypos, StaveSpace mStaveSpace)
    {
        // Every symbol is drawn 8 units below ypos.
        int yCorrect = 8;
        for (Symbol symbol : mSymbols) {
            symbol.draw(canvas, xpos, ypos + yCorrect);
        }
    }

    public int getWidth()
    {
        return mWidth;
    }
}
