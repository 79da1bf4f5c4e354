/*
 * Records where each child SymbolArea sits horizontally, keyed by the area's identifier, with its
 * x position, its order number, its width and its event address. merge combines this map with
 * another, taking the wider width for each entry and re-laying the entries end to end in
 * order-number order. The map also keeps an overall width that callers set directly or that merge
 * recomputes.
 */
package com.pelvidex.passacaglia.symbolarea;

import com.pelvidex.passacaglia.address.EventAddress;

import java.beans.ConstructorProperties;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class PositionMap
{
    /**
     * Keys are SymbolArea identifiers, so two areas sharing an identifier overwrite each other's
     * entry.
     */
    private HashMap<String, Position> mMap = new HashMap<>();

    private int mWidth = 0;

    public void addPosition(SymbolArea symbolArea, int xPos, int number, int width)
    {
        // The Position records the area's event address at the time of the call.
        mMap.put(symbolArea.mIdentifier, new Position(xPos, number, width, symbolArea.mEventAddress));

    }

    public  Position getPosition(SymbolArea symbolArea)
    {
        // Returns null when no position has been stored for the area's identifier.
        return mMap.get(symbolArea.mIdentifier);
    }

    public HashMap<String, Position> getMap()
    {
        return mMap;
    }

    // Merge two sets of positions by combining the widest position from each
    // This works on the assumption that each map contains the exact same entries

    public void merge(PositionMap positionMap)
    {
        // Both lists are ordered by order number, so equal indexes are matched up in the loop
        // below.
        ArrayList<Map.Entry<String, Position>> entriesA = getEntriesSorted();
        ArrayList<Map.Entry<String, Position>> entriesB = positionMap.getEntriesSorted();
        // If this map is empty, this just becomes a copy of the map we're merging with
        if (entriesA.size() == 0)
        {
            // A copy of the map object only: its Position instances are shared with the other map,
            // so later setXPos calls on either side affect both.
            mMap = new HashMap<>(positionMap.mMap);
            mWidth = positionMap.mWidth > mWidth ? positionMap.mWidth : mWidth;
        }
        else
        {
            for (int entryNum = 0; entryNum < entriesA.size(); entryNum ++)
            {
                // Get the widths of the same entries in each map and select the widest
                int width;
                int widthA = entriesA.get(entryNum).getValue().mWidth;
                // entriesB is read at the same index, so it must have at least as many entries as
                // entriesA.
                int widthB = entriesB.get(entryNum).getValue().mWidth;
                width = widthA > widthB ? widthA : widthB;
                // Store this width
                Map.Entry<String, Position> currentEntry = entriesA.get(entryNum);
                // The new Position resets x to 0 and renumbers the entry by its sorted index. For
                // example, widths [10, 30] and [20, 25] give [20, 30].
                mMap.put(currentEntry.getKey(), new Position(0, entryNum, width, entriesA.get(entryNum).getValue().getEventAddress()));
            }
            // Adjust x positions so entries are laid in order as before
            int xPos = 0;
            // Continuing the example, x positions become 0 and 20, and mWidth becomes 50.
            // Positions are read back through the entries taken from this map before the puts.
            for (Map.Entry<String, Position> entry : entriesA)
            {
                entry.getValue().setXPos(xPos);
                xPos += entry.getValue().getWidth();
            }
            mWidth = xPos;
        }
    }

    public ArrayList<Map.Entry<String, Position>> getEntriesSorted()
    {
        ArrayList<Map.Entry<String, Position>> entries = new ArrayList<>(mMap.entrySet());
        Collections.sort(entries, new EntrySorter());
        return entries;
    }

    private class EntrySorter implements Comparator<Map.Entry<String, Position>>
    {
        @Override
        public int compare(Map.Entry<String, Position> lhs, Map.Entry<String, Position> rhs)
        {
            // Sorts ascending by order number; the subtraction assumes the numbers are small
            // enough not to overflow.
            return lhs.getValue().getNumber() - rhs.getValue().getNumber();
        }

    }

    public int getWidth()
    {
        return mWidth;
    }

    public void setWidth(int width)
    {
        mWidth = width;
    }

    /**
     * Contains the position of a given entry
     */
    public class Position
    {
        /**
         * X Position of entry
         */
        public int mXPos;

        /**
         * position in the list of all entries of this seg'
         */
        public int mNumber;

        /**
         * width of entry
         */
        public int mWidth;

        /**
         * The time to which this entry pertains
         */
        public EventAddress mEventAddress;

        /**
         * Names the constructor parameters for bean tooling that builds Positions from properties.
         */
        @ConstructorProperties({"xPos", "number", "width", "eventAddress"})
        public Position(int xPos, int number, int width, EventAddress eventAddress)
        {
            mXPos = xPos;
            mNumber = number;
            mWidth = width;
            mEventAddress = eventAddress;
        }

        public boolean canEqual(Object other)
        {
            return other instanceof Position;
        }

        @Override
        public boolean equals(Object o)
        {
            if (o == this) return true;
            if (!(o instanceof Position)) return false;
            Position other = (Position) o;
            // The reverse canEqual check keeps equals symmetric for subclasses that narrow
            // canEqual.
            if (!other.canEqual(this)) return false;
            if (getXPos() != other.getXPos()) return false;
            if (getNumber() != other.getNumber()) return false;
            if (getWidth() != other.getWidth()) return false;
            EventAddress thisEventAddress = getEventAddress();
            EventAddress otherEventAddress = other.getEventAddress();
            return thisEventAddress == null ? otherEventAddress == null : thisEventAddress.equals(otherEventAddress);
        }

        @Override
        public int hashCode()
        {
            // Mixes the same fields that equals compares, with a multiplier of 59, so equal
            // Positions hash alike.
            int result = ((getXPos() + 59) * 59 + getNumber()) * 59 + getWidth();
            EventAddress eventAddress = getEventAddress();
            return result * 59 + (eventAddress == null ? 0 : eventAddress.hashCode());
        }

        @Override
        public String toString()
        {
            return "PositionMap.Position(mXPos=" + getXPos() + ", mNumber=" + getNumber() + ", mWidth=" + getWidth()
                    + ", mEventAddress=" + getEventAddress() + ")";
        }

        public int getXPos()
        {
            return mXPos;
        }

        public void setXPos(int xPos)
        {
            mXPos = xPos;
        }

        public int getNumber()
        {
            return mNumber;
        }

        public void setNumber(int number)
        {
            mNumber = number;
        }

        public int getWidth()
        {
            return mWidth;
        }

        public void setWidth(int width)
        {
            mWidth = width;
        }

        public EventAddress getEventAddress()
        {
            return mEventAddress;
        }

        public void setEventAddress(EventAddress eventAddress)
        {
            mEventAddress = eventAddress;
        }
    }
}
