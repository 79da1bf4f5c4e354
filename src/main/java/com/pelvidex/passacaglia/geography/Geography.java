/*
 * Answers layout queries for a score position by looking up geography records kept in the system,
 * bar and segment directories, then converting raw coordinates to a chosen reference point.
 * Vertical queries return chord tops, bottoms and note heights straight from the segment record.
 * Horizontal queries add the offset computed by getOffsetX. A single eagerly built instance serves
 * all callers, and results depend on the directories already holding records for the addresses
 * asked about.
 */
package com.pelvidex.passacaglia.geography;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.StemDirection;
import com.pelvidex.passacaglia.symbolarea.segment.central.ChordInfo;

/**
 * Contains the positions of all objects in score at any particular time
 */
public class Geography {

    private static Geography INSTANCE = new Geography();

    public static Geography getInstance() {
        return INSTANCE;
    }

    public int getYInChord(PitchedNote pitchedNote, RelativityY relY, boolean segmentOnly)
    {
        // With segmentOnly false the directory falls back to the nearest stored segment at or
        // before the address, so a note in an unrecorded segment still gets a position.
        SegmentGeography sg1 = getSegmentGeography(pitchedNote.getEventAddress(), segmentOnly);
        return sg1.getYInChord(pitchedNote);
    }

    public int getChordTop(EventAddress eventAddress, RelativityY relY, boolean segmentOnly)
    {
        SegmentGeography sg = getSegmentGeography(eventAddress, segmentOnly);
        return sg.getChordYPosition().getTop();
    }

    public int getSegmentStart(EventAddress eventAddress, RelativityX relX)
    {
        return getOffsetX(relX, eventAddress);
    }

    public int getHighForSegment(EventAddress eventAddress, RelativityY relativity, boolean more)
    {
        // The flag is passed on as exact: true needs a record stored for this very segment,
        // otherwise get returns null and reading the top throws; false takes the closest earlier
        // record.
        SegmentGeography sg = SegmentGeographyDirectory.getInstance()
                .getSegmentGeography(eventAddress, more);
        return sg.mChordYPosition.getTop();
    }

    public int getLowForSegment(EventAddress eventAddress, RelativityY relativity, boolean more)
    {
        SegmentGeography sg = SegmentGeographyDirectory.getInstance()
                .getSegmentGeography(eventAddress, more);
        return sg.mChordYPosition.getBottom();
    }

    public int getRightTadpoles(EventAddress eventAddress, RelativityX relative, boolean segmentOnly)
    {
        int offsetX = getOffsetX(relative, eventAddress);
        SegmentGeography segmentGeography = getSegmentGeography(eventAddress, segmentOnly);
        // Tadpole arrays are indexed by voice number, so the voice must lie inside the array;
        // adding offsetX turns the segment-relative x into one measured from the chosen reference.
        return segmentGeography.mChordXPosition.getRightTadpoles()[eventAddress.mVoiceNum] + offsetX;
    }

    public int getLeftTadpoles(EventAddress eventAddress, RelativityX relative, boolean segmentOnly)
    {
        int offsetX = getOffsetX(relative, eventAddress);
        SegmentGeography segmentGeography = getSegmentGeography(eventAddress, segmentOnly);
        return segmentGeography.mChordXPosition.getLeftTadpoles()[eventAddress.mVoiceNum] + offsetX;
    }

    public DynamicExpressionPosition getDynamicExpressionPosition(EventAddress eventAddress, RelativityX relative, boolean segmentOnly)
    {
        int offsetX = getOffsetX(relative, eventAddress);
        SegmentGeography segmentGeography = getSegmentGeography(eventAddress, segmentOnly);
        // The dynamic expression position is shifted by the same offset, so it lines up with
        // tadpole values asked for with the same relativity.
        return segmentGeography.mDynamicExpressionPosition.shift(offsetX);
    }

    public int getStaveEnd(EventAddress eventAddress, RelativityX relx)
    {
        getOffsetX(relx, eventAddress);
        SystemGeography sg = SystemGeographyDirectory.getInstance().getSystemGeography(eventAddress);
        return sg.mBarColumnMap.getEnd();
    }

    public int getSystemId(EventAddress eventAddress)
    {
        return SystemGeographyDirectory.getInstance().getSystemGeography(eventAddress).mSystemId;
    }

    public StemDirection getStemDirection(EventAddress eventAddress, boolean more)
    {
        SegmentGeography sg = getSegmentGeography(eventAddress, more);
        // Chord infos are keyed by voice number; a voice with no chord in the segment makes get
        // return null.
        ChordInfo chordInfo = sg.getChordInfos().get(eventAddress.getVoiceNum());
        return chordInfo.mStemDescriptor.getStemDirection();
    }

    public SegmentGeography getSegmentGeography(EventAddress eventAddress, boolean exact)
    {
        // The directory reduces the address to segment granularity with voice 0 before lookup, so
        // every voice and event inside a segment maps to the same record.
        return SegmentGeographyDirectory.getInstance().getSegmentGeography(eventAddress, exact);
    }

    public int getStartBars(EventAddress eventAddress){
        return SystemGeographyDirectory.getInstance().getSystemGeography(eventAddress).mStartBars;
    }

    /**
     * Get x position relative to another position
     */
    public int getOffsetX(RelativityX relX, EventAddress eventAddress)
    {
        // Every lookup below runs before the switch, whatever relX is, so even SEGMENT_START needs
        // system and bar records for the address.
        SystemGeography systemGeography = SystemGeographyDirectory.getInstance().getSystemGeography(eventAddress);
        int startStaves = systemGeography.mStartStaves;
        int startBars = systemGeography.mStartBars;

        int barStart = systemGeography.mBarColumnMap.getXForBarColumn(eventAddress);
        BarGeography barGeography = BarGeographyDirectory.getInstance().getBarGeography(eventAddress);
        int startSegments = barGeography.mStartSegments;

        // segmentStart is measured from the start of the bars area, which is why BARS_START
        // returns it unchanged and the other cases add or subtract a system or bar start.
        int segmentStart = systemGeography.mBarColumnMap.getXForSegment(eventAddress);

        switch(relX) {
            case ABSOLUTE:
                // Adding the bars area start converts to the system's absolute x, e.g. 120 + 80 =
                // 200.
                return segmentStart+startBars;
            case STAVE_START:
                return segmentStart+startStaves;
            case BARS_START:
                return segmentStart;
            case BAR_START:
                // With segmentStart 120 and the bar column starting at 100, the segment starts 20
                // into its bar.
                return segmentStart - barStart;
            case SEGMENTS_START:
                return segmentStart - startSegments;
            case SEGMENT_START:
                return 0;
        }
        return 0;
    }

    public void clear()
    {
        SystemGeographyDirectory.getInstance().clear();
    }
}
