/*
 * Models one stave's measure within a column of the score. It holds a list of voices, each with
 * its own duration event map, plus dynamics and expression marks above and below the stave,
 * arpeggios keyed by offset, and a registry that assigns ids to those noteless events. Bar number,
 * time and key signature come from the BarColumn, while clefs, stave id and accidentals come from
 * the owning Stave. Both references must therefore be set, by a constructor or by awaken, before
 * most methods work. Most note edits are routed to a voice through getOrCreateVoice, and several
 * of them first snap the offset across all voices.
 */
package com.pelvidex.passacaglia.heirarchy;

import android.util.Log;

import com.pelvidex.passacaglia.InconsistentStateException;
import com.pelvidex.passacaglia.address.Addressable;
import com.pelvidex.passacaglia.address.DurationEventMap;
import com.pelvidex.passacaglia.address.DurationMapContainer;
import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.address.DurationRegionMap;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.clef.Clef;
import com.pelvidex.passacaglia.event.Arpeggio;
import com.pelvidex.passacaglia.event.DurationEvent;
import com.pelvidex.passacaglia.event.Dynamic;
import com.pelvidex.passacaglia.event.Empty;
import com.pelvidex.passacaglia.event.Event;
import com.pelvidex.passacaglia.event.ExpressionEvent;
import com.pelvidex.passacaglia.event.FermataEvent;
import com.pelvidex.passacaglia.event.NotelessEvent;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.Rest;
import com.pelvidex.passacaglia.event.Tuplet;
import com.pelvidex.passacaglia.grace.GraceGroup;
import com.pelvidex.passacaglia.pitch.KeySignature;
import com.pelvidex.passacaglia.pitch.Pitch;
import com.pelvidex.passacaglia.segmentation.BarColumn;
import com.pelvidex.passacaglia.segmentation.ColumnSlice;
import com.pelvidex.passacaglia.time.TimeSignature;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok leaves transient fields out of the generated equals and hashCode, so stave, column, voice
 * map and segment addresses take no part in comparing two bars.
 */
@EqualsAndHashCode
@ToString
public class Bar implements Serializable, Addressable, DurationMapContainer {

    private static final long serialVersionUID = -1244437663131283871L;

    /**
     * Used for clef lookups, the stave id, the accidental mapper and the score. It is transient,
     * so awaken must restore it after deserialisation.
     */
    @Getter
    @Setter
    private transient Stave mStave;

    /**
     * Holds the voice counts per offset. calculateVoiceMap in refresh recomputes it, and awaken
     * replaces it with an empty map.
     */
    @Getter
    @Setter
    private transient VoiceMap mVoiceMap;

    /**
     * Indexed by voice number, because getVoice, getDurationEventMap and copyDurationEvent read
     * position n as voice n.
     */
    @Getter
    @Setter
    private ArrayList<Voice> mVoices = new ArrayList<>();

    @Getter
    @Setter
    private transient BarColumn mBarColumn;

    /**
     * Lazily built cache of one address per column slice. A null value means it has not been built
     * yet; getSegmentAddresses builds it on demand and setSegments rebuilds it.
     */
    @Getter
    @Setter
    private transient ArrayList<EventAddress> mSegmentAddresses = null;

    /**
     * Addresses the bar itself. checkState requires its bar number and stave id to match the
     * column and the stave.
     */
    @Getter
    @Setter
    private EventAddress mEventAddress;

    /**
     * setDynamic and deleteDynamic pick between this map and the down map by Dynamic.isUp.
     */
    @Getter
    @Setter
    private DurationRegionMap<Dynamic> mDynamicMapUp = new DurationRegionMap<>();

    @Getter
    @Setter
    private DurationRegionMap<Dynamic> mDynamicMapDown = new DurationRegionMap<>();

    @Getter
    @Setter
    private DurationRegionMap<ExpressionEvent> mExpressionMapUp = new DurationRegionMap<>();

    @Getter
    @Setter
    private DurationRegionMap<ExpressionEvent> mExpressionMapDown = new DurationRegionMap<>();

    /**
     * At most one arpeggio per offset, since put replaces any earlier entry at the same key.
     */
    @Getter
    @Setter
    private TreeMap<DurationOffset, Arpeggio> mArpeggioMap = new TreeMap<>();

