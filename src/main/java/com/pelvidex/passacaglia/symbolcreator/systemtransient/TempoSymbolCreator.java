package com.pelvidex.passacaglia.symbolcreator.systemtransient;

import com.pelvidex.passacaglia.event.Event;
import com.pelvidex.passacaglia.event.TempoEvent;
import com.pelvidex.passacaglia.event.TempoTextEvent;
import com.pelvidex.passacaglia.geography.BarColumnMap;
import com.pelvidex.passacaglia.pagedirectory.EventPositionDirectory;
import com.pelvidex.passacaglia.segmentation.BarColumn;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbol.TempoSymbol;
import com.pelvidex.passacaglia.symbol.TextSymbol;

import java.util.ArrayList;
import java.util.Map;

/**
 * Create the tempo text and metronome marks for a given system and return them
 */
public class TempoSymbolCreator
{
    private static final int GAP = 16;

    private BarColumnMap mBarColumnMap;

    public TempoSymbolCreator(BarColumnMap barColumnMap)
    {
        mBarColumnMap = barColumnMap;
    }

    public ArrayList<Symbol> createSymbols(int start, EventPositionDirectory eventPositionDirectory)
    {
        ArrayList<Symbol> symbols = new ArrayList<>();

        for (Map.Entry<Integer, BarColumn> entry : mBarColumnMap.getRegionMap().entrySet())
        {
            BarColumn barColumn = entry.getValue();
            if (barColumn != null)
            {
                // Both marks sit over the column's left edge, the text first.
                int xPos = entry.getKey() + start;

                TempoTextEvent tempoTextEvent = barColumn.getTempoTextEvent();
                if (tempoTextEvent != null)
                {
                    Symbol symbol = placeSymbol(new TextSymbol(xPos, 0, tempoTextEvent),
                            tempoTextEvent, eventPositionDirectory);
                    symbols.add(symbol);
                    xPos += symbol.getWidth() + GAP;
                }

                // The opening tempo is hidden rather than removed when it is deleted.
                TempoEvent tempoEvent = barColumn.getTempoEvent();
                if (tempoEvent != null && !tempoEvent.isHidden())
                {
                    symbols.add(placeSymbol(new TempoSymbol(xPos, 0, tempoEvent), tempoEvent,
                            eventPositionDirectory));
                }
            }
        }
        return symbols;
    }

    private Symbol placeSymbol(Symbol symbol, Event event,
            EventPositionDirectory eventPositionDirectory)
    {
        // Starts with its bottom 32 above y 0; the directory then gives the first free y for its
        // bounds. It is recorded so that later symbols and the system's top keep clear of it.
        symbol.setYPos(-symbol.getHeight() - 32);
        symbol.setYPos(eventPositionDirectory.getFirstFreeY(symbol.getBounds()));
        eventPositionDirectory.addEntry(symbol.getBounds(), event);
        return symbol;
    }
}
