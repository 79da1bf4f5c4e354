/*
 * Builds the arpeggio symbol from the vertical positions of a segment's notes, spanning the chord
 * with a margin above and below. Callers read getWidth only after createSymbols, since the width
 * is set as a side effect of creating the symbol.
 */
package com.pelvidex.passacaglia.symbolarea.segment.leftornament;

import com.pelvidex.passacaglia.event.Arpeggio;
import com.pelvidex.passacaglia.symbol.ArpeggioSymbol;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbolarea.segment.central.NotePositionMap;

import java.util.ArrayList;

public class LeftOrnamentSymbolCreator
{
    private NotePositionMap mNotePositionMap;
    private Arpeggio mArpeggio;
    /**
     * Stays 0 until createSymbols actually produces a symbol.
     */
    private int mWidth = 0;

    public LeftOrnamentSymbolCreator(NotePositionMap notePositionMap, Arpeggio arpeggio)
    {
        mNotePositionMap = notePositionMap;
        mArpeggio = arpeggio;
    }

    public ArrayList<Symbol> createSymbols()
    {
        ArrayList<Symbol> symbols = new ArrayList<>();
        // An arpeggio needs at least two notes to span, so zero or one note gives an empty list
        // and width 0.
        if (mNotePositionMap.getNotes().size() >= 2)
        {
            // The symbol starts 16 above the highest note and its height adds 16 at each end; with
            // highest 40 and lowest 100, yPos is 24 and height is 92, so it ends at 116.
            int yPos = mNotePositionMap.getHighestPosition() - 16;
            int height = mNotePositionMap.getLowestPosition() - mNotePositionMap.getHighestPosition() +
                    32;
            // The x position is 0 because the symbol is placed within this area's own coordinates.
            ArpeggioSymbol arpeggioSymbol = new ArpeggioSymbol(mArpeggio, 0, yPos, height);
            symbols.add(arpeggioSymbol);
            mWidth = arpeggioSymbol.getWidth();
        }
        return symbols;
    }

    public int getWidth()
    {
        return mWidth;
    }
}
