/*
 * Turns an accidental cluster set into positioned accidental symbols. For each cluster, every
 * note's accidental is created at the note's y position, scaled to the given size and then packed
 * leftwards from the right edge of the area. Later notes of a cluster therefore sit further left,
 * unless they start below the first symbol of the current run.
 */
package com.pelvidex.passacaglia.symbolarea.segment.accidental;

import com.pelvidex.passacaglia.event.AccidentalEvent;
import com.pelvidex.passacaglia.event.Cluster;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.chord.AccidentalClusterSet;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbolarea.segment.central.NotePositionMap;

import java.util.ArrayList;

public class AccidentalSymbolCreator
{
    private AccidentalClusterSet mAccidentalClusterSet;

    private float mSize;

    public AccidentalSymbolCreator(AccidentalClusterSet accidentalClusterSet, float size)
    {
        mAccidentalClusterSet = accidentalClusterSet;
        mSize =  size;
    }

    public ArrayList<Symbol> createSymbols(int width)
    {
        return getAccidentalSymbols(mAccidentalClusterSet, width);
    }

    private ArrayList<Symbol> getAccidentalSymbols(AccidentalClusterSet accidentalClusterSet, int width)
    {
        ArrayList <Symbol> symbols = new ArrayList<>();
        for(Cluster cluster : accidentalClusterSet.getClusters())
        {
            drawCluster(cluster, accidentalClusterSet.getNotePositionMap(), symbols, width);
        }
        return symbols;
    }

    private int drawCluster(Cluster cluster, NotePositionMap notePositionMap, ArrayList<Symbol> symbols, int width)
    {
        int lastX = width;
        ArrayList<Symbol> symbolPositions = new ArrayList<>();
        for(PitchedNote pitchedNote : cluster.mPitchedNotes)
        {
            AccidentalEvent event = pitchedNote.getAccidentalEvent();
            // x is passed as 0 because adjustSymbol overwrites it once the scaled width is known.
            Symbol accidentalSymbol = event.getSymbol(null,
                    0, notePositionMap.getYPosition(pitchedNote) - 16);
            symbols.add(accidentalSymbol);
            symbolPositions.add(accidentalSymbol);
            lastX = adjustSymbol(accidentalSymbol, mSize, symbolPositions, lastX, width);
        }
        return lastX;
    }

    private int adjustSymbol(Symbol symbol, float size, ArrayList<Symbol> symbolPositions, int lastX, int width)
    {
        symbol.setSize(size);
        // The offset is height times (1 - size), truncated and then halved with integer division:
        // height 40 at size 0.5 gives 20/2 = 10, and at size 1 it is 0.
        int offset = (int) (symbol.getHeight() * (1 - mSize))/2;
        symbol.setYPos(symbol.getYPos() + offset);
        // With at least one earlier symbol in the run, a symbol whose y lies below the bottom of
        // the run's first symbol restarts placement at the right edge with an emptied run.
        if(symbolPositions.size() > 1)
        {
            if(symbol.getYPos() > symbolPositions.get(0).getBottom())
            {
                lastX = width;
                symbolPositions.clear();
            }
        }
        // Right-aligns the symbol against lastX and moves lastX left: with width 30 and symbols 10
        // and 12 wide, x becomes 20 and then 8.
        symbol.setXPos(lastX - symbol.getWidth());
        lastX -= symbol.getWidth();
        return lastX;
    }
}
