/*
 * Represents one bar number of a score across all staves. It holds one Bar per stave in mBars,
 * plus column-wide events: a tempo text, a bar line, a navigation mark, and fermatas and chord
 * symbols keyed by offset within the bar. refresh runs a fixed pipeline: slice the bar, push time
 * signature and slices into every Bar, validate, build symbol areas, then measure widths. Layout
 * queries such as getStart, getEnd and getWidth read the position maps that measure builds.
 * mScore, the slicer, the symbol areas and the merger are transient, so a deserialized column
 * needs awaken and refresh before use.
 */
package com.pelvidex.passacaglia.segmentation;

import android.util.Log;

import com.pelvidex.passacaglia.InconsistentStateException;
import com.pelvidex.passacaglia.address.AddressDirectory;
import com.pelvidex.passacaglia.address.Addressable;
import com.pelvidex.passacaglia.address.Copyable;
import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.BarLineEvent;
import com.pelvidex.passacaglia.event.ChordSymbolEvent;
import com.pelvidex.passacaglia.event.Event;
import com.pelvidex.passacaglia.event.FermataEvent;
import com.pelvidex.passacaglia.event.Navigation;
import com.pelvidex.passacaglia.event.TempoEvent;
import com.pelvidex.passacaglia.event.TempoTextEvent;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.heirarchy.BarLineType;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.heirarchy.Stave;
import com.pelvidex.passacaglia.pitch.KeySignature;
import com.pelvidex.passacaglia.symbolarea.PositionMap;
import com.pelvidex.passacaglia.symbolarea.PositionMapMerger;
import com.pelvidex.passacaglia.symbolarea.bar.BarSymbolArea;
import com.pelvidex.passacaglia.time.TimeSignature;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import lombok.Data;

@Data
public class BarColumn implements Addressable, Serializable, Copyable
{
    private static final long serialVersionUID = -961072971891633332L;
    /**
     * Holds the column slices shared by every Bar. It is recreated empty in readObject, awaken and
     * copyParams, so slices must be rebuilt by refresh after any of those.
     */
    protected transient BarSlicer mBarSlicer = new BarSlicer();
    protected transient SegmentPadder mSegmentPadder;
    protected EventAddress mEventAddress;
    /**
     * Set by measure: 224 when every bar is empty, otherwise the width of the merged BAR_SEGMENT
     * position map.
     */
    protected int mSegmentsWidth;
    /**
     * Transient, so it is null after deserialization until awaken supplies the score.
     */
    private transient Score mScore;
    private ArrayList<Bar> mBars = new ArrayList<>();
    private int mBarNum;
    private TempoTextEvent mTempoTextEvent = null;
    private BarLineEvent mBarLineEvent;
    /**
     * Only setBarLineEvent writes this, so a column built with the default NORMAL bar line keeps 0
     * here.
     */
    private int mBarLineEndArea;
    private boolean mStartRepeat;
    private boolean mHiddenTimeSignature;
    private Navigation mNavigation = null;
    /**
     * Keyed by offset within the bar, so there is at most one fermata per offset and a later put
     * at the same offset replaces the earlier one.
     */
    private TreeMap<DurationOffset, FermataEvent> mFermataMap = new TreeMap<>();
    private TreeMap<DurationOffset, ChordSymbolEvent> mChordSymbolMap = new TreeMap<>();
    /**
     * Counter that hands out ids to this column's events on each add or set. It is serialized and
     * copied, so ids stay unique within a column across saves and copies.
     */
    private int mEventId = 0;
    /**
     * Built by createSymbols, one area per Bar in mBars order, and read by measure and
     * getBarSymbolArea.
     */
    private transient ArrayList<BarSymbolArea> mBarSymbolAreas = new ArrayList<>();
    private transient PositionMapMerger mPositionMapMerger;

    /**
     * Adds one Bar per stave in list order, so a Bar's index in mBars is its stave position, which
     * getBar and getBarSymbolArea rely on.
     */
    public BarColumn(Score score, int barNum, ArrayList<Stave> staves)
    {
        mScore = score;
        mBarNum = barNum;
        for (Stave stave : staves)
        {
            mBars.add(new Bar(stave, this));
        }
        mEventAddress = new EventAddress(mBarNum);
        mBarLineEvent = new BarLineEvent(mEventAddress, BarLineType.NORMAL);
    }

