/*
 * Plain holder for one drawn beam: the offsets of its first and last chords, the horizontal stem
 * positions it spans and its vertical position, all filled by the constructor.
 */
package com.pelvidex.passacaglia.beam;

import com.pelvidex.passacaglia.address.DurationOffset;

public class BeamSymbolDescriptor
{
    public DurationOffset mFirstSegmentOffset, mLastSegmentOffset;
    public int mLeftOffset, mRightOffset, mTop;


    public  BeamSymbolDescriptor( DurationOffset firstSegmentOffset,
        DurationOffset lastSegmentOffset, int leftOffset, int rightOffset, int top) {
        mFirstSegmentOffset = firstSegmentOffset;
        mLastSegmentOffset = lastSegmentOffset;
        mLeftOffset = leftOffset;
        mRightOffset = rightOffset;
        mTop = top;
    }
}
