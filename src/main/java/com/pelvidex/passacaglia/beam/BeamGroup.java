/*
 * Holds one beamed run of chords for a single voice of a bar and works out, when built, which way
 * its stems point and at what height the beam lies. The constructor keeps only the Chord entries
 * from the events it is given and picks the stem direction from them. It then derives the beam
 * height from that direction, so the two steps must run in that order. Lombok supplies accessors,
 * equality, toString and the empty constructor.
 */
package com.pelvidex.passacaglia.beam;

import com.pelvidex.passacaglia.event.Event;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.StemDirection;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.segmentation.ColumnSlice;

import java.util.ArrayList;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A run of chords from one voice of a bar that are beamed together, with the stem direction
 * and vertical position of the beam.
 */

@Data
@NoArgsConstructor
public class BeamGroup {
        private StemDirection mStemDirection;
        /**
         * Vertical position of the beam, measured like the bar's distances below its top, so a
         * smaller value is higher.
         */
        private int mTop;

        private Bar mBar;

        private ArrayList<Chord> mChords = new ArrayList<Chord>();

        private int mVoiceNum;

    public BeamGroup(Bar bar, int voiceNum, ArrayList<Event> durationEvents){
        mBar = bar;
        mVoiceNum = voiceNum;

        // Non-chord events are dropped here. The list is this object's own, so the caller may
        // clear its list afterwards.
        for(Event durationEvent : durationEvents) {
            if (durationEvent instanceof Chord) {
                mChords.add((Chord) durationEvent);
            }
        }
        mStemDirection = getPrevailingDirection(mChords, mBar, mVoiceNum);

        mTop = getBeamYPos(mChords, bar);
    }

    private int getBeamYPos(ArrayList<Chord> chords, Bar bar){
        // Stems are 106 long, or 80 if any chord falls at an offset where the bar holds more than
        // one voice. With stems up and the highest note 200 below the top, the beam sits at 94.
        int stemHeight = 106;
        for(Chord chord : chords){
            if(bar.getNumVoices(chord.getDurationOffset()) > 1){
                stemHeight = 80;
            }
        }
        return mStemDirection == StemDirection.UP ?
            getHighest(chords) - stemHeight : getLowest(chords) + stemHeight;
    }

    private int getHighest(ArrayList<Chord> chords){
        // The start values make an empty list give 65535 for the highest and 0 for the lowest.
        int highest = 65535;

        for(Chord chord : chords){
            int highestY = mBar.getDistanceBelowTop(chord.getHighest());
            if(highestY < highest){
                highest = highestY;
            }
        }
        return highest;
    }

    private int getLowest(ArrayList<Chord> chords){
        int lowest = 0;

        for(Chord chord : chords){
            int lowestY = mBar.getDistanceBelowTop(chord.getLowest());
            if(lowestY > lowest){
                lowest = lowestY;
            }
        }
        return lowest;
    }

    protected StemDirection getPrevailingDirection(ArrayList<Chord> chords, Bar bar, int voiceNum){
        StemDirection stemDirection;

        int upScore = 0;

        for(Chord chord : chords){
            // If voices share the bar at any chord's offset, voice 0 takes up stems and every
            // other voice takes down stems, whatever the pitches.
            if(bar.getNumVoices(chord.getEventAddress().mDurationOffset) > 1){

                stemDirection = voiceNum == 0 ? StemDirection.UP : StemDirection.DOWN;
                return stemDirection;
            }
        }

        for(Chord chord : chords){
            for(PitchedNote note : chord.getNotes()){
                // Each note adds its steps below the top minus four. Steps 6 and 3 give 2 - 1 = 1,
                // so stems go up; a total of zero gives down.
                upScore += getUpScore(note, bar);
            }
        }

        stemDirection = upScore > 0 ? StemDirection.UP : StemDirection.DOWN;

        return stemDirection;
    }

    private int getUpScore(PitchedNote note, Bar bar){
        int stepsBelowTop = bar.getStepsBelowTop(note);
        return stepsBelowTop - 4;
    }

    private ColumnSlice getSlice(Chord durationEvent){
        ColumnSlice slice = mBar.getBarColumnSlice(durationEvent.getEventAddress().mDurationOffset);
        return slice;
    }
}