    /**
     * Field initializers run first, so mBars starts empty and copyParams creates the Bars it
     * needs.
     */
    public BarColumn(BarColumn barColumn)
    {
        copyParams(barColumn);
    }

    /**
     * Order matters: createSymbols must run before measure because the merger is built from
     * mBarSymbolAreas. measure must run before getStart(false), getEnd, getWidth or
     * getUnscaledSegmentPositions, which read mPositionMapMerger.
     */
    public void refresh()
    {
        Log.d("Segmentation", "Barcolumn refresh");
        divide();
        refreshBars();
        checkState();
        createSymbols();
        measure();
        Log.d("Segmentation", "Barcolumn refresh complete");
    }

    private void refreshBars()
    {
        for (Bar bar : mBars)
        {
            // Every Bar gets the score's time signature for this bar number before the slices are
            // rebuilt from the resulting duration.
            bar.setTimeSignature(mScore.getTimeSignatureAt(getBarNum()));
        }
        mBarSlicer.createBarColumnSlices(this, getDuration(), mEventAddress, mBars);
        for (Bar bar : mBars)
        {
            // All bars receive the same slice list from the slicer, so segments line up vertically
            // across staves.
            bar.setSegments(mBarSlicer.getColumnSlices());
            bar.refresh();
        }
    }

    /**
     * Each sub-stave's Bar is inserted at the index given by that sub-stave's id, shifting later
     * Bars down; an id beyond the list size throws IndexOutOfBoundsException. Numbers are then
     * resynced.
     */
    public void insertStave(Stave stave)
    {
        for (Stave subStave : stave.getStaves())
        {
            Bar bar = new Bar(subStave, this);
            mBars.add(subStave.getId(), bar);
        }
        syncBarStaveNum();
    }

    /**
     * The loop keeps overwriting toRemove, so only the last Bar with a matching stave id is
     * removed. Numbering is not resynced here.
     */
    public void removeStave(Stave stave)
    {
        Bar toRemove = null;
        for (Bar bar : mBars)
        {
            if (bar.getStaveId() == stave.getId())
            {
                toRemove = bar;
            }
        }
        if (toRemove != null)
        {
            mBars.remove(toRemove);
        }
    }

    /**
     * Pushes mBarNum into every Bar, the slicer, the navigation mark and each chord symbol and
     * fermata. Column-level events always get stave number 0.
     */
    public void syncBarStaveNum()
    {
        for (Bar bar : mBars)
        {
            bar.syncBarStaveNum();
        }
        if (mBarSlicer != null)
        {
            mBarSlicer.syncBarNums(mBarNum);
        }
        if (mNavigation != null)
        {
            mNavigation.syncBarStaveNum(mBarNum, 0);
        }
        for (ChordSymbolEvent chordSymbolEvent : mChordSymbolMap.values())
        {
            chordSymbolEvent.syncBarStaveNum(mBarNum, 0);
        }
        for (FermataEvent fermataEvent : mFermataMap.values())
        {
            fermataEvent.syncBarStaveNum(mBarNum, 0);
        }
    }

    /**
     * Requires at least one slice; with an empty slice list, get(-1) throws
     * IndexOutOfBoundsException, so call only after slicing.
     */
    public EventAddress getLastSlice()
    {
        return mBarSlicer.getColumnSlices().get(mBarSlicer.getColumnSlices().size() - 1)
                .getEventAddress();
    }

    /**
     * At the start of a stave the lead-in is fixed: 16, or 16 + 44 = 60 with a start repeat.
     * Elsewhere it is the merged BAR_START map width, which needs measure to have run.
     */
    public int getStart(boolean firstOnStave)
    {
        int start;
        if (firstOnStave)
        {
            start = 16;
            if (isStartRepeat())
            {
                start += 44;
            }
        }
        else
        {
            PositionMap startMap = mPositionMapMerger.getMapForSymbolArea("BAR_START");
            start = startMap.getWidth();
        }
        return start;
    }

