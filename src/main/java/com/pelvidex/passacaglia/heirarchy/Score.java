/*
 * Holds a whole score: its title data, its parts, one BarColumn per bar, the set of staves, and
 * bar-indexed maps of key signature, time signature and tempo. Structural edits (adding or
 * removing bars, parts or staves) move the columns, the line-marker cache and the three maps
 * together, then renumber later columns so bar numbers and event addresses stay in step. refresh
 * rebuilds the derived state (ties, voltas, bar offsets) from the line-marker cache and the column
 * durations. Deserialization recreates the transient tie and volta state and converts fields of
 * older serialized forms into the current ones. Callers coordinate access through lock and unlock,
 * whose lock is shared by every Score.
 */
package com.pelvidex.passacaglia.heirarchy;

import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.address.DurationRegionMap;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.address.LineMarkerEventCache;
import com.pelvidex.passacaglia.address.ShiftableMap;
import com.pelvidex.passacaglia.event.Event;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.TempoEvent;
import com.pelvidex.passacaglia.event.linemarker.LineMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.TieMarkerEvent;
import com.pelvidex.passacaglia.pitch.KeySignature;
import com.pelvidex.passacaglia.segmentation.BarColumn;
import com.pelvidex.passacaglia.tie.TieRack;
import com.pelvidex.passacaglia.tie.VoltaMap;
import com.pelvidex.passacaglia.time.TimeSignature;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class Score implements Serializable {

    private static final long serialVersionUID = 8954245907897697113L;

    /**
     * Bar-indexed regions of key signature, time signature and tempo, each built with the same
     * true flag. Every structural edit shifts all three through shiftMaps.
     */
    private ShiftableMap<KeySignature> mKeySignatureRegionMap2 = new ShiftableMap<>( true );
    private ShiftableMap<TimeSignature> mTimeSignatureRegionMap2 = new ShiftableMap<>( true );
    private ShiftableMap<TempoEvent> mTempoRegionMap2 = new ShiftableMap<>( true );

    /**
     * Set when the object is built and compared in equals, so two otherwise identical scores
     * created at different moments are unequal.
     */
    private Date mCreation = new Date();

    private String mTitle;
    private String mSubtitle;
    private String mComposer;

    private ArrayList<Part> mParts = new ArrayList<Part>();
    private ArrayList<BarColumn> mBarColumns = new ArrayList<BarColumn>();
    /**
     * Package-private, unlike the other fields. It keeps the part staves in score order, and every
     * BarColumn is built from its simple staves.
     */
    StaveSet mStaveSet = new StaveSet();

    /**
     * Counter handed out by setTempo and setTempoAt, each of which takes the current value for a
     * tempo event and then increments it.
     */
    private int mEventId = 0;
    /**
     * Both are transient, so they are not saved. readObject creates empty ones, and refresh fills
     * them from the line-marker cache.
     */
    private transient TieRack mTieRack = new TieRack();
    private transient VoltaMap mVoltaMap2 = new VoltaMap();
    /**
     * Null until createBarOffsets runs inside refresh.
     */
    private ArrayList<DurationOffset> mBarOffsets;

    /**
     * Created only by the full constructors or the setter. A score made with the no-argument
     * constructor has none until setLineMarkerEventCache is called.
     */
    private LineMarkerEventCache mLineMarkerEventCache;

    /**
     * Kept equal to mBarColumns.size() by addBars and reduced by removeBars. getBarColumn and
     * isLast bound-check against it.
     */
    private int mNumBars;

    private String mFilename = null;

    public Score() {
    }

    /**
     * Delegates the title data, maps and bar count to the other constructor first, because
     * setParts reads mNumBars to decide how many bar columns to create.
     */
    public Score( ArrayList<Part> parts, String title, String subtitle, String composer, KeySignature keySignature,
                  TimeSignature timeSignature, TempoEvent tempo, int numBars ) {

        this( title, subtitle, composer, keySignature, timeSignature, tempo, numBars );
        setParts( parts );
    }


    public Score( String title, String subtitle, String composer, KeySignature keySignature, TimeSignature timeSignature,
                  TempoEvent tempo,
                  int numBars ) {
        mTitle = title;
        mSubtitle = subtitle;
        mComposer = composer;

        // Field initializers have already created the three maps, so these calls put the opening
        // key, time and tempo at bar 0. setTempo also takes an event id from mEventId.
        setKeySignature( keySignature );
        setTimeSignature( timeSignature );

        setTempo( tempo );

        mNumBars = numBars;

        mTieRack = new TieRack();

        mLineMarkerEventCache = new LineMarkerEventCache();
    }

    /**
     * Part of the canEqual pattern: equals asks the other object whether it accepts this one, so a
     * subclass that overrides canEqual keeps equality symmetric.
     */
    public boolean canEqual( Object other ) {
        return other instanceof Score;
    }

    @Override
    public boolean equals( Object o ) {
        if ( o == this ) {
            return true;
        }
        if ( !( o instanceof Score ) ) {
            return false;
        }
        Score other = (Score) o;
        if ( !other.canEqual( this ) ) {
            return false;
        }
        String thisTitle = getTitle();
        String otherTitle = other.getTitle();
        if ( thisTitle == null ? otherTitle != null : !thisTitle.equals( otherTitle ) ) {
            return false;
        }
        String thisSubtitle = getSubtitle();
        String otherSubtitle = other.getSubtitle();
        if ( thisSubtitle == null ? otherSubtitle != null : !thisSubtitle.equals( otherSubtitle ) ) {
            return false;
        }
        String thisComposer = getComposer();
        String otherComposer = other.getComposer();
        if ( thisComposer == null ? otherComposer != null : !thisComposer.equals( otherComposer ) ) {
            return false;
        }
        String thisFilename = getFileName();
        String otherFilename = other.getFileName();
        if ( thisFilename == null ? otherFilename != null : !thisFilename.equals( otherFilename ) ) {
            return false;
        }
        ShiftableMap<KeySignature> thisKeySignatureRegionMap2 = getKeySignatureRegionMap2();
        ShiftableMap<KeySignature> otherKeySignatureRegionMap2 = other.getKeySignatureRegionMap2();
        if ( thisKeySignatureRegionMap2 == null ? otherKeySignatureRegionMap2 != null
                : !thisKeySignatureRegionMap2.equals( otherKeySignatureRegionMap2 ) ) {
            return false;
        }
        ShiftableMap<TimeSignature> thisTimeSignatureRegionMap2 = getTimeSignatureRegionMap2();
        ShiftableMap<TimeSignature> otherTimeSignatureRegionMap2 = other.getTimeSignatureRegionMap2();
        if ( thisTimeSignatureRegionMap2 == null ? otherTimeSignatureRegionMap2 != null
                : !thisTimeSignatureRegionMap2.equals( otherTimeSignatureRegionMap2 ) ) {
            return false;
        }
        ShiftableMap<TempoEvent> thisTempoRegionMap2 = getTempoRegionMap2();
        ShiftableMap<TempoEvent> otherTempoRegionMap2 = other.getTempoRegionMap2();
        if ( thisTempoRegionMap2 == null ? otherTempoRegionMap2 != null
                : !thisTempoRegionMap2.equals( otherTempoRegionMap2 ) ) {
            return false;
        }
        LineMarkerEventCache thisLineMarkerEventCache = getLineMarkerEventCache();
        LineMarkerEventCache otherLineMarkerEventCache = other.getLineMarkerEventCache();
        if ( thisLineMarkerEventCache == null ? otherLineMarkerEventCache != null
                : !thisLineMarkerEventCache.equals( otherLineMarkerEventCache ) ) {
            return false;
        }
        Date thisCreation = getCreation();
        Date otherCreation = other.getCreation();
        if ( thisCreation == null ? otherCreation != null : !thisCreation.equals( otherCreation ) ) {
            return false;
        }
        if ( getNumBars() != other.getNumBars() ) {
            return false;
        }
        ArrayList<Part> thisParts = getParts();
        ArrayList<Part> otherParts = other.getParts();
        if ( thisParts == null ? otherParts != null : !thisParts.equals( otherParts ) ) {
            return false;
        }
        ArrayList<BarColumn> thisBarColumns = getBarColumns();
        ArrayList<BarColumn> otherBarColumns = other.getBarColumns();
        if ( thisBarColumns == null ? otherBarColumns != null : !thisBarColumns.equals( otherBarColumns ) ) {
            return false;
        }
        StaveSet thisStaveSet = getStaveSet();
        StaveSet otherStaveSet = other.getStaveSet();
        if ( thisStaveSet == null ? otherStaveSet != null : !thisStaveSet.equals( otherStaveSet ) ) {
            return false;
        }
        if ( getEventId() != other.getEventId() ) {
            return false;
        }
        ArrayList<DurationOffset> thisBarOffsets = getBarOffsets();
        ArrayList<DurationOffset> otherBarOffsets = other.getBarOffsets();
        if ( thisBarOffsets == null ? otherBarOffsets != null : !thisBarOffsets.equals( otherBarOffsets ) ) {
            return false;
        }
        TreeMap<Integer, Integer> thisVoltaMap = getVoltaMap();
        TreeMap<Integer, Integer> otherVoltaMap = other.getVoltaMap();
        if ( thisVoltaMap == null ? otherVoltaMap != null : !thisVoltaMap.equals( otherVoltaMap ) ) {
            return false;
        }
        DurationRegionMap<Integer> thisVoltaRegionMap = getVoltaRegionMap();
        DurationRegionMap<Integer> otherVoltaRegionMap = other.getVoltaRegionMap();
        if ( thisVoltaRegionMap == null ? otherVoltaRegionMap != null
                : !thisVoltaRegionMap.equals( otherVoltaRegionMap ) ) {
            return false;
        }
        DurationRegionMap<KeySignature> thisKeySignatureRegionMap = getKeySignatureRegionMap();
        DurationRegionMap<KeySignature> otherKeySignatureRegionMap = other.getKeySignatureRegionMap();
        if ( thisKeySignatureRegionMap == null ? otherKeySignatureRegionMap != null
                : !thisKeySignatureRegionMap.equals( otherKeySignatureRegionMap ) ) {
            return false;
        }
        DurationRegionMap<TimeSignature> thisTimeSignatureRegionMap = getTimeSignatureRegionMap();
        DurationRegionMap<TimeSignature> otherTimeSignatureRegionMap = other.getTimeSignatureRegionMap();
        if ( thisTimeSignatureRegionMap == null ? otherTimeSignatureRegionMap != null
                : !thisTimeSignatureRegionMap.equals( otherTimeSignatureRegionMap ) ) {
            return false;
        }
        DurationRegionMap<TempoEvent> thisTempoRegionMap = getTempoRegionMap();
        DurationRegionMap<TempoEvent> otherTempoRegionMap = other.getTempoRegionMap();
        if ( thisTempoRegionMap == null ? otherTempoRegionMap != null
                : !thisTempoRegionMap.equals( otherTempoRegionMap ) ) {
            return false;
        }
        ArrayList<Stave> thisStaves = getStaves();
        ArrayList<Stave> otherStaves = other.getStaves();
        return thisStaves == null ? otherStaves == null : thisStaves.equals( otherStaves );
    }

    @Override
    public int hashCode() {
        String title = getTitle();
        int result = ( title == null ? 0 : title.hashCode() ) + 59;
        String subtitle = getSubtitle();
        result = result * 59 + ( subtitle == null ? 0 : subtitle.hashCode() );
        String composer = getComposer();
        result = result * 59 + ( composer == null ? 0 : composer.hashCode() );
        String filename = getFileName();
        result = result * 59 + ( filename == null ? 0 : filename.hashCode() );
        ShiftableMap<KeySignature> keySignatureRegionMap2 = getKeySignatureRegionMap2();
        result = result * 59 + ( keySignatureRegionMap2 == null ? 0 : keySignatureRegionMap2.hashCode() );
        ShiftableMap<TimeSignature> timeSignatureRegionMap2 = getTimeSignatureRegionMap2();
        result = result * 59 + ( timeSignatureRegionMap2 == null ? 0 : timeSignatureRegionMap2.hashCode() );
        ShiftableMap<TempoEvent> tempoRegionMap2 = getTempoRegionMap2();
        result = result * 59 + ( tempoRegionMap2 == null ? 0 : tempoRegionMap2.hashCode() );
        LineMarkerEventCache lineMarkerEventCache = getLineMarkerEventCache();
        result = result * 59 + ( lineMarkerEventCache == null ? 0 : lineMarkerEventCache.hashCode() );
        Date creation = getCreation();
        // Folds in the creation date and then the bar count in one step; the same combined step is
        // used below for the stave set and the event id.
        result = ( result * 59 + ( creation == null ? 0 : creation.hashCode() ) ) * 59 + getNumBars();
        ArrayList<Part> parts = getParts();
        result = result * 59 + ( parts == null ? 0 : parts.hashCode() );
        ArrayList<BarColumn> barColumns = getBarColumns();
        result = result * 59 + ( barColumns == null ? 0 : barColumns.hashCode() );
        StaveSet staveSet = getStaveSet();
        result = ( result * 59 + ( staveSet == null ? 0 : staveSet.hashCode() ) ) * 59 + getEventId();
        ArrayList<DurationOffset> barOffsets = getBarOffsets();
        result = result * 59 + ( barOffsets == null ? 0 : barOffsets.hashCode() );
        TreeMap<Integer, Integer> voltaMap = getVoltaMap();
        result = result * 59 + ( voltaMap == null ? 0 : voltaMap.hashCode() );
        DurationRegionMap<Integer> voltaRegionMap = getVoltaRegionMap();
        result = result * 59 + ( voltaRegionMap == null ? 0 : voltaRegionMap.hashCode() );
        DurationRegionMap<KeySignature> keySignatureRegionMap = getKeySignatureRegionMap();
        result = result * 59 + ( keySignatureRegionMap == null ? 0 : keySignatureRegionMap.hashCode() );
        DurationRegionMap<TimeSignature> timeSignatureRegionMap = getTimeSignatureRegionMap();
        result = result * 59 + ( timeSignatureRegionMap == null ? 0 : timeSignatureRegionMap.hashCode() );
        DurationRegionMap<TempoEvent> tempoRegionMap = getTempoRegionMap();
        result = result * 59 + ( tempoRegionMap == null ? 0 : tempoRegionMap.hashCode() );
        ArrayList<Stave> staves = getStaves();
        return result * 59 + ( staves == null ? 0 : staves.hashCode() );
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle( String title ) {
        mTitle = title;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public void setSubtitle( String subtitle ) {
        mSubtitle = subtitle;
    }

    public String getComposer() {
        return mComposer;
    }

    public void setComposer( String composer ) {
        mComposer = composer;
    }

    /**
     * A null filename makes getFileName fall back to the title.
     */
    public void setFilename( String filename ) {
        mFilename = filename;
    }

    public ShiftableMap<KeySignature> getKeySignatureRegionMap2() {
        return mKeySignatureRegionMap2;
    }

    public ShiftableMap<TimeSignature> getTimeSignatureRegionMap2() {
        return mTimeSignatureRegionMap2;
    }

    public ShiftableMap<TempoEvent> getTempoRegionMap2() {
        return mTempoRegionMap2;
    }

    /**
     * Stores the given map as is, whereas the key and time setters wrap theirs in a new
     * ShiftableMap.
     */
    public void setTempoRegionMap2( ShiftableMap<TempoEvent> tempoRegionMap2 ) {
        mTempoRegionMap2 = tempoRegionMap2;
    }

    public Date getCreation() {
        return mCreation;
    }

    public void setCreation( Date creation ) {
        mCreation = creation;
    }

    public int getNumBars() {
        return mNumBars;
    }

    public void setNumBars( int numBars ) {
        mNumBars = numBars;
    }

    public ArrayList<Part> getParts() {
        return mParts;
    }

    public ArrayList<BarColumn> getBarColumns() {
        return mBarColumns;
    }

    public StaveSet getStaveSet() {
        return mStaveSet;
    }

    public void setStaveSet( StaveSet staveSet ) {
        mStaveSet = staveSet;
    }

    public int getEventId() {
        return mEventId;
    }

    public void setEventId( int eventId ) {
        mEventId = eventId;
    }

    public TieRack getTieRack() {
        return mTieRack;
    }

    public void setTieRack( TieRack tieRack ) {
        mTieRack = tieRack;
    }

    public VoltaMap getVoltaMap2() {
        return mVoltaMap2;
    }

    public void setVoltaMap2( VoltaMap voltaMap2 ) {
        mVoltaMap2 = voltaMap2;
    }

    /**
     * Null until refresh has run or a list is set here.
     */
    public ArrayList<DurationOffset> getBarOffsets() {
        return mBarOffsets;
    }

    public void setBarOffsets( ArrayList<DurationOffset> barOffsets ) {
        mBarOffsets = barOffsets;
    }

    public TreeMap<Integer, Integer> getVoltaMap() {
        return mVoltaMap;
    }

    public void setVoltaMap( TreeMap<Integer, Integer> voltaMap ) {
        mVoltaMap = voltaMap;
    }

    public DurationRegionMap<Integer> getVoltaRegionMap() {
        return mVoltaRegionMap;
    }

    public void setVoltaRegionMap( DurationRegionMap<Integer> voltaRegionMap ) {
        mVoltaRegionMap = voltaRegionMap;
    }

    public DurationRegionMap<KeySignature> getKeySignatureRegionMap() {
        return mKeySignatureRegionMap;
    }

    public void setKeySignatureRegionMap( DurationRegionMap<KeySignature> keySignatureRegionMap ) {
        mKeySignatureRegionMap = keySignatureRegionMap;
    }

    public DurationRegionMap<TimeSignature> getTimeSignatureRegionMap() {
        return mTimeSignatureRegionMap;
    }

    public void setTimeSignatureRegionMap( DurationRegionMap<TimeSignature> timeSignatureRegionMap ) {
        mTimeSignatureRegionMap = timeSignatureRegionMap;
    }

    public DurationRegionMap<TempoEvent> getTempoRegionMap() {
        return mTempoRegionMap;
    }

    public void setTempoRegionMap( DurationRegionMap<TempoEvent> tempoRegionMap ) {
        mTempoRegionMap = tempoRegionMap;
    }

    public void setStaves( ArrayList<Stave> staves ) {
        mStaves = staves;
    }

    /**
     * Numbers the parts from 1 in list order, creates one stave per part and adds it to the stave
     * set, and only then creates mNumBars bar columns, so every column contains all the new
     * staves. If columns already exist, addBars appends mNumBars more after them.
     */
    public void setParts( ArrayList<Part> parts ) {

        mParts = parts;
        int id = 1;
        for ( Part iPart : mParts ) {
            Stave stave = iPart.createStave( this );
            iPart.setId( id );
            mStaveSet.addStave( stave );
            id++;
        }
        addBars( mNumBars );

    }

    /**
     * Static, so one ReentrantLock guards every Score instance. lock and unlock must be paired on
     * the same thread; a thread may lock again but needs as many unlocks, and unlocking from a
     * thread that does not hold it throws IllegalMonitorStateException.
     */
    private final static Lock mLock = new ReentrantLock();

    public void lock() {
        mLock.lock();
    }

    public void unlock() {
        mLock.unlock();
    }

    /**
     * Order matters here. Columns are refreshed first so their durations are current; ties and
     * voltas are rebuilt from the marker cache; bar offsets are then summed from the column
     * durations; and staves are refreshed last.
     */
    public void refresh() {
        for ( BarColumn column : mBarColumns ) {
            column.refresh();
        }
        mTieRack.refresh( mLineMarkerEventCache );
        mVoltaMap2.refresh( mLineMarkerEventCache, mNumBars );

        createBarOffsets();

        for ( Stave iStave : getSimpleStaves() ) {
            iStave.refresh( mLineMarkerEventCache );
        }
    }

    /**
     * Hands this score to every column, for example after the columns have been replaced through
     * setBarColumns or read back from a stream.
     */
    public void awaken() {
        for ( BarColumn column : mBarColumns ) {
            column.awaken( this );
        }

    }

    /**
     * Rebuilds only the tie rack from the marker cache. Voltas and bar offsets still need refresh.
     */
    public void updateLineEvents() {
        mTieRack.refresh( mLineMarkerEventCache );
    }

    public void addLineMarkerEvent( LineMarkerEvent event ) {
        mLineMarkerEventCache.addEvent( event );
    }

    /**
     * Records the tie as a marker between the two notes' event addresses and also adds the notes
     * to the tie rack directly, so the tie is visible without a full refresh. The up flag only
     * travels in the marker.
     */
    public void addTie( PitchedNote note1, PitchedNote note2, boolean up ) {
        addLineMarkerEvent( new TieMarkerEvent( note1.getEventAddress(), note2.getEventAddress(), up ) );
        mTieRack.addNotes( note1, note2 );
    }

    public void deleteLineMarkerEvent( LineMarkerEvent event ) {
        mLineMarkerEventCache.removeEvent( event );
    }

    public LineMarkerEventCache getLineMarkerEventCache() {
        return mLineMarkerEventCache;
    }

    public void setLineMarkerEventCache( LineMarkerEventCache lineMarkerEventCache ) {
        mLineMarkerEventCache = lineMarkerEventCache;
    }

    /**
     * Wraps the given map in a new ShiftableMap with the true flag, so later shifts act on this
     * score's own map object rather than the caller's.
     */
    public void setKeySignatureRegionMap2( ShiftableMap<KeySignature> keySignatureRegionMap2 ) {
        this.mKeySignatureRegionMap2 = new ShiftableMap<>( keySignatureRegionMap2, true );
    }

    public void setTimeSignatureRegionMap2( ShiftableMap<TimeSignature> timeSignatureRegionMap2 ) {
        this.mTimeSignatureRegionMap2 = new ShiftableMap<>( timeSignatureRegionMap2, true );
    }

    public void setBarColumns( ArrayList<BarColumn> barColumns ) {
        this.mBarColumns = barColumns;
    }

    /**
     * Replaces the key signature at the start of bar 0. Changes in later bars are left in place.
     */
    public void setKeySignature( KeySignature keySig ) {
        mKeySignatureRegionMap2.putThingAtStart( keySig, 0 );
    }

    public void setTimeSignature( TimeSignature timeSig ) {
        mTimeSignatureRegionMap2.putThingAtStart( timeSig, 0 );

    }

    /**
     * Duration of the given bar as reported by the time signature in force there.
     */
    public int getDurationAt( int bar ) {
        return getTimeSignatureAt( bar ).getDuration();
    }

    public TempoEvent getTempo() {
        return mTempoRegionMap2.getThingAt( new EventAddress( 0 ) );
    }

    /**
     * Mutates the given event: its address receives the next event id. It then becomes the tempo
     * at the start of bar 0.
     */
    public void setTempo( TempoEvent temp ) {
        temp.getEventAddress().mEventId = mEventId++;
        mTempoRegionMap2.putThingAtStart( temp, 0 );
    }

    public void setTempoAt( TempoEvent temp, EventAddress eventAddress ) {
        temp.getEventAddress().mEventId = mEventId++;
        mTempoRegionMap2.putThingAt( temp, eventAddress );
    }

    public TempoEvent getTempoAt( EventAddress eventAddress ) {
        return mTempoRegionMap2.getThingAt( eventAddress );
    }

    public TempoEvent getTempoPreciselyAt( EventAddress eventAddress ) {
        return mTempoRegionMap2.getThingPreciselyAt( eventAddress );
    }

    /**
     * The tempo at bar 0 is never removed, only hidden, so getTempo and getThingAt still find an
     * opening tempo. A tempo in any later bar is removed from the map.
     */
    public void removeTempo( EventAddress eventAddress ) {
        if ( eventAddress.mBarNum == 0 ) {
            mTempoRegionMap2.getThingAt( new DurationOffset( 0 ) ).setHidden( true );
        } else {
            mTempoRegionMap2.removeThingAt( eventAddress );
        }
    }

    /**
     * True only when a tempo entry starts exactly at this address, not merely when one is in
     * force.
     */
    public boolean isTempoChange( EventAddress eventAddress ) {
        return mTempoRegionMap2.getThingPreciselyAt( eventAddress ) != null;
    }

    /**
     * Reduces the address to bar-column granularity and returns the tempo in force there. No other
     * event type is looked up.
     */
    public Event getEvent( EventAddress eventAddress ) {
        EventAddress barAddress = new EventAddress( eventAddress, EventAddress.Granularity.BAR_COLUMN);
        return mTempoRegionMap2.getThingAt( barAddress );
    }

    public KeySignature getKeySignature() {
        return mKeySignatureRegionMap2.getThingAtStart( 0 );
    }

    public KeySignature getKeySignatureAt( int bar ) {
        return mKeySignatureRegionMap2.getThingAtBar( bar );
    }

    /**
     * True when the next bar has a different key, meaning the change takes effect at bar + 1. For
     * example, with G major up to bar 3 and F major from bar 4, bar 3 gives true.
     */
    public boolean isPreKeySignature( int bar ) {
        KeySignature sig1 = getKeySignatureAt( bar );
        KeySignature sig2 = getKeySignatureAt( bar + 1 );
        return !sig1.equals( sig2 );
    }

    /**
     * Bar 0 never counts as a change because it has no previous bar to differ from.
     */
    public boolean isNewKeySignature( int bar ) {
        if ( bar == 0 ) {
            return false;
        }
        KeySignature sig1 = getKeySignatureAt( bar - 1 );
        KeySignature sig2 = getKeySignatureAt( bar );
        return !sig2.equals( sig1 );
    }

    /**
     * A hidden time signature in the previous bar suppresses the change. With 2/4 hidden at bar 0
     * and 4/4 from bar 1, bar 1 gives false even though the signatures differ.
     */
    public boolean isNewTimeSignature( int bar ) {
        if ( bar == 0 ) {
            return false;
        }
        if ( getBarColumn( bar - 1 ).isHiddenTimeSignature() ) {
            return false;
        }
        TimeSignature sig1 = getTimeSignatureAt( bar - 1 );
        TimeSignature sig2 = getTimeSignatureAt( bar );
        return !sig2.equals( sig1 );

    }

    /**
     * Requires at least one column. When bar 0 carries a hidden time signature and there is more
     * than one bar, the signature of bar 1 is reported as the score's time signature.
     */
    public TimeSignature getTimeSignature() {
        int bar = 0;
        if ( ( mBarColumns.get( 0 ).isHiddenTimeSignature() ) && ( mNumBars > 1) ){
            bar = 1;
        }
        return mTimeSignatureRegionMap2.getThingAtBar( bar );
    }

    public TimeSignature getTimeSignatureAt( int bar ) {
        return mTimeSignatureRegionMap2.getThingAtBar( bar );
    }

    public boolean isPreTimeSignature( int bar ) {
        TimeSignature sig1 = getTimeSignatureAt( bar );
        TimeSignature sig2 = getTimeSignatureAt( bar + 1 );
        return !sig1.equals( sig2 );
    }

    /**
     * Returns the volta number that begins exactly at this address, or -1 when none begins there.
     */
    public int newVoltaAt( EventAddress eventAddress ) {
        Integer volta = mVoltaMap2.getThingPreciselyAt( eventAddress );
        if ( volta == null ) {
            return -1;
        }
        return volta;
    }

    public boolean isVoltaRegion( EventAddress eventAddress ) {
        return mVoltaMap2.getThingAt( eventAddress ) != null;
    }

    public void refreshVoltas() {
        mVoltaMap2.refresh( mLineMarkerEventCache, mNumBars );
    }


    public String getFileName() {
        return mFilename == null ? mTitle : mFilename;
    }

    /**
     * Appends after the current last column. With no columns, addAfter is -1 and the new bars are
     * numbered from 0.
     */
    public void addBars( int numBars ) {
        addBars( mBarColumns.size() - 1, numBars );
    }

    /**
     * New columns are numbered addAfter+1 onward and built from the current simple staves. For
     * example, with 8 bars, addBars(2, 3) creates bars 3..5, shifts markers and maps from bar 3 by
     * 3, inserts the columns, and renumbers old columns 3..7 (now at indices 6..10) by +3.
     */
    public void addBars( int addAfter, int numBars ) {
        ArrayList<BarColumn> newBarColumns = new ArrayList<BarColumn>();

        int barRestartAt = -1;

        BarColumn lastBarColumn = null;
        if ( addAfter >= 0 ) {
            lastBarColumn = mBarColumns.get( addAfter );
        }
        // The column that was last loses its final bar line before new bars follow it;
        // setFinalBarLine puts the final line on the new last column.
        if ( lastBarColumn != null ) {
            if ( lastBarColumn.getBarLineType() == BarLineType.FINAL ) {
                lastBarColumn.setBarLineEvent( BarLineType.NORMAL );
            }
        }

        for ( int barNum = addAfter + 1; barNum < addAfter + 1 + numBars; barNum++ ) {
            BarColumn column = new BarColumn( this, barNum, getSimpleStaves() );

            newBarColumns.add( column );
        }

        // Markers and map entries are shifted before the columns are inserted, so anything at or
        // after the insertion bar moves with its music.
        mLineMarkerEventCache.shiftBars( addAfter + 1, numBars );

        shiftMaps( addAfter + 1, numBars );

        // Renumbering is needed only when inserting before existing columns. Appending at the end
        // leaves barRestartAt at -1.
        if ( addAfter < mBarColumns.size() - 1) {
            barRestartAt = addAfter + 1 + numBars;
        }
        mBarColumns.addAll( addAfter + 1, newBarColumns );
        if ( barRestartAt != -1) {
            adjustBarNums( barRestartAt, numBars );
        }
        setFinalBarLine();
        mNumBars = mBarColumns.size();
    }

    /**
     * Requires at least one column.
     */
    private void setFinalBarLine() {
        mBarColumns.get( mBarColumns.size() - 1 ).setBarLineEvent( BarLineType.FINAL );
    }

    /**
     * A range that would remove every bar is ignored, so at least one bar always remains; every
     * other range is removed as given. For example, barNum 2 and numBars 3 drop columns 2..4, and
     * old bar 5 becomes bar 2.
     */
    public void removeBars( int barNum, int numBars ) {
        // The all-bars guard only applies when the range starts at bar 0. Any other range is
        // removed without checking its length.
        if ( ( barNum == 0 ) && ( numBars >= mNumBars ) ) {
            return;
        }
        mBarColumns.subList( barNum, barNum + numBars ).clear();
        mNumBars -= numBars;

        // Markers inside the removed range are deleted before the shift, so they are not moved
        // onto the surviving bars.
        mLineMarkerEventCache.removeEventsFromDeadZone( barNum, numBars );

        // The maps shift entries from the first bar after the range back by numBars, and the cache
        // shifts from the start of the range. Columns are then renumbered from barNum down by
        // numBars.
        shiftMaps( barNum + numBars, - numBars );
        mLineMarkerEventCache.shiftBars( barNum, - numBars );
        adjustBarNums( barNum, - numBars );
        setFinalBarLine();
    }

    /**
     * Renumbers each column from startFrom to the end by adjustNumBy, both its bar number and its
     * event address. Ties and voltas are then rebuilt, because they depend on bar positions.
     */
    private void adjustBarNums( int startFrom, int adjustNumBy ) {
        for ( int column = startFrom; column < mBarColumns.size(); column++ ) {
            BarColumn iColumn = mBarColumns.get( column );
            iColumn.setBarNum( mBarColumns.get( column ).getBarNum() + adjustNumBy );
            iColumn.getEventAddress().mBarNum += adjustNumBy;
            iColumn.syncBarStaveNum();
        }
        mTieRack.refresh( mLineMarkerEventCache );
        mVoltaMap2.refresh( mLineMarkerEventCache, mNumBars );
    }

    /**
     * All three region maps are shifted together so that key, time and tempo stay aligned with the
     * bars.
     */
    private void shiftMaps( int startFrom, int shift ) {
        ShiftableMap[] maps =
                { mTempoRegionMap2, mTimeSignatureRegionMap2, mKeySignatureRegionMap2 };
        for ( ShiftableMap<?> iMap : maps )  {
            iMap.shiftBars( startFrom, shift );
        }
    }

    /**
     * The part is placed just after the main stave of part `after`. Every column gets the new
     * stave and is refreshed, and markers on later staves move down by the number of staves added.
     */
    public void addPart( Part part, int after ) {
        // The insertion point is one past the main stave of part `after`, and that index is used
        // both for the parts list and for the stave set.
        int staveNum = mStaveSet.getMainStavePosition( after ) + 1;
        mParts.add( staveNum, part );

        Stave stave = part.createStave( this );
        mStaveSet.addStave( staveNum, stave );
        for ( BarColumn column : mBarColumns ) {
            column.insertStave( stave );
            column.refresh();
        }
        // Markers are shifted from the id of the first sub-stave of the new stave, by its number
        // of sub-staves.
        mLineMarkerEventCache.shiftStaves( stave.getStaves().get( 0 ).getId(),
                stave.getStaves().size() );
    }

    /**
     * The last remaining stave is never removed. All sub-staves of the main stave leave every
     * column. Markers on the removed staves are deleted before later staves shift up by as many, so
     * those markers are not moved onto a neighbour.
     */
    public void removeStave( int stave ) {
        if ( mStaveSet.getStaves().size() == 1 ) {
            return;
        }
        Stave toRemove = mStaveSet.getMainStave( stave );

        for ( BarColumn column : mBarColumns ) {
            for ( Stave iStave : toRemove.getStaves() ) {
                column.removeStave( iStave );
            }
        }
        mParts.remove( toRemove.getPart() );
        mStaveSet.removeStave( toRemove );
        for ( Stave iStave : toRemove.getStaves() ) {
            mLineMarkerEventCache.removeEventsForStave( iStave.getId() );
        }
        mLineMarkerEventCache.shiftStaves( stave + 1, - toRemove.getStaves().size() );
        // Each column's bar-to-stave numbering is synced after the staves have shifted.
        for ( BarColumn iColumn : mBarColumns ) {
            iColumn.syncBarStaveNum();
        }
    }

    /**
     * Returns null for a bar outside 0..mNumBars-1 instead of throwing.
     */
    public BarColumn getBarColumn( int barNum ) {
        return barNum >= 0 && barNum < mNumBars ? mBarColumns.get( barNum ) : null;
    }

    /**
     * One bar per column for the given stave, in bar order.
     */
    public ArrayList<Bar> getBars( int staveNum ) {
        ArrayList<Bar> bars = new ArrayList<Bar>();
        for ( BarColumn column : mBarColumns ) {
            bars.add( column.getBar( staveNum ) );
        }
        return bars;
    }

    public ArrayList<Stave> getSimpleStaves() {
        return mStaveSet.getSimpleStaves();
    }

    public ArrayList<Stave> getStaves() {
        return mStaveSet.getStaves();
    }


    /**
     * If the previous bar already has this signature, any entry at this bar is removed so the
     * earlier region continues. Otherwise an entry is added only when the signature differs from
     * the one already in force. For example, with 4/4 throughout, setting 3/4 at bar 2 adds an
     * entry, and setting 4/4 at bar 2 afterwards removes it again.
     */
    public void setTimeSignatureFrom( TimeSignature timeSignature, int bar ) {
        if ( bar > 0 && mTimeSignatureRegionMap2.getThingAtBar( bar - 1 ).equals( timeSignature ) ) {
            mTimeSignatureRegionMap2.removeThingAtBar( bar );
        } else if ( !mTimeSignatureRegionMap2.getThingAtBar( bar ).equals( timeSignature ) ) {
            mTimeSignatureRegionMap2.putThingAtBar( timeSignature, bar );
        }
    }

    /**
     * The signature following this bar is read before the change and reapplied at bar + 1, so only
     * this bar changes. For example, with 4/4 throughout, hiding 2/4 at bar 0 puts 2/4 at bar 0
     * and then 4/4 at bar 1, and marks column 0 hidden.
     */
    public void setTimeSignatureHidden( TimeSignature timeSignature, int bar ) {
        TimeSignature after = null;
        if ( !isLast( bar ) ) {
            after = getTimeSignatureAt( bar + 1 );
        }
        setTimeSignatureFrom(timeSignature, bar);
        if ( !isLast( bar ) ) {
            setTimeSignatureFrom( after, bar + 1 );
        }
        getBarColumn( bar ).setHiddenTimeSignature( true );
    }

    /**
     * Same rule as setTimeSignatureFrom, applied to the key signature map.
     */
    public void setKeySignatureFrom( KeySignature keySignature, int bar ) {
        if ( bar > 0 && mKeySignatureRegionMap2.getThingAtBar( bar - 1 ).equals( keySignature ) ) {
            mKeySignatureRegionMap2.removeThingAtBar( bar );
        } else if ( !mKeySignatureRegionMap2.getThingAtBar( bar ).equals( keySignature ) ) {
            mKeySignatureRegionMap2.putThingAtBar( keySignature, bar );
        }
    }

    public int getNumStaves() {
        return getSimpleStaves().size();
    }

    public Stave getStave( int num ) {
        return getSimpleStaves().get( num );
    }

    /**
     * Uses the address's stave id to pick the bar. Unlike getBarColumn, there is no bounds check,
     * so an out-of-range bar number throws.
     */
    public Bar getBar( EventAddress eventAddress ){
        BarColumn barColumn = mBarColumns.get( eventAddress.getBarNum() );
        return barColumn.getBar( eventAddress.mStaveId );
    }

    public boolean isLast( int barNum ) {
        return barNum == mNumBars - 1;
    }

    @Override
    public String toString() {
        return mTitle;
    }

    /**
     * After the default read, the transient tie rack and volta map are null and are recreated
     * empty. Old DurationRegionMap fields and a plain stave list are converted into the current
     * types and then cleared, and parts are renumbered from 1 as setParts does.
     */
    private void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        mTieRack = new TieRack();

        if ( mVoltaMap2 == null ) {
            mVoltaMap2 = new VoltaMap();
        }

        // Migrate region maps and staves from older serialized forms
        if ( mKeySignatureRegionMap != null ) {
            mKeySignatureRegionMap2 = new ShiftableMap<KeySignature>( mKeySignatureRegionMap, true );
            mKeySignatureRegionMap = null;
        }
        if ( mTimeSignatureRegionMap != null ) {
            mTimeSignatureRegionMap2 = new ShiftableMap<TimeSignature>( mTimeSignatureRegionMap, true );
            mTimeSignatureRegionMap = null;
        }
        if ( mTempoRegionMap != null ) {
            mTempoRegionMap2 = new ShiftableMap<TempoEvent>( mTempoRegionMap, true );
            mTempoRegionMap = null;
        }

        if ( mStaves != null ) {
            mStaveSet = new StaveSet( mStaves );
            mStaves = null;
        }
        int id = 1;
        for ( Part part : getParts() ) {
            part.setId( id++ );
        }
    }

    /**
     * Each bar's offset is the total duration of all earlier columns. For example, durations 4, 4
     * and 3 give offsets 0, 4 and 8.
     */
    private void createBarOffsets() {
        DurationOffset offset = new DurationOffset( 0 );
        mBarOffsets = new ArrayList<DurationOffset>();
        for ( BarColumn barColumn : mBarColumns ) {
            mBarOffsets.add( offset );
            offset = offset.add( barColumn.getDuration() );
        }
    }

    /**
     * Serialized and compared in equals and hashCode. In this class they are otherwise reached
     * only through their getters and setters.
     */
    private TreeMap<Integer, Integer> mVoltaMap = new TreeMap<Integer, Integer>();
    private DurationRegionMap<Integer> mVoltaRegionMap = new DurationRegionMap<Integer>();

    /**
     * Fields of older serialized forms. readObject converts any non-null value into the matching
     * ShiftableMap or StaveSet and sets the field to null.
     */
    private DurationRegionMap<KeySignature> mKeySignatureRegionMap;
    private DurationRegionMap<TimeSignature> mTimeSignatureRegionMap;
    private DurationRegionMap<TempoEvent> mTempoRegionMap;

    private ArrayList<Stave> mStaves;

}
