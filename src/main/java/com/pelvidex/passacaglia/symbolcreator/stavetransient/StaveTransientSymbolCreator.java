/*
 * Builds and draws the line symbols (ties, slurs, trills, octave lines, hairpins, pedal marks,
 * voltas) for one stave between a start and an end address. createSymbols reads the events for
 * that bar range and stave from the score's cache and sorts them by type priority. Each event is
 * then clipped to the range and turned into a symbol by a LineSymbolVisitor. Each symbol's bounds
 * are added to the EventPositionDirectory as it is made, so later, lower-priority lines can be
 * placed around earlier ones. draw then paints the stored list.
 */
package com.pelvidex.passacaglia.symbolcreator.stavetransient;

import android.graphics.Canvas;

import com.pelvidex.passacaglia.address.AddressDirectory;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.address.LineMarkerEventCache;
import com.pelvidex.passacaglia.event.linemarker.LineMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.LineMarkerEventType;
import com.pelvidex.passacaglia.event.linemarker.SlurMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.TieMarkerEvent;
import com.pelvidex.passacaglia.geography.BarColumnMap;
import com.pelvidex.passacaglia.heirarchy.Stave;
import com.pelvidex.passacaglia.pagedirectory.EventPositionDirectory;
import com.pelvidex.passacaglia.store.Loader;
import com.pelvidex.passacaglia.symbol.Symbol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import lombok.Data;

/**
 * Creates everything that appears on the stave and is also transient, in this one class.
 */
@Data
public class StaveTransientSymbolCreator
{
    private Stave mStave;

    private EventAddress mStart;

    private EventAddress mEnd;

    private EventPositionDirectory mEventPositionDirectory;

    private final BarColumnMap mBarColumnMap;

    private int mStartBars;

    private ArrayList<Symbol> mLineSymbols = new ArrayList<>();

    /**
     * Orders events by the index of their type in priorities, so ties are handled first and voltas
     * last. A type missing from the array gets -1 and sorts before ties.
     */
    private Comparator<LineMarkerEvent> mLineMarkerEventComparator = new Comparator<LineMarkerEvent>()
    {
        private LineMarkerEventType[] priorities =
                {LineMarkerEventType.TIE, LineMarkerEventType.SLUR, LineMarkerEventType.TRILL_LONG,
                        LineMarkerEventType.OCTAVE, LineMarkerEventType.CRESCENDO,
                        LineMarkerEventType.DIMINUENDO, LineMarkerEventType.PEDAL,
                        LineMarkerEventType.VOLTA};

        @Override
        public int compare(LineMarkerEvent lhs, LineMarkerEvent rhs)
        {
            return getPriority(lhs.getType()) - getPriority(rhs.getType());
        }

        private int getPriority(LineMarkerEventType type)
        {
            for (int pos = 0; pos < priorities.length; pos++) {
                if (priorities[pos] == type) {
                    return pos;
                }
            }
            return -1;
        }
    };

    public StaveTransientSymbolCreator(Stave stave, EventAddress start, EventAddress end,
            BarColumnMap barColumnMap, int startBars)
    {
        mStave = stave;
        mStart = start;
        mEnd = end;
        mStartBars = startBars;
        mBarColumnMap = barColumnMap;
    }

    /**
     * hMul is passed unchanged to the visitor that builds each symbol.
     */
    public void createSymbols(EventPositionDirectory eventPositionDirectory, float hMul)
    {
        ArrayList<LineMarkerEvent> lineMarkerEvents =
                Loader.getScore().getLineMarkerEventCache()
                        .getLineMarkerEvents(mStart.getBarNum(), mEnd.getBarNum(), mStave.getId());
        createLineSymbols(lineMarkerEvents, eventPositionDirectory, mBarColumnMap, hMul);
    }

    public void draw(Canvas canvas, int startBars, int topOfTopLine)
    {
        for (Symbol symbol : mLineSymbols) {
            symbol.draw(canvas, startBars, topOfTopLine);
        }
    }

    private void createLineSymbols(ArrayList<LineMarkerEvent> markerEvents,
            EventPositionDirectory eventPositionDirectory, BarColumnMap barColumnMap, float hMul)
    {
        // Clearing first means a repeated createSymbols replaces the symbols instead of adding to
        // them.
        mLineSymbols.clear();
        LineMarkerEventCache cache = Loader.getScore().getLineMarkerEventCache();
        LineSymbolVisitor visitor =
                new LineSymbolVisitor(eventPositionDirectory, barColumnMap, cache);
        // The list is sorted in place, before the loop, so placement follows priority order.
        sortByPriority(markerEvents);
        for (LineMarkerEvent lineMarkerEvent : markerEvents) {
            LineMarkerEvent lme = adjustLineMarkerEvent(lineMarkerEvent, cache);
            // Null means the event had expired and was removed from the cache, so it gets no
            // symbol.
            if (lme != null) {
                Symbol symbol = lme.accept(visitor, hMul);
                mLineSymbols.add(symbol);
                // The bounds are registered under the event as read from the cache, not the
                // clipped one.
                eventPositionDirectory.addEntry(symbol.getBounds(), lineMarkerEvent);
            }
        }
    }

    /**
     * Returns null for an expired event, after removing it from the cache. Otherwise it returns a
     * copy whose ends are clipped to mStart and mEnd.
     */
    private LineMarkerEvent adjustLineMarkerEvent(LineMarkerEvent le, LineMarkerEventCache cache)
    {
        LineMarkerEvent newLE = null;
        if (le.expired(Loader.getScore())) {
            cache.removeEvent(le);
        } else {
            newLE = le.copy();
            if (newLE.getStart().mBarNum < mStart.mBarNum) {
                // A slur or tie that starts before the first bar gets a null start, which the slur
                // sizing draws as an overhang. Other lines are clamped to the segment holding
                // mStart.
                if (le instanceof SlurMarkerEvent || le instanceof TieMarkerEvent) {
                    newLE.setStart(null);
                } else {
                    newLE.setStart(new EventAddress(mStart, EventAddress.Granularity.SEGMENT));
                }
            }
            if (newLE.getEnd().mBarNum > mEnd.mBarNum) {
                // The same rule applies at the right end. Other lines are clamped to the last
                // offset of the stave that holds mEnd.
                if (le instanceof SlurMarkerEvent || le instanceof TieMarkerEvent) {
                    newLE.setEnd(null);
                } else {
                    EventAddress endAddress =
                            new EventAddress(
                                    AddressDirectory.getInstance().getLastOffsetForStave(mEnd),
                                    EventAddress.Granularity.SEGMENT);
                    newLE.setEnd(endAddress);
                }
            }
        }
        return newLE;
    }

    private void sortByPriority(ArrayList<LineMarkerEvent> events)
    {
        Collections.sort(events, mLineMarkerEventComparator);
    }
}
