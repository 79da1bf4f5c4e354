/*
 * Holds the layout of one segment: horizontal and vertical chord extents, per-voice chord data and
 * the dynamic expression position, tied to a segment-granularity address. The main constructor
 * turns a list of chord infos into a map keyed by voice number, which the note, stem and
 * extreme-note queries then read.
 */
package com.pelvidex.passacaglia.geography;

import com.pelvidex.passacaglia.Util;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.StemDirection;
import com.pelvidex.passacaglia.symbolarea.segment.central.ChordInfo;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Lombok adds getters, setters, equals, hashCode, toString and a five-field constructor that
 * stores the map and address as given, without the conversions below.
 */
@Data
@AllArgsConstructor
public class SegmentGeography {

    public EventAddress mEventAddress;
    public ChordXPosition mChordXPosition;
    public ChordYPosition mChordYPosition;
    public HashMap<Integer, ChordInfo> mChordInfos;
    public DynamicExpressionPosition mDynamicExpressionPosition;

    public SegmentGeography(EventAddress eventAddress, ChordXPosition chordXPosition, ChordYPosition chordYPosition,
                            ArrayList<ChordInfo> chordInfos, DynamicExpressionPosition dynamicExpressionPosition)
    {
        // Segment granularity keeps the stored address comparable with the directory's segment
        // keys.
        mEventAddress = new EventAddress(eventAddress, EventAddress.Granularity.SEGMENT);
        mChordXPosition = chordXPosition;
        mChordYPosition = chordYPosition;
        mChordInfos = mapChordInfos(chordInfos);
        mDynamicExpressionPosition = dynamicExpressionPosition;
    }

    public SegmentGeography(SegmentGeography segmentGeography)
    {
        mEventAddress = new EventAddress(segmentGeography.getEventAddress());
        mChordXPosition = new ChordXPosition(segmentGeography.getChordXPosition());
        mChordYPosition = new ChordYPosition(segmentGeography.getChordYPosition());
        // The map is copied, but its ChordInfo values are shared with the source.
        mChordInfos = new HashMap<>(segmentGeography.getChordInfos());
        mDynamicExpressionPosition = new DynamicExpressionPosition(segmentGeography.getDynamicExpressionPosition());
    }

    private HashMap<Integer, ChordInfo> mapChordInfos(ArrayList<ChordInfo> chordInfos)
    {
        HashMap<Integer, ChordInfo> map = new HashMap<>();
        for (ChordInfo chordInfo : chordInfos){
            // Two infos with the same voice number leave only the later one.
            map.put(chordInfo.mChord.getEventAddress().getVoiceNum(), chordInfo);
        }
        return map;
    }

    public int getYInChord(PitchedNote pitchedNote)
    {
        ChordInfo chordInfo = mChordInfos.get(pitchedNote.getEventAddress().getVoiceNum());
        // The note's voice must have an entry, otherwise get returns null and this call throws
        // NullPointerException.
        return chordInfo.mNotePositionMap.getYPosition(pitchedNote);
    }

    public int getHighestNoteY()
    {
        // 65535 is the starting value when searching for the smallest position; it means nothing was found
        int y = Util.getMost(mChordInfos.values(), o -> o.mNotePositionMap.getHighestPosition(),
        (o, val) -> o.mNotePositionMap.getHighestPosition() < val, 65535);
        // Smaller y is higher on the page; with no chord infos the sentinel remains and 0 is
        // returned.
        return y == 65535 ? 0 : y;
    }

    public int getLowestNoteY()
    {
        // The predicate favours larger positions, so the lowest note has the greatest y.
        return Util.getMost(mChordInfos.values(), o -> o.mNotePositionMap.getLowestPosition(),
                (o, val) -> o.mNotePositionMap.getLowestPosition() > val, 0);
    }

    public int getRightEdge()
    {
        int edge;
        // Only voices 0 and 1 are compared, so the array needs at least two entries; e.g. [40, 55]
        // gives 55 and an edge of 92.
        if (mChordXPosition.getRightTadpoles()[0] > mChordXPosition.getRightTadpoles()[1]){
            edge = mChordXPosition.getRightTadpoles()[0];
        }
        else{
            edge = mChordXPosition.getRightTadpoles()[1];
        }
        return edge += 37;
    }

    public boolean hasUp()
    {
        for (ChordInfo chordInfo : mChordInfos.values()){
            // Returns on the first upward stem; an empty map gives false, and mixed stems make
            // both hasUp and hasDown true.
            if (chordInfo.mStemDescriptor.getStemDirection() == StemDirection.UP){
                return true;
            }
        }
        return false;
    }

    public boolean hasDown()
    {
        for (ChordInfo chordInfo : mChordInfos.values()){
            if (chordInfo.mStemDescriptor.getStemDirection() == StemDirection.DOWN){
                return true;
            }
        }
        return false;
    }


}