    /**
     * Example: a column first on its stave with a start repeat, segments width 224 and not last on
     * the stave gives 224 + 60 + getEnd(false).
     */
    public int getWidth(boolean firstOnStave, boolean lastOnStave)
    {
        return mSegmentsWidth + getStart(firstOnStave) + getEnd(lastOnStave);
    }

    /**
     * Sums the merged clef, repeat-dot and barline end widths, then adds the key/time signature
     * trailer only when the column ends a stave.
     */
    public int getEnd(boolean lastOnStave)
    {
        PositionMap clefMap = mPositionMapMerger.getMapForSymbolArea("CLEF_END");
        PositionMap repeatDotMap = mPositionMapMerger.getMapForSymbolArea("REPEAT_DOT_END");
        PositionMap barlineMap = mPositionMapMerger.getMapForSymbolArea("BARLINE");
        return clefMap.getWidth() + repeatDotMap.getWidth() + barlineMap.getWidth() + getStaveLastWidth(lastOnStave);
    }

    /**
     * Example: last on stave with key width 30 and time width 20 gives 30 + 20 + 16 = 66. If both
     * are 0, the 16 padding is not added and the result stays 0.
     */
    public int getStaveLastWidth(boolean lastOnStave)
    {
        PositionMap keyMap = mPositionMapMerger.getMapForSymbolArea("KEY_SIGNATURE_END");
        PositionMap timeMap = mPositionMapMerger.getMapForSymbolArea("TIME_SIGNATURE_END");
        int width;
        if (lastOnStave)
        {
            width = keyMap.getWidth() + timeMap.getWidth();
            if (width != 0)
            {
                width += 16;
            }
        }
        else
        {
            width = 0;
        }
        return width;
    }

    /**
     * Bar length comes from the score's time signature at this bar, wrapped in a fresh
     * DurationOffset on every call.
     */
    public DurationOffset getDuration()
    {
        return new DurationOffset(mScore.getTimeSignatureAt(mBarNum).getDuration());
    }

    public boolean isPreClef()
    {
        for (int i = 0; i < mBars.size(); i++)
        {
            if (mBars.get(i).isPreClef())
            {
                return true;
            }
        }
        return false;
    }

    public boolean isPreTimeSignature()
    {
        return mScore.isPreTimeSignature(mBarNum);
    }

    public boolean isPreKeySignature()
    {
        return mScore.isPreKeySignature(mBarNum);
    }

    /**
     * TreeMap lookup uses the keys' ordering, so any DurationOffset comparing equal finds the
     * fermata, not only the stored instance.
     */
    public boolean isFermataAt(DurationOffset durationOffset)
    {
        return mFermataMap.get(durationOffset) != null;
    }

    public void setStartRepeat(boolean val)
    {
        mStartRepeat = val;
    }

    public boolean hasFermata()
    {
        return mFermataMap.size() > 0;
    }

    public TempoEvent getTempoEvent()
    {
        return mScore.getTempoPreciselyAt(mEventAddress);
    }

    /**
     * Replaces the bar line event and records the new type's width in mBarLineEndArea.
     */
    public void setBarLineEvent(BarLineType barLineType)
    {
        mBarLineEvent = new BarLineEvent(mEventAddress, barLineType);
        mBarLineEndArea = barLineType.getWidth();
    }

    /**
     * The score and bar line event are shared by reference, while the address, event maps, tempo
     * text and navigation are copied. Bars are reused by index, and any Bars beyond copy's count
     * are left as they are. The slicer is fresh, so slices must be rebuilt by refresh.
     */
    public void copyParams(BarColumn copy)
    {
        mScore = copy.mScore;
        mBarNum = copy.mBarNum;
        mEventAddress = new EventAddress(copy.mEventAddress);
        mSegmentsWidth = copy.mSegmentsWidth;
        mBarLineEvent = copy.mBarLineEvent;
        mBarLineEndArea = copy.mBarLineEndArea;
        mStartRepeat = copy.mStartRepeat;
        mHiddenTimeSignature = copy.mHiddenTimeSignature;
        for (int i = 0; i < copy.mBars.size(); i++)
        {
            // Grows mBars one Bar at a time until index i exists.
            if (mBars.size() - 1 < i)
            {
                mBars.add(new Bar(this));
            }
            mBars.get(i).copyParams(copy.mBars.get(i));
        }
        mBarSlicer = new BarSlicer();
        mFermataMap = copyFermataEventMap(copy.mFermataMap);
        mChordSymbolMap = copyChordMap(copy.mChordSymbolMap);
        if (copy.mTempoTextEvent != null)
        {
            mTempoTextEvent = (TempoTextEvent) copy.mTempoTextEvent.copy();
        }
        else
        {
            mTempoTextEvent = null;
        }
        if (copy.mNavigation != null)
        {
            mNavigation = (Navigation) copy.mNavigation.copy();
        }
        else
        {
            mNavigation = null;
        }
        mEventId = copy.mEventId;
    }

