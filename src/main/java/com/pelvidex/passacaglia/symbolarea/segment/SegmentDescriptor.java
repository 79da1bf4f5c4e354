/*
 * Holds everything needed to lay out one segment: voice count, stem requests, duration events,
 * clef and clef-change flag, padding, event address, accidental and key data, grace groups, beams,
 * dynamics, expressions, a combined note position map, an arpeggio and a fermata. It is a plain
 * bean with a full constructor, a no-arg constructor and one getter and setter per field. The
 * symbol areas read its fields to build their sub-areas. equals, hashCode and toString all cover
 * the same 17 fields, in the same order as the constructor.
 */
package com.pelvidex.passacaglia.symbolarea.segment;

import com.pelvidex.passacaglia.accidental.AccidentalMapper;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.clef.Clef;
import com.pelvidex.passacaglia.event.Arpeggio;
import com.pelvidex.passacaglia.event.DurationEvent;
import com.pelvidex.passacaglia.event.Dynamic;
import com.pelvidex.passacaglia.event.ExpressionEvent;
import com.pelvidex.passacaglia.event.FermataEvent;
import com.pelvidex.passacaglia.event.StemDirection;
import com.pelvidex.passacaglia.grace.GraceGroup;
import com.pelvidex.passacaglia.pitch.KeySignature;
import com.pelvidex.passacaglia.symbolarea.segment.central.NotePositionMap;

import java.beans.ConstructorProperties;
import java.util.ArrayList;

public class SegmentDescriptor {
    /**
     * java.beans.ConstructorProperties names each constructor parameter for bean tools, by
     * position. The names must stay in the same order as the parameters if a parameter is added,
     * removed or moved.
     */
    @ConstructorProperties({"numVoices", "requestedStemDirections", "durationEvents",
    "clusterShifted", "clef", "isClefChange", "pad", "eventAddress",
    "accidentalMapper", "keySignature", "graceGroups", "beamTops",
    "dynamics", "expressions", "combinedNotePositionMap", "arpeggio", "fermataEvent"})
    public SegmentDescriptor(int numVoices, ArrayList<StemDirection> requestedStemDirections,
            ArrayList<DurationEvent> durationEvents, boolean clusterShifted, Clef clef,
            boolean isClefChange, int pad, EventAddress eventAddress,
            AccidentalMapper accidentalMapper, KeySignature keySignature,
            ArrayList<GraceGroup> graceGroups, ArrayList<Integer> beamTops,
            ArrayList<Dynamic> dynamics, ArrayList<ExpressionEvent> expressions,
            NotePositionMap combinedNotePositionMap, Arpeggio arpeggio,
            FermataEvent fermata) {
        this.mNumVoices = numVoices;
        this.mRequestedStemDirections = requestedStemDirections;
        this.mDurationEvents = durationEvents;
        this.mClusterShifted = clusterShifted;
        this.mClef = clef;
        this.mIsClefChange = isClefChange;
        this.mPad = pad;
        this.mEventAddress = eventAddress;
        this.mAccidentalMapper = accidentalMapper;
        this.mKeySignature = keySignature;
        // This assignment replaces the empty-list initialiser of the field, so passing null here
        // leaves the field null.
        this.mGraceGroups = graceGroups;
        this.mBeamTops = beamTops;
        this.mDynamics = dynamics;
        this.mExpressions = expressions;
        this.mCombinedNotePositionMap = combinedNotePositionMap;
        this.mArpeggio = arpeggio;
        // The parameter named fermata is stored as mFermataEvent, matching the "fermataEvent"
        // entry in the ConstructorProperties list.
        this.mFermataEvent = fermata;
    }

    /**
     * Only the four list fields with initialisers (grace groups, beam tops, dynamics, expressions)
     * start out non-null here. Every other object field stays null until its setter is called.
     */
    public SegmentDescriptor() {
    }

    protected int mNumVoices;

    protected ArrayList<StemDirection> mRequestedStemDirections;

    protected ArrayList<DurationEvent> mDurationEvents;

    protected boolean mClusterShifted;

    protected Clef mClef;

    protected boolean mIsClefChange;

    /**
     * This is extra width: SegmentSymbolArea adds it to the width it reports.
     */
    protected int mPad;

    protected EventAddress mEventAddress;

    protected AccidentalMapper mAccidentalMapper;

    protected KeySignature mKeySignature;

    /**
     * Starts as an empty list so that an instance made with the no-arg constructor has no null
     * grace groups.
     */
    protected ArrayList<GraceGroup> mGraceGroups = new ArrayList<>();

    protected ArrayList<Integer> mBeamTops = new ArrayList<>();