    /**
     * Maps each id to the noteless event (dynamic, expression or arpeggio) that carries it in its
     * address's mEventId. New ids come from getNextNotelessEventId.
     */
    @Getter
    @Setter
    private TreeMap<Integer, NotelessEvent> mNotelessEventIds = new TreeMap<>();

    /**
     * Only isHidden or the setter changes this flag, and isHidden can only clear it.
     */
    @Getter
    @Setter
    private boolean mHidden = false;

    /**
     * Aliases the four region maps in a fixed order: dynamics up, dynamics down, expressions up,
     * expressions down. copyEventsFrom pairs maps between bars by this index, so the order must
     * match in every bar.
     */
    @Getter
    @Setter
    private DurationRegionMap[] mMaps = {mDynamicMapUp, mDynamicMapDown,
            mExpressionMapUp, mExpressionMapDown};


    public Bar() {
    }

    /**
     * The column is set first because copyParams ends in syncBarStaveNum, which reads the bar
     * number from the column.
     */
    public Bar(Bar bar, BarColumn barColumn) {
        mBarColumn = barColumn;
        copyParams(bar);
    }

    /**
     * Builds a fresh bar with voices 0 and 1. Both stave and column must be non-null, since the
     * address reads the bar number and stave id from them.
     */
    public Bar(Stave stave, BarColumn barColumn) {
        mStave = stave;
        mVoiceMap = new VoiceMap();
        mBarColumn = barColumn;
        mEventAddress = new EventAddress(mBarColumn.getBarNum(), mStave.getId());
        mVoices.clear();
        Voice voice = new Voice(this, 0);
        mVoices.add(voice);
        voice = new Voice(this, 1);
        mVoices.add(voice);
    }

    /**
     * Only the column is set, so stave-dependent methods need awaken or copyParams before use.
     */
    public Bar(BarColumn barColumn) {
        mBarColumn = barColumn;
    }


    /**
     * Shares the source's stave but builds a new address object. The final sync then overwrites
     * the copied bar number with this bar's column number.
     */
    public void copyParams(Bar bar) {
        mStave = bar.mStave;
        mEventAddress = new EventAddress(bar.mEventAddress);
        copyMaps(bar);
        syncBarStaveNum();
    }

    /**
     * Builds new maps from the source's maps and rebuilds each voice against this bar, syncing the
     * voice's bar and stave numbers.
     */
    public void copyMaps(Bar bar) {
        mVoiceMap = new VoiceMap(bar.mVoiceMap);
        mDynamicMapDown = new DurationRegionMap<>(bar.getDynamicMapDown());
        mDynamicMapUp = new DurationRegionMap<>(bar.getDynamicMapUp());
        mExpressionMapUp = new DurationRegionMap<>(bar.getExpressionMapUp());
        mExpressionMapDown = new DurationRegionMap<>(bar.getExpressionMapDown());
        // mMaps must be rebuilt here because the four fields were just replaced; otherwise the
        // array would still point at the old maps.
        mMaps = new DurationRegionMap[]{mDynamicMapUp, mDynamicMapDown,
                mExpressionMapUp, mExpressionMapDown};
        mArpeggioMap = new TreeMap<>(bar.getArpeggioMap());
        mNotelessEventIds = new TreeMap<>(bar.getNotelessEventIds());
        mHidden = bar.isHidden();
        // Clearing first makes the copied voices replace the current ones rather than being
        // appended after them.
        mVoices.clear();
        for (int voice = 0; voice < bar.getNumVoices(); voice++) {
            Voice newVoice = new Voice(this, bar.mVoices.get(voice));
            newVoice.syncBarStaveNum();
            mVoices.add(newVoice);
        }
    }

    /**
     * Replaces the content only, while this bar keeps its own stave and event address.
     */
    public void paste(Bar bar) {
        copyMaps(bar);
    }

    public void clear() {
        for (Voice voice : mVoices) {
            // Voice 0 is passed false and every other voice true.
            voice.getDurationEventMap().clear(voice.getNumber() != 0);
        }
        mExpressionMapUp.clear();
        mExpressionMapDown.clear();
        mDynamicMapUp.clear();
        mDynamicMapDown.clear();
        mArpeggioMap.clear();
    }

    /**
     * The voices are segmented first, then the segment address cache is rebuilt from the column's
     * slices.
     */
    public void setSegments(ArrayList<ColumnSlice> columnSlices) {
        Log.d("Segmentation", "Bar creating segments");
        for (Voice voice : mVoices) {
            voice.setSegments(columnSlices);
        }
        mSegmentAddresses = createSegmentAddresses();
        Log.d("Segmentation", "Bar creating segments complete");
    }

