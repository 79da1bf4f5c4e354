/*
 * Keeps, for each EventAddress in sorted order, a vertical extent where mHigh is the top y and
 * mLow the bottom y, so a smaller value is higher. The SymbolMap constructors read each symbol's
 * yPos as high and yPos plus height as low, and widen the extent when one address has several
 * symbols. Merging, either within one address or between two maps in amalgamate, keeps the smaller
 * high and the larger low. Queries read one address or an inclusive address range, and can clamp
 * the result to a limit.
 */
package com.pelvidex.passacaglia.symbolcreator;

import com.pelvidex.passacaglia.Util;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.symbol.Symbol;

import java.beans.ConstructorProperties;
import java.util.Map;
import java.util.TreeMap;

public class HighLowMap {
    /**
     * A TreeMap keeps the keys sorted, which subMap, firstKey and lastKey depend on. The HighLow
     * values are changed in place by the setters and by addHighLowCompare.
     */
    protected TreeMap<EventAddress,HighLow> mHighLowMap;

    public HighLowMap()
    {
        mHighLowMap = new TreeMap<>();
    }

    public HighLowMap(HighLowMap copy)
    {
        // The TreeMap copy holds the same HighLow objects, so setHigh or setLow on either map
        // changes both.
        mHighLowMap = new TreeMap<>(copy.mHighLowMap);
    }

    public HighLowMap(SymbolMap symbolMap)
    {
        mHighLowMap = new TreeMap<>();
        // Several symbols at one address widen a single extent: y 10 with height 5, then y 8 with
        // height 4, gives high 8 and low 15.
        for (SymbolMap.SymbolMapEntryFlat entry : symbolMap.getEntriesFlat())
        {
            addHighLowCompare(entry.mEventAddress, entry.mSymbol.getYPos(),
                    entry.mSymbol.getYPos()+entry.mSymbol.getHeight());
        }
    }

    public HighLowMap(SymbolMap symbolMap, int highest, int lowest)
    {
        mHighLowMap = new TreeMap<>();
        for (SymbolMap.SymbolMapEntryFlat entry : symbolMap.getEntriesFlat())
        {
            // The extent is forced to cover the band from highest to lowest. With highest 20 and
            // lowest 40, a symbol at y 25 with height 10 gives high 20 and low 40.
            int high = entry.mSymbol.getYPos() < highest ? entry.mSymbol.getYPos() : highest;
            int low = (entry.mSymbol.getYPos()+entry.mSymbol.getHeight()) > lowest ? (entry.mSymbol.getYPos()+entry.mSymbol.getHeight()) : lowest;
            addHighLowCompare(entry.mEventAddress, high,
                   low);
        }
    }

    /**
     * This replaces any existing extent without comparing against it.
     */
    public void addHighLow(EventAddress ea, int high, int low)
    {
        HighLow highLow = new HighLow(high, low);
        mHighLowMap.put(ea, highLow);
    }

    public void addHigh(EventAddress ea, int high)
    {
        HighLow highLow = mHighLowMap.get(ea);
        if (highLow == null)
        {
            // A new entry gets low 0 until the low is set some other way.
            HighLow newHighLow = new HighLow(high, 0);
            mHighLowMap.put(ea, newHighLow);
        }
        else
        {
            // The high is overwritten even if the old value was higher.
            highLow.mHigh = high;;
        }
    }

    public void addHighLowCompare(EventAddress ea, int high, int low)
    {
        HighLow highLow = mHighLowMap.get(ea);
        HighLow newHighLow;
        int newHigh;
        int newLow;

        if (highLow != null)
        {
            // The extent only grows: an existing 10..30 merged with 15..40 becomes 10..40.
            newHigh = high < highLow.mHigh ? high : highLow.mHigh;
            newLow = low > highLow.mLow ? low : highLow.mLow;
            highLow.mHigh = newHigh; ;
            highLow.mLow = newLow;

        }
        else
        {
            highLow = new HighLow(high, low);
        }
        // For an existing entry this puts back the same object; the put only matters for a new
        // entry.
        mHighLowMap.put(ea, highLow);
    }

    public EventAddress getFirst()
    {
        // firstKey and lastKey throw NoSuchElementException when the map is empty.
        return mHighLowMap.firstKey();
    }

    public EventAddress getLast()
    {
        return mHighLowMap.lastKey();
    }


    /**
     * The result covers the union of addresses from both maps, with fresh HighLow objects, so
     * neither input is changed.
     */
    public HighLowMap amalgamate(HighLowMap map2)
    {
        HighLowMap newMap = new HighLowMap();
        compareEntries(this, map2, newMap);
        compareEntries(map2, this, newMap);
        return newMap;
    }

    public  int getSize()
    {
        return mHighLowMap.size();
    }

    /**
     * Throws NullPointerException if the address has no entry.
     */
    public int getHigh(EventAddress ea) { return mHighLowMap.get(ea).mHigh; }

    public int getHigh(EventAddress ea1, EventAddress ea2, boolean inclusive)
    {
        // The inclusive flag applies to both ends. subMap throws IllegalArgumentException when ea1
        // sorts after ea2.
        return Util.getMost(mHighLowMap.subMap(ea1, inclusive, ea2, inclusive).values(), h -> h.mHigh,
                (h, val) -> h.mHigh < val, 0);
    }

