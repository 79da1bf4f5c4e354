/*
 * Groups Symbols by EventAddress in sorted address order, keeping the symbols at each address in
 * the order they were added. getEntries gives grouped views and getEntriesFlat gives one entry per
 * symbol. The flat view feeds draw and the HighLowMap constructors. amalgamate copies this map's
 * lists and then appends map2's symbols to them.
 */
package com.pelvidex.passacaglia.symbolcreator;

import android.graphics.Canvas;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.symbol.Symbol;

import java.beans.ConstructorProperties;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class SymbolMap {
    private TreeMap<EventAddress, ArrayList<Symbol>> mMap = new TreeMap<>();

    public SymbolMap() {}

    public SymbolMap(SymbolMap copy)
    {
        // The new TreeMap shares the ArrayList values, so addSymbol on the copy at an existing
        // address also changes the original.
        mMap = new TreeMap<>(copy.mMap);
    }

    public void clear()
    {
        mMap.clear();
    }

    public void addSymbol(EventAddress ea, Symbol symbol)
    {
        // The list for an address is created on first use, so stored lists are never empty through
        // this path.
        ArrayList<Symbol> symbols = mMap.get(ea);
        if (symbols == null)
        {
            symbols = new ArrayList<>();
            mMap.put(ea, symbols);
        }
        symbols.add(symbol);
    }

    public ArrayList<SymbolMapEntry> getEntries()
    {
        ArrayList<SymbolMapEntry> entries = new ArrayList<>();
        for (Map.Entry<EventAddress, ArrayList<Symbol>> entry : mMap.entrySet())
        {
            // Entries refer to the live lists, not to copies.
            entries.add(new SymbolMapEntry(entry.getKey(), entry.getValue()));
        }
        return entries;
    }

    public ArrayList<SymbolMapEntryFlat> getEntriesFlat()
    {
        ArrayList<SymbolMapEntryFlat> entries = new ArrayList<>();
        for (Map.Entry<EventAddress, ArrayList<Symbol>> entry : mMap.entrySet())
        {
            for (Symbol symbol : entry.getValue())
            {
                // The order is by address, then by insertion order within an address.
                entries.add(new SymbolMapEntryFlat(entry.getKey(), symbol));
            }
        }
        return entries;
    }




    public SymbolMap amalgamate(SymbolMap map2)
    {
        SymbolMap newMap = new SymbolMap();
        // replaceSymbols gives newMap its own lists, so appending map2's symbols below leaves this
        // map's lists unchanged.
        newMap.replaceSymbols(this);
        for (SymbolMapEntry entry2 : map2.getEntries())
        {
            for (Symbol symbol : entry2.mSymbols)
            {
                newMap.addSymbol(entry2.mEventAddress, symbol);
            }
        }
        return newMap;
    }

    public void replaceSymbols(SymbolMap map2)
    {
        // Each address in map2 gets its list replaced by a copy of map2's list. Addresses found
        // only in this map keep their lists.
        for (SymbolMapEntry entry2 : map2.getEntries())
        {
            ArrayList<Symbol> symbols = new ArrayList<>(entry2.mSymbols);
            mMap.put(entry2.mEventAddress, symbols);
        }
    }

    public Symbol getSymbol(EventAddress address)
    {
        // Returns the first symbol added at the address. Throws NullPointerException if the
        // address is absent.
        return mMap.get(address).get(0);
    }

    public int getSize()
    {
        // This counts addresses, not symbols.
        return mMap.size();
    }

    public void draw(Canvas canvas, int selected, int voice)
    {
        // Symbols are drawn in address order, then in the order they were added.
        for (SymbolMapEntryFlat entry : this.getEntriesFlat())
        {
           entry.mSymbol.draw(canvas, selected, voice);
        }
    }

    public class SymbolMapEntry
    {
        public EventAddress mEventAddress;
        public ArrayList<Symbol> mSymbols;

        @ConstructorProperties(value = {"mEventAddress", "mSymbols"})
        public SymbolMapEntry(EventAddress eventAddress, ArrayList<Symbol> symbols) {
            mEventAddress = eventAddress;
            mSymbols = symbols;
        }


    }

    public class SymbolMapEntryFlat
    {
        public EventAddress mEventAddress;
        public Symbol mSymbol;

        @ConstructorProperties(value = {"mEventAddress", "mSymbol"})
        public SymbolMapEntryFlat(EventAddress eventAddress, Symbol symbol) {
            mEventAddress = eventAddress;
            mSymbol = symbol;
        }
    }
}
