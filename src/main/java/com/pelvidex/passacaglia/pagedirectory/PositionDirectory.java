/*
 * Maps rectangles on a page to values, so that a point can be resolved to whatever was placed
 * there. Every addEntry overload ends in a put on mPositionMap. Lookups walk that map in key order
 * and return the first rectangle that contains or overlaps the query. Subclasses share this map
 * and choose only the value type.
 */
package com.pelvidex.passacaglia.pagedirectory;

import android.graphics.Rect;

import com.pelvidex.passacaglia.symbol.Symbol;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public abstract class PositionDirectory<T> {

    /**
     * Keys are ordered by ComparableRect, and a key that compares equal to an existing one
     * replaces that entry's value.
     */
    protected TreeMap<ComparableRect, T> mPositionMap = new TreeMap<>();

    public void clear() {
        mPositionMap.clear();
    }

    public void addEntries(ArrayList<Symbol> symbols) {
        for (Symbol symbol : symbols) {
            // The event is cast to T without a check, so the directory's type must match what
            // getEvent returns.
            addEntry(new ComparableRect(symbol.getBounds()), (T) symbol.getEvent());
        }
    }

    public void addEntry(int x, int y, int width, int height, T t) {
        ComparableRect rect = new ComparableRect(x, y, width, height);
        mPositionMap.put(rect, t);
    }

    public void addEntry(ComparableRect rect, T value) {
        // The stored key is a new ComparableRect object, separate from the caller's.
        rect = new ComparableRect(rect);
        mPositionMap.put(rect, value);
    }

    public void addEntry(Rect rect, T value) {
        addEntry(new ComparableRect(rect), value);
    }

    public void addEntry(Rect rect, T value, int xOff, int yOff) {
        ComparableRect comparableRect = new ComparableRect(rect);
        // Shifts the stored rectangle by the offsets; for example, a rectangle at (10, 20) with
        // offsets (100, 0) is stored at (110, 20).
        comparableRect.setX(comparableRect.getX() + xOff);
        comparableRect.setY(comparableRect.getY() + yOff);
        addEntry(comparableRect, value);
    }

    /**
     * Returns a new list in key order, so changing it leaves the map untouched.
     */
    public ArrayList<T> getEntries() {
        return new ArrayList<T>(mPositionMap.values());
    }

    public T getValue(int x, int y) {
        Map.Entry<ComparableRect, T> entry = getEntry(x, y);
        return entry != null ? entry.getValue() : null;
    }

    /**
     * Scans linearly and compares values with equals, returning the first match in key order or
     * null.
     */
    public ComparableRect getRect(T t) {
        for (Map.Entry<ComparableRect, T> entry : mPositionMap.entrySet()) {
            if (entry.getValue().equals(t)) {
                return entry.getKey();
            }
        }
        return null;
    }

    protected Map.Entry<ComparableRect, T> getEntry(int x, int y) {
        for (Map.Entry<ComparableRect, T> entry : mPositionMap.entrySet()) {

            // The edges are inclusive, so a rectangle at x 10 with width 5 matches x from 10 to
            // 15. When rectangles overlap, the first in key order wins.
            if (entry.getKey().getX() <= x && entry.getKey().getY() <= y &&
                    entry.getKey().getX() + entry.getKey().getWidth() >= x &&
                    entry.getKey().getY() + entry.getKey().getHeight() >= y) {

                return entry;
            }
        }
        return null;
    }

    public ComparableRect intersects(ComparableRect testRect) {
        for (ComparableRect rect : mPositionMap.keySet()) {
            // Returns the first stored rectangle in key order that overlaps testRect, or null.
            if (testRect.intersects(rect)) {
                return rect;
            }
        }
        return null;
    }

    public void removeEntry(int x, int y) {
        Map.Entry<ComparableRect, T> entry = getEntry(x, y);
        mPositionMap.remove(entry.getKey());
    }

    /**
     * Returns the live map rather than a copy, so changes made through it alter the directory.
     */
    public TreeMap<ComparableRect, T> getPositionMap() {
        return mPositionMap;
    }
}