    protected ArrayList<Dynamic> mDynamics = new ArrayList<>();

    protected ArrayList<ExpressionEvent> mExpressions = new ArrayList<>();

    protected NotePositionMap mCombinedNotePositionMap;

    protected Arpeggio mArpeggio;

    protected FermataEvent mFermataEvent;

    /**
     * Returns the duration of the first event whose address has the given voice number, or 0 when
     * none matches or the list is empty. With events for voice 0 (duration 4) and voice 1
     * (duration 2), getDuration(1) is 2 and getDuration(3) is 0. mDurationEvents must have been
     * set first, because the no-arg constructor leaves it null.
     */
    public int getDuration(int voiceNum) {
        for (DurationEvent de : mDurationEvents) {
            if (de.getEventAddress().mVoiceNum == voiceNum) {
                return de.getDuration();
            }
        }
        return 0;
    }

    public int getNumVoices() {
        return mNumVoices;
    }

    public void setNumVoices(int mNumVoices) {
        this.mNumVoices = mNumVoices;
    }

    /**
     * The getters return the stored lists themselves, so any change a caller makes to a returned
     * list changes this descriptor and its hashCode.
     */
    public ArrayList<StemDirection> getRequestedStemDirections() {
        return mRequestedStemDirections;
    }

    public void setRequestedStemDirections(ArrayList<StemDirection> mRequestedStemDirections) {
        this.mRequestedStemDirections = mRequestedStemDirections;
    }

    public ArrayList<DurationEvent> getDurationEvents() {
        return mDurationEvents;
    }

    public void setDurationEvents(ArrayList<DurationEvent> mDurationEvents) {
        this.mDurationEvents = mDurationEvents;
    }

    public boolean isClusterShifted() {
        return mClusterShifted;
    }

    public void setClusterShifted(boolean mClusterShifted) {
        this.mClusterShifted = mClusterShifted;
    }

    public Clef getClef() {
        return mClef;
    }

    public void setClef(Clef mClef) {
        this.mClef = mClef;
    }

    public boolean isClefChange() {
        return mIsClefChange;
    }

    public void setClefChange(boolean mIsClefChange) {
        this.mIsClefChange = mIsClefChange;
    }

    public int getPad() {
        return mPad;
    }

    public void setPad(int mPad) {
        this.mPad = mPad;
    }

    public EventAddress getEventAddress() {
        return mEventAddress;
    }

    public void setEventAddress(EventAddress mEventAddress) {
        this.mEventAddress = mEventAddress;
    }

    public AccidentalMapper getAccidentalMapper() {
        return mAccidentalMapper;
    }

    public void setAccidentalMapper(AccidentalMapper mAccidentalMapper) {
        this.mAccidentalMapper = mAccidentalMapper;
    }

    public KeySignature getKeySignature() {
        return mKeySignature;
    }

    public void setKeySignature(KeySignature mKeySignature) {
        this.mKeySignature = mKeySignature;
    }

    public ArrayList<GraceGroup> getGraceGroups() {
        return mGraceGroups;
    }

    public void setGraceGroups(ArrayList<GraceGroup> mGraceGroups) {
        this.mGraceGroups = mGraceGroups;
    }

    public ArrayList<Integer> getBeamTops() {
        return mBeamTops;
    }

    public void setBeamTops(ArrayList<Integer> mBeamTops) {
        this.mBeamTops = mBeamTops;
    }

    public ArrayList<Dynamic> getDynamics() {
        return mDynamics;
    }

    public void setDynamics(ArrayList<Dynamic> mDynamics) {
        this.mDynamics = mDynamics;
    }

    public ArrayList<ExpressionEvent> getExpressions() {
        return mExpressions;
    }

    public void setExpressions(ArrayList<ExpressionEvent> mExpressions) {
        this.mExpressions = mExpressions;
    }

    public NotePositionMap getCombinedNotePositionMap() {
        return mCombinedNotePositionMap;
    }

    public void setCombinedNotePositionMap(NotePositionMap mCombinedNotePositionMap) {
        this.mCombinedNotePositionMap = mCombinedNotePositionMap;
    }

    public Arpeggio getArpeggio() {
        return mArpeggio;
    }

    public void setArpeggio(Arpeggio mArpeggio) {
        this.mArpeggio = mArpeggio;
    }

    public FermataEvent getFermataEvent() {
        return mFermataEvent;
    }

    public void setFermataEvent(FermataEvent mFermataEvent) {
        this.mFermataEvent = mFermataEvent;
    }

    /**
     * equals calls this on the other object, so a subclass that overrides it can refuse equality
     * with plain descriptors while keeping equals symmetric.
     */
    public boolean canEqual(Object other) {
        return other instanceof SegmentDescriptor;
    }