    /**
     * staveId is used as a list index, so it must match the stave's position in mBars.
     */
    public Bar getBar(int staveId)
    {
        return mBars.get(staveId);
    }

    public ArrayList<ColumnSlice> getColumnSlices()
    {
        return mBarSlicer.getColumnSlices();
    }

    public TimeSignature getTimeSignature()
    {
        return mScore.getTimeSignatureAt(getBarNum());
    }

    public KeySignature getKeySignature()
    {
        return mScore.getKeySignatureAt(getBarNum());
    }

    public KeySignature getNextKeySignature()
    {
        BarColumn next = getNext();
        return next != null ? next.getKeySignature() : null;
    }

    public TimeSignature getNextTimeSignature()
    {
        BarColumn next = getNext();
        return next != null ? next.getTimeSignature() : null;
    }

    /**
     * Columns are found through the global address directory by bar number, so the result depends
     * on that directory being populated.
     */
    public BarColumn getPrevious()
    {
        return AddressDirectory.getInstance().getBarColumn(mBarNum - 1);
    }

    public BarColumn getNext()
    {
        return AddressDirectory.getInstance().getBarColumn(mBarNum + 1);
    }

    /**
     * For a column with no previous column, this falls back to its own key signature.
     */
    public KeySignature getLastKeySignature()
    {
        return getPrevious() != null ? getPrevious().getKeySignature() : getKeySignature();
    }

    public boolean isEndRepeat()
    {
        return mBarLineEvent.getBarLineType() == BarLineType.END_REPEAT;
    }

    public BarLineType getBarLineType()
    {
        return mBarLineEvent.getBarLineType();
    }

    public ColumnSlice getBarColumnSlice(DurationOffset durationOffset)
    {
        return mBarSlicer.getBarColumnSlice(durationOffset);
    }

    /**
     * Writes the new id into the caller's address object, then stores a new FermataEvent under a
     * copy of its offset. Any fermata already at that offset is replaced.
     */
    public void addFermata(EventAddress eventAddress)
    {
        eventAddress.mEventId = mEventId++;
        mFermataMap.put(new DurationOffset(eventAddress.mDurationOffset), new FermataEvent(eventAddress));
    }

    public void deleteFermata(FermataEvent fermataEvent)
    {
        mFermataMap.remove(fermataEvent.getEventAddress().getDurationOffset());
    }

    /**
     * The id goes into the symbol's own address, but the map key is the offset from the
     * eventAddress argument, stored without copying.
     */
    public void addChordSymbol(EventAddress eventAddress, ChordSymbolEvent symbol)
    {
        symbol.getEventAddress().mEventId = mEventId++;
        mChordSymbolMap.put(eventAddress.mDurationOffset, symbol);
    }

    public void deleteChordSymbol(ChordSymbolEvent chordSymbolEvent)
    {
        mChordSymbolMap.remove(chordSymbolEvent.getEventAddress().mDurationOffset);
    }

    public ArrayList<ChordSymbolEvent> getChordSymbols()
    {
        return new ArrayList<>(mChordSymbolMap.values());
    }

    public ChordSymbolEvent getChordSymbol(DurationOffset durationOffset)
    {
        return mChordSymbolMap.get(durationOffset);
    }

    /**
     * Replaces any existing navigation; deleteNavigation clears it regardless of which Navigation
     * is passed.
     */
    public void addNavigation(Navigation navigation)
    {
        navigation.getEventAddress().mEventId = mEventId++;
        mNavigation = navigation;
    }