    public int getLow(EventAddress ea1, EventAddress ea2)
    {
        return Util.getMost(mHighLowMap.subMap(ea1, true, ea2, true).values(), h -> h.mLow,
                (h, val) -> h.mLow > val, 0);
    }
    public int getHighLimited(EventAddress ea1, EventAddress ea2, int limit)
    {
        int val = Util.getMost(mHighLowMap.subMap(ea1, true, ea2, true).values(), h -> h.mHigh,
                (h, v) -> h.mHigh < v, 0);
        // The result is never larger than limit: a range high of 30 with limit 25 returns 25.
        val = val < limit ? val : limit;
        return val;
    }

    public int getLowLimited(EventAddress ea1, EventAddress ea2, int limit)
    {
        int val = Util.getMost(mHighLowMap.subMap(ea1, true, ea2, true).values(), h -> h.mLow,
                (h, v) -> h.mLow > v, 0);
        // The result is never smaller than limit.
        val = val > limit ? val : limit;
        return val;
    }

    public int getLow(EventAddress ea, int defaultVal)
    {
        int low;
        HighLow highLow = mHighLowMap.get(ea);
        if (highLow != null)
        {
            low = highLow.mLow;
        }
        else
        {
            low = defaultVal;
        }
        return low;
    }

    public int getHigh(EventAddress ea, int defaultVal)
    {
        int high;
        HighLow highLow = mHighLowMap.get(ea);
        if (highLow != null)
        {
            high = highLow.mHigh;
        }
        else
        {
            high = defaultVal;
        }
        return high;
    }

    /**
     * An address with no entry returns limit itself.
     */
    public int getHighLimited(EventAddress ea, int limit)
    {
        int val = limit;
        HighLow highLow = mHighLowMap.get(ea);
        if (highLow != null)
        {
            val = highLow.mHigh < limit ? highLow.mHigh : limit;
        }
        return val;
    }

    public int getLowLimited(EventAddress ea, int limit)
    {
        int val = limit;
        HighLow highLow = mHighLowMap.get(ea);
        if (highLow != null)
        {
            val = highLow.mLow > limit ? highLow.mLow : limit;
        }
        return val;
    }

    public int getLow(EventAddress ea) { return mHighLowMap.get(ea).mLow; }

    public void setHigh(int val, EventAddress ea)
    {
        // setHigh and setLow throw NullPointerException for an address with no entry.
        mHighLowMap.get(ea).mHigh = val;
    }

    public void setLow(int val, EventAddress ea)
    {
        mHighLowMap.get(ea).mLow = val;
    }

    public int getHighest(int startVal)
    {
        return Util.getMost(mHighLowMap.values(), h -> h.mHigh, (h, val) -> h.mHigh < val, startVal);
    }

    public int getLowest(int startVal)
    {
        return Util.getMost(mHighLowMap.values(), h -> h.mLow, (h, val) -> h.mLow > val, startVal);
    }

    /**
     * Unlike addHighLowCompare, this only widens an existing entry; addresses with no entry are
     * ignored.
     */
    public void modifyFromSymbol(Symbol symbol, EventAddress ea)
    {
        if (mHighLowMap.get(ea) != null)
        {
            if (symbol.getYPos() < getHigh(ea))
            {
                setHigh(symbol.getYPos(), ea);
            }
            if (symbol.getYPos() + symbol.getHeight() > getLow(ea))
            {
                setLow(symbol.getYPos() +
                        (symbol.getHeight()), ea);
            }
        }
    }

    private void compareEntries(HighLowMap t1, HighLowMap t2, HighLowMap newMap)
    {
        for (Map.Entry<EventAddress, HighLow> entry1 : t1.mHighLowMap.entrySet())
        {
            // Keys already written are skipped. The second call, with the maps swapped, therefore
            // adds only the keys found in map2 alone.
            if (newMap.mHighLowMap.get(entry1.getKey()) == null)
            {
                HighLow highLow2 = t2.mHighLowMap.get(entry1.getKey());
                int newHigh = entry1.getValue().mHigh;
                int newLow = entry1.getValue().mLow;
                if (highLow2 != null)
                {
                    newHigh = highLow2.mHigh < newHigh ? highLow2.mHigh : newHigh;
                    newLow = highLow2.mLow > newLow ? highLow2.mLow : newLow;
                }
                newMap.addHighLow(entry1.getKey(), newHigh, newLow);
            }
        }
    }

    /**
     * This is an inner, non-static class, so each instance needs an enclosing HighLowMap.
     */
    public class HighLow
    {
        public int mHigh;
        public int mLow;

        @ConstructorProperties(value = {"high", "low"})
        public HighLow(int high, int low)
        {
            mHigh = high;
            mLow = low;
        }

        public int getHigh(int limit)
        {
            // getHigh returns the higher (smaller) of mHigh and limit; getLow returns the larger
            // of mLow and limit.
            return mHigh < limit ? mHigh : limit;
        }

        public int getLow(int limit)
        {
            return mLow > limit ? mLow : limit;
        }

    }
}