    /**
     * True as soon as any voice reports a cluster at the offset.
     */
    public boolean isClustered(DurationOffset durationOffset) {

        for (Voice voice : mVoices) {
            if (voice.isClustered(durationOffset)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the flag if some voice has base events, or if its event at offset 0 is not a Rest. It
     * never sets the flag to true, so a bar stays unhidden until setHidden(true) is called. For
     * example, a single voice with no base events and a Rest at 0 leaves the flag as it was.
     */
    public boolean isHidden() {

        for (Voice voice : mVoices) {
            if (voice.getDurationEventMap().getNumBaseEvents() > 0) {
                mHidden = false;
                break;
            } else if (!(voice.getDurationEventMap().getBaseEventAt(new DurationOffset(0)) instanceof Rest)) {
                mHidden = false;
                break;
            }
        }

        return mHidden;
    }

    /**
     * Builds the cache on first use.
     */
    public ArrayList<EventAddress> getSegmentAddresses() {
        if (mSegmentAddresses == null) {
            mSegmentAddresses = createSegmentAddresses();
        }
        return mSegmentAddresses;
    }

    /**
     * One SEGMENT-granularity address per column slice, in slice order, each carrying that slice's
     * offset.
     */
    public ArrayList<EventAddress> createSegmentAddresses() {

        ArrayList<EventAddress> addresses = new ArrayList<>();
        for (ColumnSlice slice : mBarColumn.getColumnSlices()) {
            EventAddress address = new EventAddress(getBarNum(), getStaveId(), slice.getDurationOffset());
            address.mGranularity = EventAddress.Granularity.SEGMENT;
            addresses.add(address);
        }
        return addresses;
    }

    /**
     * If the column has no slices, get(-1) throws.
     */
    public EventAddress getLastSegment() {
        ArrayList<EventAddress> segments = getSegmentAddresses();
        return segments.get(segments.size() - 1);
    }

    public Clef getClef() {
        // Asks the stave for the clef in force at the start of this bar.
        return mStave.getClefAt(new EventAddress(getBarNum()));
    }

    public Clef getClefAt(DurationOffset duration) {
        return mStave.getClefAt(new EventAddress(getBarNum(), duration));
    }

    /**
     * The offset is snapped across the voices before the stave records the clef, so the clef
     * starts on an offset the voices share.
     */
    public void setClef(Clef clef, EventAddress eventAddress) {
        EventAddress address = new EventAddress(eventAddress,
                getSnapOffset(eventAddress.mDurationOffset));
        mStave.setClefFrom(clef, address);
    }


    /**
     * Takes each voice's snap of the offset and returns the latest of them; it returns null when
     * there are no voices. For example, if voice 0 snaps to a quarter and voice 1 to a half, the
     * result is the half.
     */
    public DurationOffset getSnapOffset(DurationOffset durationOffset) {
        DurationOffset snapOffset = null;
        for (Voice voice : mVoices) {
            DurationOffset thisVoiceOffset = voice.getDurationEventMap().getSnapOffset(durationOffset);
            if (snapOffset == null || thisVoiceOffset.compareTo(snapOffset) > 0) {
                snapOffset = thisVoiceOffset;
            }
        }
        return snapOffset;
    }


    public DurationEvent getEvent(EventAddress eventAddress) {
        return getDurationEventMap(eventAddress.mVoiceNum).getBaseEventAt(eventAddress.mDurationOffset);
    }

    public Voice getVoice(int num) {
        return mVoices.get(num);
    }

    /**
     * Nulls are skipped, so an index in the result need not equal a voice number.
     */
    public ArrayList<DurationEvent> getEventsPreciselyAt(DurationOffset offset) {
        ArrayList<DurationEvent> events = new ArrayList<>();

        for (int voice = 0; voice < mVoices.size(); voice++) {
            DurationEvent event = getBaseEventPreciselyAt(offset, voice);
            if (event != null) {
                events.add(event);
            }
        }
        return events;
    }

    /**
     * This int overload uses getEventAt, while the DurationOffset overload below uses
     * getBaseEventAt.
     */
    public DurationEvent getBaseEventPreciselyAt(int offset, int voice) {
        return mVoices.get(voice).getDurationEventMap().getEventAt(offset);
    }

    public DurationEvent getBaseEventPreciselyAt(DurationOffset offset, int voice) {
        return mVoices.get(voice).getDurationEventMap().getBaseEventAt(offset);
    }

    public DurationEvent getEventPreciselyAt(DurationOffset offset, int voice) {
        return mVoices.get(voice).getDurationEventMap().getEventPreciselyAt(offset);
    }

    public DurationEvent getEventVaguelyAt(DurationOffset offset, int voice) {
        return mVoices.get(voice).getDurationEventMap().getEventVaguelyAt(offset);
    }

    public Clef getNextClef() {
        // The clef at the start of the next bar number, taken from the stave.
        return mStave.getClefAt(new EventAddress(getBarNum() + 1));
    }


    public boolean isPreClef() {
        return mStave.barIsPreClef(getBarNum());
    }

    public boolean isPreKeySignature() {
        return mBarColumn.isPreKeySignature();
    }

    public boolean isPreTimeSignature() {
        return mBarColumn.isPreTimeSignature();
    }

    /**
     * Fermatas are stored on the column. Each key is snapped against this bar's voices before it
     * is compared, so the argument must already be a snapped offset. The first match is returned,
     * or null if none matches.
     */
    public FermataEvent getFermata(DurationOffset durationOffset) {
        for (Map.Entry<DurationOffset, FermataEvent> entry : mBarColumn.getFermataMap().entrySet()) {
            DurationOffset thisOffset = getSnapOffset(entry.getKey());
            if (durationOffset.equals(thisOffset)) {
                return entry.getValue();
            }
        }
        return null;
    }

    public void addArpeggio(DurationOffset durationOffset) {

        // The arpeggio's address is derived from the bar's address with the given offset. It then
        // receives a fresh noteless id.
        Arpeggio arpeggio = new Arpeggio(new EventAddress(mEventAddress, durationOffset));
        mArpeggioMap.put(durationOffset, arpeggio);
        addNotelessEventId(arpeggio);
    }

    public void deleteArpeggio(Arpeggio arpeggio) {

        // The arpeggio's own address offset is the key, so it must still equal the offset it was
        // added at.
        mArpeggioMap.remove(arpeggio.getEventAddress().mDurationOffset);
        removeNotelessEventId(arpeggio);
    }

    public Arpeggio getArpeggioAt(DurationOffset durationOffset) {
        return mArpeggioMap.get(durationOffset);
    }

    public Bar getNextBar() {
        // Returns the same stave's bar in the next column, or null at the last column.
        return mBarColumn.getNext() == null ? null : mBarColumn.getNext().getBar(mStave.getId());
    }

    /**
     * Returns true only when the clef class differs between this slice and the one before it. A
     * start offset, or an offset that matches no slice, gives false.
     */
    public boolean isClefChange(DurationOffset offset) {

        boolean clefChange = false;
        if (!offset.isStart()) {
            Clef clef = getClefAt(offset);
            DurationOffset previousOffset = getPreviousOffset(offset);
            if (previousOffset != null) {
                Clef previousClef = getClefAt(previousOffset);
                if (clef.getClass() != previousClef.getClass()) {
                    clefChange = true;
                }
            }

        }
        return clefChange;
    }

    /**
     * Returns the offset of the slice just before the one whose offset equals the argument. It
     * relies on that slice not being the first one, since index pos - 1 is read.
     */
    protected DurationOffset getPreviousOffset(DurationOffset offset) {
        ArrayList<ColumnSlice> slices;

        if (!offset.isStart()) {
            slices = mBarColumn.getColumnSlices();
            for (int pos = 0; pos < slices.size(); pos++) {
                if (slices.get(pos).getEventAddress().mDurationOffset.equals(offset)) {
                    ColumnSlice previousSlice = slices.get(pos - 1);
                    return previousSlice.getEventAddress().mDurationOffset;
                }
            }
        }
        return null;
    }

    public KeySignature getKeySignature() {
        return mBarColumn.getKeySignature();
    }

    public KeySignature getLastKeySignature() {
        return mBarColumn.getLastKeySignature();
    }

    public KeySignature getNextKeySignature() {
        return mBarColumn.getNextKeySignature();
    }

    public TimeSignature getNextTimeSignature() {
        return mBarColumn.getNextTimeSignature();
    }

    /**
     * Only voices whose time signature differs are updated; voices that already match are left
     * untouched.
     */
    public void setTimeSignature(TimeSignature timeSignature) {
        for (Voice voice : mVoices) {
            if (!timeSignature.equals(voice.getDurationEventMap().getTimeSignature())) {
                voice.getDurationEventMap().setTimeSignature(timeSignature);
            }
        }
    }


    public Score getScore() {
        return mStave.getScore();
    }

    public int getStaveId() {
        return mStave.getId();
    }

    public int getBarNum() {
        return mBarColumn.getBarNum();
    }

    public int getWidth(boolean singleBar, boolean last) {
        return mBarColumn.getWidth(singleBar, last);
    }

    /**
     * Reflects the voice map as of the last refresh.
     */
    public int getNumVoices(DurationOffset offset) {
        return mVoiceMap.getNumVoicesAt(offset);
    }

    @Override
    public int getNumVoices() {
        return mVoices.size();
    }

    /**
     * Appends at most one voice, so voiceNum must not exceed the current size. For example, with
     * voices 0 and 1 present, 2 appends voice 2 and returns it, while 1 returns the existing
     * voice.
     */
    private Voice getOrCreateVoice(int voiceNum) {

        if (voiceNum > mVoices.size() - 1) {
            mVoices.add(new Voice(this, voiceNum));
        }
        return mVoices.get(voiceNum);
    }


    public TimeSignature getTimeSignature() {
        return mBarColumn.getTimeSignature();
    }

    public int getDuration() {
        return mBarColumn.getTimeSignature().getDuration();
    }

    /**
     * The bar number is resynced first because the column's number may have changed. This bar
     * number's accidental maps are then cleared before every voice re-adds its accidentals under
     * the column's key signature, so stale accidentals do not carry over. The voice map is
     * recomputed last.
     */
    public void refresh() {

        Log.d("Segmentation", "Bar refresh");

        mEventAddress.mBarNum = getBarNum();
        mStave.getAccidentalMapper().clearMapsForBar(getBarNum());
        for (Voice voice : mVoices) {

            mStave.getAccidentalMapper()
                    .putAccidentals(voice.getDurationEventMap(), getKeySignature());
        }
        mVoiceMap.calculateVoiceMap(mVoices);

        Log.d("Segmentation", "Bar refresh complete");
    }

    /**
     * Copies the column's bar number and the stave's id into the bar's address, then into each
     * voice.
     */
    public void syncBarStaveNum() {
        mEventAddress.mBarNum = getBarNum();
        mEventAddress.mStaveId = getStaveId();
        for (Voice voice : mVoices) {
            voice.syncBarStaveNum();
        }
    }

    /**
     * Loops over this bar's voices, so fromBar needs at least as many. The region map and arpeggio
     * copies sit inside the voice loop, so they run once per voice, each time writing the same
     * things at the same offset.
     */
    public void copyEventsFrom(Bar fromBar, EventAddress from, DurationOffset to) {

        for (int voice = 0; voice < getNumVoices(); voice++) {
            DurationEvent event = fromBar.getEventPreciselyAt(from.mDurationOffset, voice);
            copyDurationEvent(event, to);
            // mMaps is paired by index with the source bar's mMaps, relying on the shared fixed
            // order.
            for (int mapnum = 0; mapnum < fromBar.mMaps.length; mapnum++) {
                DurationRegionMap map = fromBar.mMaps[mapnum];
                Event thing = (Event) map.getThingPreciselyAt(from.mDurationOffset);
                if (thing != null) {
                    mMaps[mapnum].putThingAt(thing, to);
                }
            }
            Arpeggio arpeggio = fromBar.getArpeggioAt(from.mDurationOffset);
            if (arpeggio != null) {
                // The same Arpeggio object is stored under the new offset and is not given a new
                // noteless id.
                mArpeggioMap.put(to, arpeggio);
            }

        }
    }

    /**
     * Copies the event into the voice with the source's voice number, at the given offset and with
     * the same duration. That voice must already exist, because its address is read with
     * mVoices.get before getOrCreateVoice runs. Tuplets go through addTuplet and every other event
     * through addEvent; a null source does nothing.
     */
    public void copyDurationEvent(DurationEvent sourceEvent, DurationOffset offset) {
        if (sourceEvent != null) {
            int voiceNum = sourceEvent.getEventAddress().mVoiceNum;
            EventAddress address = new EventAddress(mVoices.get(voiceNum).getEventAddress());
            address.mDurationOffset = offset;
            DurationEvent newEvent = (DurationEvent) sourceEvent.copy(address, sourceEvent.getDuration());
            if (sourceEvent instanceof Tuplet) {
                getOrCreateVoice(voiceNum).addTuplet((Tuplet) newEvent);
            } else {
                getOrCreateVoice(voiceNum).addEvent(newEvent, offset);
            }
        }
    }

    public void addPitchedNote(PitchedNote pitchedNote, DurationOffset offset) {
        // The note is placed at the offset snapped across all voices, not at the raw offset.
        DurationOffset snapOffset = getSnapOffset(offset);
        getOrCreateVoice(pitchedNote.getEventAddress().mVoiceNum)
                .addPitchedNote(pitchedNote, snapOffset);
    }

    public void addPitchedNote(PitchedNote pitchedNote) {
        // Uses the note's own offset with no snapping.
        getOrCreateVoice(pitchedNote.getEventAddress().mVoiceNum)
                .addPitchedNote(pitchedNote, pitchedNote.getEventAddress().mDurationOffset);
    }

    public void addRest(Rest rest, DurationOffset offset) {
        getOrCreateVoice(rest.getEventAddress().mVoiceNum)
                .addRest(rest, offset);

    }

    public void addTuplet(Tuplet tuplet) {

        getOrCreateVoice(tuplet.getEventAddress().mVoiceNum).addTuplet(tuplet);
    }

    public void deleteEvent(DurationEvent event) {

        getOrCreateVoice(event.getEventAddress().mVoiceNum).deleteEvent(event);

    }

    public DurationOffset getRealDuration(DurationEvent durationEvent) {
        return getOrCreateVoice(durationEvent.getEventAddress().mVoiceNum)
                .getRealDuration(durationEvent);
    }

    /**
     * Starts from 65535, which is also the result when no voice has events.
     */
    public int getSmallestDuration() {
        int smallest = 65535;
        for (Voice voice : mVoices) {
            for (DurationEvent event : voice.getDurationEvents()) {
                if (event.getDuration() < smallest) {
                    smallest = event.getDuration();
                }
            }
        }
        return smallest;
    }

    /**
     * Removes the chord at the offset in every voice, and clears any voice other than 0 that is
     * left with no notes. The noteless ids are released before the maps are emptied, because
     * getDynamics and getExpressionEvents read those maps to find the events.
     */
    public void deleteEvents(DurationOffset offset) {
        for (Voice voice : mVoices) {
            voice.getDurationEventMap().deleteChord(offset);
            if (voice.noNotes() && voice.getNumber() != 0) {
                voice.getDurationEventMap().clear(true);
            }
        }

        for (Dynamic dynamic : getDynamics(offset)) {
            removeNotelessEventId(dynamic);
        }
        for (ExpressionEvent expressionEvent : getExpressionEvents(offset)) {
            removeNotelessEventId(expressionEvent);
        }
        mDynamicMapUp.removeThingAt(offset);
        mDynamicMapDown.removeThingAt(offset);
        mExpressionMapUp.removeThingAt(offset);
        mExpressionMapDown.removeThingAt(offset);
        Arpeggio arpeggio = mArpeggioMap.remove(offset);
        if (arpeggio != null) {
            removeNotelessEventId(arpeggio);
        }
    }

    public void deleteDynamic(Dynamic dynamic) {
        // The map is chosen by isUp, matching the choice made in setDynamic.
        if (dynamic.isUp()) {
            mDynamicMapUp.removeThingAt(dynamic.getEventAddress().mDurationOffset);
        } else {
            mDynamicMapDown.removeThingAt(dynamic.getEventAddress().mDurationOffset);
        }
        removeNotelessEventId(dynamic);
    }

    public void deleteExpression(ExpressionEvent event) {
        if (event.isUp()) {
            mExpressionMapUp.removeThingAt(event.getEventAddress().mDurationOffset);
        } else {
            mExpressionMapDown.removeThingAt(event.getEventAddress().mDurationOffset);
        }
        removeNotelessEventId(event);
    }

    public int getStepsBelowTop(PitchedNote note) {
        return getClefAt(note.getEventAddress().mDurationOffset)
                .stepsBelowTop(note.getPitch());
    }

    public int getDistanceBelowTop(PitchedNote note) {
        // The step count is scaled by 16; for example, 3 steps below the top gives 48.
        return 16 * getClefAt(note.getEventAddress().mDurationOffset)
                .stepsBelowTop(note.getPitch());
    }

    public Pitch getPitchFromSteps(int stepsBelowTop, DurationOffset durationOffset) {
        // The pitch depends on the clef at the offset and on the column's key signature.
        return getClefAt(durationOffset).getPitch(stepsBelowTop, mBarColumn.getKeySignature());

    }

    /**
     * Each call assigns a new noteless id and writes it into the dynamic's address.
     */
    public void setDynamic(Dynamic dynamic) {

        DurationOffset offset = dynamic.getEventAddress().mDurationOffset;
        boolean up = dynamic.isUp();

        if (up) {
            mDynamicMapUp.putThingAt(dynamic, offset);
        } else {
            mDynamicMapDown.putThingAt(dynamic, offset);
        }
        addNotelessEventId(dynamic);
    }

    /**
     * Stores the mark in the up or down map by isUp, then gives it a new noteless id.
     */
    public void setExpression(ExpressionEvent expressionEvent) {
        DurationOffset offset = expressionEvent.getEventAddress().mDurationOffset;
        boolean up = expressionEvent.isUp();

        if (up) {
            mExpressionMapUp.putThingAt(expressionEvent, offset);
        } else {
            mExpressionMapDown.putThingAt(expressionEvent, offset);
        }
        addNotelessEventId(expressionEvent);
    }

    /**
     * Unlike the EventAddress overload, this one needs the voice to exist already, because it uses
     * mVoices.get.
     */
    public void addGraceNote(PitchedNote note) {
        DurationOffset offset = note.getEventAddress().mDurationOffset;
        int voice = note.getEventAddress().mVoiceNum;
        mVoices.get(voice).addGraceNote(note);

    }

    /**
     * Returns zero to two entries, with the up dynamic before the down one.
     */
    public ArrayList<Dynamic> getDynamics(DurationOffset offset) {
        ArrayList<Dynamic> dynamics = new ArrayList<>();
        Dynamic dynamic = mDynamicMapUp.getThingPreciselyAt(offset);
        if (dynamic != null) {
            dynamics.add(dynamic);
        }
        dynamic = mDynamicMapDown.getThingPreciselyAt(offset);
        if (dynamic != null) {
            dynamics.add(dynamic);
        }
        return dynamics;
    }

    public ArrayList<ExpressionEvent> getExpressionEvents(DurationOffset offset) {
        ArrayList<ExpressionEvent> expressionEvents = new ArrayList<>();
        ExpressionEvent expressionEvent = mExpressionMapUp.getThingPreciselyAt(offset);
        if (expressionEvent != null) {
            expressionEvents.add(expressionEvent);
        }
        expressionEvent = mExpressionMapDown.getThingPreciselyAt(offset);
        if (expressionEvent != null) {
            expressionEvents.add(expressionEvent);
        }
        return expressionEvents;
    }

    /**
     * All up marks in sorted order followed by all down marks, not merged by offset.
     */
    public ArrayList<ExpressionEvent> getExpressionEvents() {
        ArrayList<ExpressionEvent> expressionEvents = new ArrayList<>();
        expressionEvents.addAll(mExpressionMapUp.getValuesSorted());
        expressionEvents.addAll(mExpressionMapDown.getValuesSorted());
        return expressionEvents;
    }

    /**
     * One entry per voice up to the voice map's count at the offset. A voice with no grace group
     * there contributes a null entry.
     */
    public ArrayList<GraceGroup> getGraceGroups(DurationOffset offset) {
        ArrayList<GraceGroup> groups = new ArrayList<>();
        for (int voice = 0; voice < getNumVoices(offset); voice++) {
            groups.add(mVoices.get(voice).mGraceGroupMap.getThingPreciselyAt(offset));
        }
        return groups;
    }

    // Empty means a single rest in voice 0 and a single empty event in voice 1
    public boolean isEmpty() {
        // Bar 0 with a hidden time signature never counts as empty. Voice 0 may hold at most one
        // event, and that event must be a Rest.
        return (!(mBarColumn.isHiddenTimeSignature() && getBarNum() == 0))
                && getDurationEventMap(0).getNumEvents() <= 1
                && getDurationEventMap(0).getEventAt(0) instanceof Rest
                && getDurationEventMap(1).getNumEvents() == 1
                && getDurationEventMap(1).getEventAt(0) instanceof Empty;
    }

    public ColumnSlice getBarColumnSlice(DurationOffset offset) {
        return mBarColumn.getBarColumnSlice(offset);
    }

    /**
     * Finds the event covering the offset in the address's voice, and builds the tuplet at that
     * event's address with its duration. Nothing happens if no event is found.
     */
    public void setTuplet(int active, EventAddress eventAddress, boolean duple) {
        DurationEventMap map = getDurationEventMap(eventAddress.mVoiceNum);
        DurationEvent baseEvent = map.getEventVaguelyAt(eventAddress.mDurationOffset);
        if (baseEvent != null) {
            Tuplet tuplet = new Tuplet(baseEvent.getEventAddress(),
                    baseEvent.getDuration(), active, duple);
            getDurationEventMap(eventAddress.mVoiceNum).addTuplet(tuplet);
        }
    }

    public DurationEventMap getDurationEventMap(int voiceNum) {
        return mVoices.get(voiceNum).getDurationEventMap();
    }

    public void addGraceNote(EventAddress eventAddress, PitchedNote pitchedNote) {
        getOrCreateVoice(eventAddress.mVoiceNum).addGraceNote(pitchedNote);
    }

    /**
     * Implements DurationMapContainer by delegating to the voice's event map.
     */
    @Override
    public DurationEventMap getMap(int voice) {
        return getDurationEventMap(voice);
    }

    /**
     * Voice 0's events come first, then voice 1's, and so on.
     */
    public ArrayList<DurationEvent> getDurationEvents() {
        ArrayList<DurationEvent> events = new ArrayList<>();
        for (Voice voice : mVoices) {
            events.addAll(voice.getDurationEvents());
        }
        return events;
    }


    /**
     * Restores the transient links after deserialisation. The new voice map stays empty until
     * refresh runs.
     */
    public void awaken(BarColumn barColumn, Stave stave) {
        mBarColumn = barColumn;
        mStave = stave;
        mVoiceMap = new VoiceMap();
        for (Voice voice : mVoices) {

            voice.awaken(this);
        }
    }

    /**
     * Checks the bar's address against the column and stave, then each voice's address, then each
     * voice's own state. It throws InconsistentStateException on the first mismatch.
     */
    public void checkState() {

        if (getBarNum() != mEventAddress.mBarNum
                || getStaveId() != mEventAddress.mStaveId) {
            throw new InconsistentStateException("Event address inconsistent: " + mEventAddress +
                    " bar: " + getBarNum() + " stave: " + getStaveId());
        } else {
            for (Voice voice : mVoices) {
                if (voice.getEventAddress().mBarNum != getBarNum() ||
                        voice.getEventAddress().mStaveId != getStaveId()) {
                    throw new InconsistentStateException("Voice address "
                            + voice.getEventAddress() + " bar: " + mEventAddress);
                }
                voice.checkState();
            }
        }
    }

    /**
     * Looks up the registry by the address's mEventId and returns null if the id is absent.
     */
    public NotelessEvent getNotelessEvent(EventAddress eventAddress) {
        return mNotelessEventIds.get(eventAddress.mEventId);
    }

    /**
     * The id is written into the event's address, so getNotelessEvent can later find the event
     * from that address.
     */
    private void addNotelessEventId(NotelessEvent event) {
        int id = getNextNotelessEventId();
        event.getEventAddress().mEventId = id;
        mNotelessEventIds.put(id, event);
    }

    /**
     * Matches by equals, not identity, and removes only the first match. The break is required
     * because removing an entry and then continuing over entrySet would throw
     * ConcurrentModificationException.
     */
    private void removeNotelessEventId(NotelessEvent event) {
        for (Map.Entry<Integer, NotelessEvent> entry : mNotelessEventIds.entrySet()) {
            if (entry.getValue().equals(event)) {
                mNotelessEventIds.remove(entry.getKey());
                break;
            }
        }
    }

    /**
     * Returns the highest key plus one, or 0 when the registry is empty. For example, keys {0, 1,
     * 4} give 5; ids below the highest are not reused, but removing the highest lets it be handed
     * out again.
     */
    private int getNextNotelessEventId() {
        int id = -1;
        if (mNotelessEventIds.size() > 0) {
            id = mNotelessEventIds.lastKey();
        }
        return id + 1;
    }


}
