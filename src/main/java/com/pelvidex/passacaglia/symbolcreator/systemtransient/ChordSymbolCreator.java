/*
 * Builds the ChordSymbols for one system. It walks the bar columns of the region map, skips null
 * ones, and makes one symbol per chord event. Every symbol starts on a common y, 112 less than the
 * directory's getTop(-112) value, at the segment's x plus start. If the directory's first free y
 * for the symbol differs from that y, the symbol goes 56 less than the free y. Each placed
 * symbol's bounds are then added to the directory, so later chord symbols, and anything else using
 * the same directory, avoid it.
 */
package com.pelvidex.passacaglia.symbolcreator.systemtransient;

import com.pelvidex.passacaglia.event.ChordSymbolEvent;
import com.pelvidex.passacaglia.geography.BarColumnMap;
import com.pelvidex.passacaglia.pagedirectory.EventPositionDirectory;
import com.pelvidex.passacaglia.segmentation.BarColumn;
import com.pelvidex.passacaglia.symbol.ChordSymbol;
import com.pelvidex.passacaglia.symbol.Symbol;

import java.util.ArrayList;
import java.util.Map;

/**
 * Create ChordSymbols for a given system and return them
 */
public class ChordSymbolCreator
{
    private BarColumnMap mBarColumnMap;

    public ChordSymbolCreator(BarColumnMap barColumnMap)
    {
        mBarColumnMap = barColumnMap;
    }

    public ArrayList<Symbol> createSymbols(int start, EventPositionDirectory placementDirectory)
    {
        ArrayList<Symbol> symbols = new ArrayList<>();
        int topAdd = 112;

        int y = placementDirectory.getTop(-112);
        y -= topAdd;

        for (Map.Entry<Integer, BarColumn> entry : mBarColumnMap.getRegionMap().entrySet())
        {
            BarColumn barColumn = entry.getValue();
            if (entry.getValue() != null)
            {
                for (ChordSymbolEvent chordSymbolEvent : barColumn.getChordSymbols())
                {
                    // The start offset turns the segment x from the map into system coordinates.
                    int xPos =
                            mBarColumnMap.getXForSegment(chordSymbolEvent.getEventAddress())
                                    + start;

                    ChordSymbol symbol =
                            new ChordSymbol(xPos, y, chordSymbolEvent);
                    int bufferLine =
                            placementDirectory.getFirstFreeY(symbol.getBounds());
                    // For example, with a common y of -200 and a free y of -260, the symbol is set
                    // to -316.
                    if (bufferLine != symbol.getYPos())
                    {
                        int line = bufferLine - 56;
                        symbol.setYPos(line);
                    }
                    // The bounds are added after the final y is set, so the directory holds the
                    // symbol's actual position.
                    placementDirectory.addEntry(symbol.getBounds(), chordSymbolEvent);

                    symbols.add(symbol);
                }
            }
        }
        return symbols;
    }
}
