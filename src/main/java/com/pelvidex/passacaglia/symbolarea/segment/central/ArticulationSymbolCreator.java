/*
 * Stacks a chord's articulation symbols above or below a start point. createSymbols sorts the
 * articulations by a fixed type priority. It then creates each symbol centred on a fixed offset
 * from startX and moves a running y away from the chord by the symbol's height plus the
 * articulation's spacing. As a result, the first-priority articulation lands nearest the start
 * point.
 */
package com.pelvidex.passacaglia.symbolarea.segment.central;

import com.pelvidex.passacaglia.event.Articulation;
import com.pelvidex.passacaglia.event.ArticulationType;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.symbol.Symbol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ArticulationSymbolCreator
{
    private Chord mChord;

    private int mStartX;
    private int mStartY;
    private boolean mAbove;

    public ArticulationSymbolCreator(Chord chord, int startX, int startY, boolean above)
    {
        mChord = chord;
        mStartX = startX;
        mStartY = startY;
        mAbove = above;
    }

    public ArrayList<Symbol> createSymbols()
    {
        return getArticulationDrawables(mChord.getArticulations(), mStartX, mStartY, mAbove);
    }

    private ArrayList<Symbol> getArticulationDrawables(ArrayList<Articulation> articulations, int startX, int startY,
                                                   boolean goUp)
    {
        // Sorts the passed list in place; Collections.sort is stable, so articulations of equal
        // priority keep their relative order.
        sortByPriority(articulations);
        ArrayList<Symbol> symbols = new ArrayList<>();
        int currentY = goUp ? startY - 16 : startY;

        for(Articulation articulation : articulations)
        {
            Symbol symbol = createArticulationSymbol(articulation, goUp, startX, currentY);
            if (goUp)
            {
                // y is advanced before it is set, so each symbol takes the moved value: going up
                // from startY 100 begins at 84, and height 10 with spacing 4 puts the first symbol
                // at 70.
                currentY -= symbol.getHeight() + articulation.getSpacing();
            } else
            {
                currentY += symbol.getHeight() + articulation.getSpacing();
            }
            symbol.setYPos(currentY);
            symbols.add(symbol);
        }
        return symbols;
    }

    private Symbol createArticulationSymbol(Articulation articulation, boolean goUp, int x, int y)
    {
        Symbol symbol = articulation.getSymbol(goUp, x, y);
        // The integer-halved width puts the symbol's centre 18 units right of x: width 10 gives
        // offset 13.
        int xOffset = 18 - symbol.getWidth() / 2;
        symbol.setXPos(symbol.getXPos() + xOffset);
        return symbol;
    }

    private void sortByPriority(ArrayList<Articulation> articulations)
    {
        Collections.sort(articulations, mArticulationComparator);
    }

    private Comparator<Articulation> mArticulationComparator = new Comparator<Articulation>() {
        @Override
        public int compare(Articulation lhs, Articulation rhs) {
            // Priorities range from -1 to 4, so the subtraction cannot overflow.
            return getPriority(lhs.getArticulationType()) -
                    getPriority(rhs.getArticulationType());
        }

        private ArticulationType[] priorities =
                {ArticulationType.STACCATO, ArticulationType.TENUTO,
                        ArticulationType.ACCENT, ArticulationType.MARCATO, ArticulationType.SPICCATO };

        private int getPriority(ArticulationType articulation)
        {
            // Types missing from the table get -1 and therefore sort before STACCATO.
            int priority = -1;
            for(int i = 0; i < priorities.length; i++)
            {
                if(priorities[i] == articulation)
                {
                    priority = i;
                    break;
                }
            }
            return priority;
        }
    };

}