    /**
     * This is a null-safe equality test: two nulls are equal, and a null never equals a non-null
     * value.
     */
    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Compares every field, with the lists compared by ArrayList.equals, which is element by
     * element and in order. Any field added to the class must be added here and in hashCode, so
     * that equal descriptors keep equal hashes.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SegmentDescriptor)) {
            return false;
        }
        SegmentDescriptor other = (SegmentDescriptor) o;
        // This is checked from the other side, so a subclass's canEqual decides whether a plain
        // descriptor can equal it.
        if (!other.canEqual(this)) {
            return false;
        }
        if (getNumVoices() != other.getNumVoices()) {
            return false;
        }
        if (!same(getRequestedStemDirections(), other.getRequestedStemDirections())) {
            return false;
        }
        if (!same(getDurationEvents(), other.getDurationEvents())) {
            return false;
        }
        if (isClusterShifted() != other.isClusterShifted()) {
            return false;
        }
        if (!same(getClef(), other.getClef())) {
            return false;
        }
        if (isClefChange() != other.isClefChange()) {
            return false;
        }
        if (getPad() != other.getPad()) {
            return false;
        }
        if (!same(getEventAddress(), other.getEventAddress())) {
            return false;
        }
        if (!same(getAccidentalMapper(), other.getAccidentalMapper())) {
            return false;
        }
        if (!same(getKeySignature(), other.getKeySignature())) {
            return false;
        }
        if (!same(getGraceGroups(), other.getGraceGroups())) {
            return false;
        }
        if (!same(getBeamTops(), other.getBeamTops())) {
            return false;
        }
        if (!same(getDynamics(), other.getDynamics())) {
            return false;
        }
        if (!same(getExpressions(), other.getExpressions())) {
            return false;
        }
        if (!same(getCombinedNotePositionMap(), other.getCombinedNotePositionMap())) {
            return false;
        }
        if (!same(getArpeggio(), other.getArpeggio())) {
            return false;
        }
        return same(getFermataEvent(), other.getFermataEvent());
    }

    private static int hashOf(Object value) {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running result by 59 and adds the next field's hash, with nulls
        // counting as 0 and the ints overflowing silently. For example, numVoices 2 gives
        // 1*59+2=61, and a null stem list then gives 61*59+0=3599. Since every field is mutable,
        // changing one after storing the descriptor in a hash-based collection makes it unfindable
        // there.
        final int prime = 59;
        int result = 1;
        result = result * prime + getNumVoices();
        result = result * prime + hashOf(getRequestedStemDirections());
        result = result * prime + hashOf(getDurationEvents());
        // Booleans add 79 for true and 97 for false, rather than 1 and 0.
        result = result * prime + (isClusterShifted() ? 79 : 97);
        result = result * prime + hashOf(getClef());
        result = result * prime + (isClefChange() ? 79 : 97);
        result = result * prime + getPad();
        result = result * prime + hashOf(getEventAddress());
        result = result * prime + hashOf(getAccidentalMapper());
        result = result * prime + hashOf(getKeySignature());
        result = result * prime + hashOf(getGraceGroups());
        result = result * prime + hashOf(getBeamTops());
        result = result * prime + hashOf(getDynamics());
        result = result * prime + hashOf(getExpressions());
        result = result * prime + hashOf(getCombinedNotePositionMap());
        result = result * prime + hashOf(getArpeggio());
        result = result * prime + hashOf(getFermataEvent());
        return result;
    }

    @Override
    public String toString() {
        // The lists and objects are printed through their own toString, inside a field-name=value
        // form that uses the m-prefixed field names.
        return "SegmentDescriptor(mNumVoices=" + getNumVoices()
                + ", mRequestedStemDirections=" + getRequestedStemDirections()
                + ", mDurationEvents=" + getDurationEvents()
                + ", mClusterShifted=" + isClusterShifted()
                + ", mClef=" + getClef()
                + ", mIsClefChange=" + isClefChange()
                + ", mPad=" + getPad()
                + ", mEventAddress=" + getEventAddress()
                + ", mAccidentalMapper=" + getAccidentalMapper()
                + ", mKeySignature=" + getKeySignature()
                + ", mGraceGroups=" + getGraceGroups()
                + ", mBeamTops=" + getBeamTops()
                + ", mDynamics=" + getDynamics()
                + ", mExpressions=" + getExpressions()
                + ", mCombinedNotePositionMap=" + getCombinedNotePositionMap()
                + ", mArpeggio=" + getArpeggio()
                + ", mFermataEvent=" + getFermataEvent() + ")";
    }
}
