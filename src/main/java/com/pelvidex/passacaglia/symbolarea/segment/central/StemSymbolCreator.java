/*
 * Turns a stem descriptor into drawable stem and tail symbols for one voice of a chord.
 * createSymbols builds the stem first, then places the tails from that stem drawable's bounds, so
 * the stem must exist before any tail is made. A no-stem descriptor gives an empty list.
 */
package com.pelvidex.passacaglia.symbolarea.segment.central;

import android.graphics.drawable.Drawable;

import com.pelvidex.passacaglia.event.StemDirection;
import com.pelvidex.passacaglia.geography.ChordXPosition;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbol.TailSymbol;
import com.pelvidex.passacaglia.symbol.chord.StemSymbol;

import java.util.ArrayList;

public class StemSymbolCreator {

    private StemDescriptor mStemDescriptor;
    private ChordXPosition mChordXPos;
    private int mVoice;
    private float mSize;

    public StemSymbolCreator(StemDescriptor stemDescriptor, ChordXPosition chordXPosition, int voice, float size) {
        mStemDescriptor = stemDescriptor;
        mChordXPos = chordXPosition;
        mVoice = voice;
        mSize = size;
    }

    public ArrayList<Symbol> createSymbols() {
        ArrayList<Symbol> symbols = new ArrayList<>();
        if (!mStemDescriptor.isNoStem()) {
            StemSymbol stemSymbol = getStemSymbol();
            symbols.add(stemSymbol);
            symbols.addAll(getTailSymbols(stemSymbol.getDrawable()));
        }
        return symbols;
    }

    private StemSymbol getStemSymbol() {
        // The stem's height is bottom minus top. For example, top 100 and bottom 160 give a stem
        // 60 tall that starts at y 100.
        int x = mChordXPos.getStems()[mVoice];
        int start = mStemDescriptor.getTop();
        int height = mStemDescriptor.getBottom() - start;
        return new StemSymbol(x, start, height);
    }

    private ArrayList<Symbol> getTailSymbols(Drawable stem) {
        ArrayList<Symbol> symbols = new ArrayList<>();
        boolean up = mStemDescriptor.getStemDirection() == StemDirection.UP;
        int x;
        int y;
        // With an up stem, the first tail sits at the stem's right edge, 4 below its top, and each
        // later tail is 16 lower. With a down stem, the first tail sits 4 left of the right edge
        // and 64 above the bottom, and each later tail is 16 higher. Zero tails give an empty
        // list.
        if (up) {
            x = stem.getBounds().right;
            y = stem.getBounds().top + 4;
            for (int count = 0; count < mStemDescriptor.getNumTails(); count++) {
                symbols.add(new TailSymbol(x, y, up));
                y += 16;
            }
        } else {
            x = stem.getBounds().right - 4;
            y = stem.getBounds().bottom - 64;
            for (int count = 0; count < mStemDescriptor.getNumTails(); count++) {
                symbols.add(new TailSymbol(x, y, up));
                y -= 16;
            }
        }

        // Only the tail symbols are sized here; the stem symbol's size is not set in this class.
        for (Symbol symbol : symbols) {
            symbol.setSize(mSize);
        }
        return symbols;
    }
}
