/*
 * Builds note-head symbols for one voice of a chord, one cluster at a time, putting heads on
 * alternating sides of the stem. Each chosen x is written into the note position map taken from
 * the cluster set. Because of that shared map, getXPositions returns these values only after
 * getTadpoleSymbols has run.
 */
package com.pelvidex.passacaglia.symbolarea.segment.central;

import com.pelvidex.passacaglia.event.Cluster;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.StemDirection;
import com.pelvidex.passacaglia.event.chord.ClusterSet;
import com.pelvidex.passacaglia.geography.ChordXPosition;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbol.chord.TadpoleHeadSymbol;

import java.util.ArrayList;
import java.util.TreeMap;

public class TadpoleSymbolCreator {

    private NotePositionMap mNotePositionMap;
    private ClusterSet mClusterSet;
    private ChordXPosition mChordXPosition;
    private StemDirection mStemDirection;
    private int mVoice;
    private float mSize;

    public TadpoleSymbolCreator(ClusterSet clusterSet, ChordXPosition chordXPosition, int voice, StemDirection stemDirection, float size) {
        mNotePositionMap = clusterSet.getNotePositionMap();
        mClusterSet = clusterSet;
        mChordXPosition = chordXPosition;
        mVoice = voice;
        mStemDirection = stemDirection;
        mSize = size;
    }

    public ArrayList<Symbol> getTadpoleSymbols() {
        ArrayList<Symbol> tadpoles = new ArrayList<>();
        for (Cluster cluster : mClusterSet.getClusters()) {
            ArrayList<TadpoleHeadSymbol> clusterSymbols = drawCluster(cluster);
            tadpoles.addAll(clusterSymbols);
        }
        return tadpoles;
    }

    private ArrayList<TadpoleHeadSymbol> drawCluster(Cluster cluster) {
        int leftX = mChordXPosition.getLeftTadpoles()[mVoice];
        int rightX = mChordXPosition.getRightTadpoles()[mVoice];

        // Alternation starts on the left only when the stem points up and the cluster size is odd.
        // For example, three notes with an up stem go left, right, left, while a down stem or an
        // even-sized cluster starts on the right.
        boolean startLeft = isStartLeft(cluster);

        ArrayList<TadpoleHeadSymbol> symbols = new ArrayList<>();
        for (PitchedNote pn : cluster.mPitchedNotes) {

            // If the map has no y position for this note, the null result throws when it is
            // unboxed to int.
            int y = mNotePositionMap.getYPositions().get(pn);
            int x;
            if (startLeft) {
                x = leftX;
            } else {
                x = rightX;
            }

            // The head is lifted by 16 scaled by the size and truncated. At size 0.8 that is 12.8,
            // so the head is drawn 12 above the note's y.
            TadpoleHeadSymbol symbol = (TadpoleHeadSymbol) pn.getSymbol(null, x,
                    y - (int) (16f * mSize));

            symbol.setSize(mSize);
            symbols.add(symbol);

            // Records this note's x so later steps can read it back through getXPositions.
            mNotePositionMap.setXPosition(pn, x);

            // notes in a cluster alternate between the left and right side of the stem
            if (!startLeft) {
                startLeft = true;
            } else {
                startLeft = false;
            }
        }
        return symbols;
    }

    public TreeMap<PitchedNote, Integer> getXPositions() {
        return mNotePositionMap.getXPositions();
    }

    private boolean isStartLeft(Cluster cluster) {
        return mStemDirection == StemDirection.UP && cluster.getSize() % 2 != 0;
    }
}