    public void deleteNavigation(Navigation navigation)
    {
        mNavigation = null;
    }

    /**
     * An empty string clears the tempo text; any other marking creates a new event with the next
     * id. A null marking throws NullPointerException at isEmpty.
     */
    public void setTempoMarking(String marking)
    {
        if (marking.isEmpty())
        {
            mTempoTextEvent = null;
        }
        else
        {
            mTempoTextEvent = new TempoTextEvent(marking, mEventAddress);
            mTempoTextEvent.getEventAddress().mEventId = mEventId++;
        }
    }

    /**
     * Searches in order: tempo text, fermatas, chord symbols, navigation. The first match wins,
     * and null is returned when no event has the id.
     */
    public Event getEvent(int eventId)
    {
        Event event = null;
        if ((mTempoTextEvent != null) && (mTempoTextEvent.getEventAddress().mEventId == eventId))
        {
            event = mTempoTextEvent;
        }
        else
        {
            for (FermataEvent fermataEvent : mFermataMap.values())
            {
                if (fermataEvent.getEventAddress().mEventId == eventId)
                {
                    event = fermataEvent;
                    break;
                }
            }
            if (event == null)
            {
                for (ChordSymbolEvent chordSymbolEvent : mChordSymbolMap.values())
                {
                    if (chordSymbolEvent.getEventAddress().mEventId == eventId)
                    {
                        event = chordSymbolEvent;
                        break;
                    }
                }
                if (event == null)
                {
                    if ((mNavigation != null) && (mNavigation.getEventAddress().mEventId == eventId))
                    {
                        event = mNavigation;
                    }
                }
            }

        }
        return event;
    }

    /**
     * Returns true when there are no Bars at all, as well as when every Bar is empty.
     */
    public boolean allEmpty()
    {
        for (Bar bar : mBars)
        {
            if (!bar.isEmpty())
            {
                return false;
            }
        }
        return true;
    }

    public boolean isNewTimeSignature()
    {
        return mScore.isNewTimeSignature(mBarNum);
    }

    public boolean isNewKeySignature()
    {
        return mScore.isNewKeySignature(getBarNum());
    }

    public boolean isPreDoubleBar()
    {
        return isPreTimeSignature() || isPreKeySignature();
    }

    @Override
    public Object copy()
    {
        return new BarColumn(this);
    }

