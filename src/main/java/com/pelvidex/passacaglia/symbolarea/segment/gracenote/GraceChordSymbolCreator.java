/*
 * Chord creator for grace notes. It runs the normal chord creation at size 0.8 with grace stem
 * descriptors, then appends slash symbols. Slashes are added only when both the chord x and y
 * positions exist, and the width falls back to zero when there is no x position.
 */
package com.pelvidex.passacaglia.symbolarea.segment.gracenote;

import com.pelvidex.passacaglia.event.chord.ClusterSet;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbolarea.segment.SegmentDescriptor;
import com.pelvidex.passacaglia.symbolarea.segment.central.ChordSymbolCreator;
import com.pelvidex.passacaglia.symbolarea.segment.central.StemDescriptor;

import java.util.ArrayList;

public class GraceChordSymbolCreator extends ChordSymbolCreator {

    public GraceChordSymbolCreator(SegmentDescriptor segmentDescriptor) {
        super(segmentDescriptor);
    }

    @Override
    public ArrayList<Symbol> createSymbols() {
        // The base call's return value is ignored. The method returns the shared mSymbols list, so
        // the slashes are appended after whatever the base call put there.
        super.createSymbols();
        createSlashSymbols();
        return mSymbols;
    }

    private void createSlashSymbols() {
        if (mChordXPosition != null && mChordYPosition != null) {
            SlashSymbolCreator slashSymbolCreator = new SlashSymbolCreator(mChordXPosition, mChordYPosition,
                    mSegmentDescriptor.getNumVoices(), mSegmentDescriptor.getRequestedStemDirections(),
                    mSegmentDescriptor.getDurationEvents());
            mSymbols.addAll(slashSymbolCreator.createSymbols());
        }
    }

    @Override
    protected float getSize() {
        return 0.8f;
    }

    @Override
    public int getWidth() {
        return mChordXPosition != null ? mChordXPosition.getWidth() : 0;
    }

    @Override
    protected StemDescriptor getStemDescriptor(SegmentDescriptor segmentDescriptor, ClusterSet clusterSet, int duration) {
        return new GraceStemDescriptor(segmentDescriptor, clusterSet, duration);
    }
}
