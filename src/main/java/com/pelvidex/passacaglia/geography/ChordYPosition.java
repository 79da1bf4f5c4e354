/*
 * Holds the top and bottom y of a chord, overall and per voice, and reports the overall extent
 * widened to cover at least 0 to 128.
 */
package com.pelvidex.passacaglia.geography;

import java.util.Arrays;

import lombok.Data;

@Data
public class ChordYPosition {
    public int[] mTopForVoice;
    public int[] mBottomForVoice;
    public int mTop;
    public int mBottom;

    public int getHighestOrStaveTop(){
        return mTop < 0 ? mTop : 0;
    }

    public int getLowestOrStaveBottom(){
        int staff_bottom = 128;
        return mBottom > staff_bottom ? mBottom : staff_bottom;
    }

    public ChordYPosition(){}

    /**
     * Copies the arrays so edits to the new object leave the source intact; null source arrays
     * throw NullPointerException.
     */
    public ChordYPosition(ChordYPosition chordYPosition){
        mTopForVoice = Arrays.copyOf(chordYPosition.mTopForVoice, chordYPosition.mTopForVoice.length);
        mBottomForVoice = Arrays.copyOf(chordYPosition.mBottomForVoice, chordYPosition.mBottomForVoice.length);
        mTop = chordYPosition.mTop;
        mBottom = chordYPosition.mBottom;
    }
}