    /**
     * Restores the slicer and fills in a NORMAL bar line when the stream held none. mScore, the
     * symbol areas and the merger stay null until awaken and refresh.
     */
    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        mBarSlicer = new BarSlicer();
        if (mBarLineEvent == null)
        {
            mBarLineEvent = new BarLineEvent(mEventAddress, BarLineType.NORMAL);
        }
    }

    /**
     * Bar 0 always draws a time signature at the stave start; later bars only draw one when it
     * changes.
     */
    public boolean drawTimeSignatureStartStave()
    {
        return (this.getBarNum() == 0 || this.isNewTimeSignature());
    }

    private void divide()
    {
        mBarSlicer.createBarColumnSlices(this, getDuration(), mEventAddress, mBars);
    }

    /**
     * A new SegmentPadder is made for this column, and one BarSymbolArea per Bar is built in mBars
     * order, so area indexes match stave positions.
     */
    public void createSymbols()
    {
        mBarSymbolAreas = new ArrayList<>();
        mSegmentPadder = new SegmentPadder(this);
        for (Bar bar : mBars)
        {
            BarSymbolArea barSymbolArea = new BarSymbolArea(bar);
            mBarSymbolAreas.add(barSymbolArea);
            barSymbolArea.createSymbols();
        }
    }

    /**
     * The merger combines the per-stave position maps into shared widths. It is given a copy of
     * the area list, so later changes to mBarSymbolAreas do not reach it.
     */
    private void measure()
    {
        mPositionMapMerger = new PositionMapMerger(new ArrayList<>(mBarSymbolAreas));
        mPositionMapMerger.mergeMaps();
        if (allEmpty())
        {
            // fixed segment width for a bar with no content
            mSegmentsWidth = 224;
        }
        else
        {
            PositionMap positionMap = mPositionMapMerger.getMapForSymbolArea("BAR_SEGMENT");
            mSegmentsWidth = (positionMap.getWidth());
        }
    }

    public PositionMap getUnscaledSegmentPositions()
    {
        return mPositionMapMerger.getMapForSymbolArea("BAR_SEGMENT");
    }

    public BarSymbolArea getBarSymbolArea(int staveId)
    {
        return mBarSymbolAreas.get(staveId);
    }

    /**
     * Pairs Bars with the score's staves by position, so the score needs at least as many staves
     * as there are Bars. The result is then validated.
     */
    public void awaken(Score score)
    {
        mScore = score;
        mBarSlicer = new BarSlicer();
        int staveId = 0;
        for (Bar bar : mBars)
        {
            bar.awaken(this, score.getStave(staveId++));
        }
        checkState();
    }

    /**
     * Throws InconsistentStateException if any Bar's address holds a different bar number, for
     * example after renumbering without syncBarStaveNum, then checks each Bar.
     */
    public void checkState()
    {
        for (Bar bar : mBars)
        {
            if (bar.getEventAddress().mBarNum != mBarNum)
            {
                throw new InconsistentStateException("Bar eventaddress with barnum " + bar.getEventAddress().mBarNum + ", should be " + mBarNum);
            }
            bar.checkState();
        }
    }

    /**
     * The maps are replaced by deep copies, then resynced so the copied events carry this column's
     * bar number.
     */
    public void copyMaps(BarColumn original)
    {
        mChordSymbolMap = copyChordMap(original.mChordSymbolMap);
        mFermataMap = copyFermataEventMap(original.mFermataMap);
        syncBarStaveNum();
    }

    /**
     * Both keys and events are copied, so the new map shares no DurationOffset or event with the
     * original.
     */
    public TreeMap<DurationOffset, ChordSymbolEvent> copyChordMap(TreeMap<DurationOffset, ChordSymbolEvent> original)
    {
        TreeMap<DurationOffset, ChordSymbolEvent> newMap = new TreeMap<>();
        for (Map.Entry<DurationOffset, ChordSymbolEvent> entry : original.entrySet())
        {
            newMap.put(new DurationOffset(entry.getKey()), entry.getValue().copy());
        }
        return newMap;
    }

    public TreeMap<DurationOffset, FermataEvent> copyFermataEventMap(TreeMap<DurationOffset, FermataEvent> original)
    {
        TreeMap<DurationOffset, FermataEvent> newMap = new TreeMap<>();
        for (Map.Entry<DurationOffset, FermataEvent> entry : original.entrySet())
        {
            newMap.put(new DurationOffset(entry.getKey()), entry.getValue().copy());
        }
        return newMap;
    }

    /**
     * The chord symbol and fermata found at sourceOffset are copied to destOffset, overwriting any
     * already there. The copies keep the source's event ids, and destOffset itself is used as the
     * map key.
     */
    public void copyEventsFrom(BarColumn source, DurationOffset sourceOffset, DurationOffset destOffset)
    {
        ChordSymbolEvent chordSymbolEvent = source.mChordSymbolMap.get(sourceOffset);
        if (chordSymbolEvent != null)
        {
            ChordSymbolEvent copy = chordSymbolEvent.copy();
            copy.getEventAddress().mDurationOffset = new DurationOffset(destOffset);
            mChordSymbolMap.put(destOffset, copy);
        }
        FermataEvent fermataEvent = source.mFermataMap.get(sourceOffset);
        if (fermataEvent != null)
        {
            FermataEvent copy = fermataEvent.copy();
            copy.getEventAddress().mDurationOffset = new DurationOffset(destOffset);
            mFermataMap.put(destOffset, copy);
        }
        syncBarStaveNum();
    }

    @Override
    public String toString()
    {
        return "Num: " + mBarNum + " eventAddress: " + mEventAddress;
    }

    /**
     * Each chord symbol transposes itself; the fermatas and the other column events are not
     * touched.
     */
    public void transposeChords(KeySignature old, KeySignature newK, int steps)
    {
        for (ChordSymbolEvent chordSymbolEvent : mChordSymbolMap.values())
        {
            chordSymbolEvent.transpose(old, newK, steps);
        }
    }
}
