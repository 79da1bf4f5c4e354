/*
 * Picks horizontal offsets for the note groups of a one- or two-voice chord from a fixed table
 * built once at class load. getChordPosition turns the chord into an Input key: whether the
 * cluster is already shifted, how the first two voices collide (detectCollision over their note y
 * positions), and each voice's clustered flag and stem direction. A key that is not in the table
 * falls back to a zero or retried position that is moved further right. Every result then goes
 * through ChordXPosition.shift with 8 and, unless resize is 1, ChordXPosition.resize.
 */
package com.pelvidex.passacaglia.geography;

import android.util.Log;

import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.StemDirection;
import com.pelvidex.passacaglia.event.chord.ClusterSet;
import com.pelvidex.passacaglia.symbolarea.segment.central.ChordInfo;
import com.pelvidex.passacaglia.time.TimeVal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Calculate the X position of the two groups of notes in a chord
 */

public class ChordXPositioner {
    /**
     * Keyed by Input, whose Lombok-generated equals and hashCode compare the boolean arrays by
     * content, so a freshly built key with equal flags finds its entry.
     */
    static private HashMap<Input, ChordXPosition> mDecisionMap = new HashMap<>();

    static {
        // horizontal offsets, before shifting and resizing
        int noteShift = 33;
        int intertwineShift = 18;

        // no collision
        // Voice1 vs Voice2 -> Voice1, Voice2, Offset
        mDecisionMap.put(
                new Input(false, CollisionType.NONE, new boolean[]{false}, new boolean[]{true}),
                new ChordXPosition(new int[]{0, 0}, new int[]{0, 0}, new int[]{noteShift, 0}));

        mDecisionMap.put(
                new Input(false, CollisionType.NONE, new boolean[]{false}, new boolean[]{false}),
                new ChordXPosition(new int[]{0, 0}, new int[]{0, 0}, new int[]{0, 0}));

        mDecisionMap.put(
                new Input(true, CollisionType.NONE, new boolean[]{true}, new boolean[]{true}),
                new ChordXPosition(new int[]{0, 0}, new int[]{noteShift, 0}, new int[]{noteShift, 0}));

        mDecisionMap.put(new Input(true, CollisionType.NONE, new boolean[]{true}, new boolean[]{false}),
                new ChordXPosition(new int[]{0, 0}, new int[]{noteShift, 0}, new int[]{noteShift, 0}));


        // these are when voice two pushed to the right
        mDecisionMap.put(new Input(false, CollisionType.NONE, new boolean[]{true}, new boolean[]{true}),
                new ChordXPosition(new int[]{0, 0},new int[]{noteShift, 0} , new int[]{noteShift, 0}));

        mDecisionMap.put(new Input(false, CollisionType.NONE, new boolean[]{true}, new boolean[]{false}),
                new ChordXPosition(new int[]{0, 0},new int[]{noteShift, 0}, new int[]{noteShift, 0}));

        // Not clustered, flagged shifted, stem up: both groups move by noteShift and the offset
        // doubles, giving {33,0}, {33,0}, {66,0}.
        mDecisionMap.put(new Input(true, CollisionType.NONE, new boolean[]{false}, new boolean[]{true}),
                new ChordXPosition(new int[]{noteShift, 0}, new int[]{noteShift, 0}, new int[]{noteShift + noteShift, 0}));

        mDecisionMap.put(new Input(true, CollisionType.NONE, new boolean[]{false}, new boolean[]{false}),
                new ChordXPosition(new int[]{0, 0},new int[]{noteShift, 0} ,new int[]{noteShift, 0}));

        // Two voices, neither side-shifted
        // Voice1, Voice2, voice2 vs voiceOne -> Voice1, Voice2, Offset
        mDecisionMap.put(
                new Input(false, CollisionType.NONE, new boolean[]{false, false}, new boolean[]{true, false}),
                new ChordXPosition(new int[]{0, 0}, new int[]{0, 0}, new int[]{noteShift, 0}));

        // Every two-voice key has stems {up, down}, so any other pairing, or three or more voices,
        // misses the table and takes the fallback.
        mDecisionMap.put(new Input(false, CollisionType.INTERTWINED, new boolean[]{false, false}, new boolean[]{true, false}),
                new ChordXPosition(new int[]{intertwineShift, 0}, new int[]{intertwineShift, 0}, new int[]{intertwineShift + noteShift, 0}));

        mDecisionMap.put(new Input(false, CollisionType.COLLIDED, new boolean[]{false, false}, new boolean[]{true, false}),
                new ChordXPosition(new int[]{noteShift, 0}, new int[]{noteShift, 0}, new int[]{noteShift + noteShift, 0}));

        mDecisionMap.put(new Input(true, CollisionType.NONE, new boolean[]{false, false}, new boolean[]{true, false}),
                new ChordXPosition(new int[]{noteShift, noteShift}, new int[]{noteShift, noteShift}, new int[]{noteShift + noteShift, noteShift}));

        // Values are sums of the two constants: 18 + 33 = 51 for voice 1 and voice 2, offset 18 +
        // 33 + 33 = 84, second element 33.
        mDecisionMap.put(new Input(true, CollisionType.INTERTWINED, new boolean[]{false, false}, new boolean[]{true, false}),
                new ChordXPosition(new int[]{intertwineShift + noteShift, noteShift}, new int[]{intertwineShift + noteShift, noteShift}, new int[]{intertwineShift + noteShift + noteShift, noteShift}));

        mDecisionMap.put(new Input(true, CollisionType.COLLIDED, new boolean[]{false, false}, new boolean[]{true, false}),
                new ChordXPosition(new int[]{noteShift + noteShift, noteShift}, new int[]{noteShift + noteShift, noteShift},
                        new int[]{noteShift + noteShift + noteShift, noteShift}));

        // voice 1 side-shifted
        mDecisionMap.put(
                new Input(true, CollisionType.NONE, new boolean[]{true, false}, new boolean[]{true, false}),
                new ChordXPosition(new int[]{0, 0}, new int[]{noteShift, 0}, new int[]{noteShift, 0}));

        mDecisionMap.put(new Input(true, CollisionType.INTERTWINED, new boolean[]{true, false}, new boolean[]{true, false}),
                new ChordXPosition(new int[]{intertwineShift, 0}, new int[]{intertwineShift + noteShift, 0}, new int[]{intertwineShift + noteShift, 0}));

        mDecisionMap.put(new Input(true, CollisionType.COLLIDED, new boolean[]{true, false}, new boolean[]{true, false}),
                new ChordXPosition(new int[]{noteShift, 0}, new int[]{noteShift + noteShift, 0}, new int[]{noteShift + noteShift, 0}));

        // voice 2 shifted
        mDecisionMap.put(new Input(true, CollisionType.NONE, new boolean[]{false, true}, new boolean[]{true, false}),
                new ChordXPosition(new int[]{noteShift, 0}, new int[]{noteShift, noteShift}, new int[]{noteShift + noteShift, noteShift}));

        mDecisionMap.put(new Input(true, CollisionType.INTERTWINED, new boolean[]{false, true}, new boolean[]{true, false}),
                new ChordXPosition(new int[]{intertwineShift + noteShift, 0}, new int[]{intertwineShift + noteShift, noteShift}, new int[]{intertwineShift + noteShift + noteShift, noteShift}));

        mDecisionMap.put(new Input(true, CollisionType.COLLIDED, new boolean[]{false, true}, new boolean[]{true, false}),
                new ChordXPosition(new int[]{noteShift + noteShift, 0}, new int[]{noteShift + noteShift, noteShift},
                        new int[]{noteShift + noteShift + noteShift, noteShift}));

        // Both voices side-shifted
        mDecisionMap.put(new Input(true, CollisionType.NONE, new boolean[]{true, true}, new boolean[]{true, false}),
                new ChordXPosition(new int[]{0, 0}, new int[]{noteShift, noteShift}, new int[]{noteShift, noteShift}));
        // Both voices clustered has no INTERTWINED row, so that case takes the fallback; here
        // voice 1 gets {0,66} and voice 2 {33,99}.
        mDecisionMap.put(new Input(true, CollisionType.COLLIDED, new boolean[]{true, true}, new boolean[]{true, false}),
                new ChordXPosition(new int[]{0, noteShift + noteShift}, new int[]{noteShift, noteShift + noteShift + noteShift}, new int[]{noteShift, noteShift + noteShift + noteShift}));

    }

    /**
     * Index 0 of chordInfos is voice 1. An empty list yields zero-length arrays, which match no
     * key and end in the fallback.
     */
    public static ChordXPosition getChordPosition(boolean clusterShifted, ArrayList<ChordInfo> chordInfos, float resize) {
        CollisionType collisionType = CollisionType.NONE;
        // With one voice the type stays NONE, which every single-voice key expects; voices past
        // the second never affect it.
        if (chordInfos.size() > 1) {
            collisionType =detectCollision(chordInfos.get(0).mClusterSet, chordInfos.get(1).mClusterSet);
        }

        boolean[] isClustered = new boolean[chordInfos.size()];
        boolean[] isUp = new boolean[chordInfos.size()];

        for (int ii = 0; ii < chordInfos.size(); ii++) {
            isClustered[ii] = chordInfos.get(ii).mClusterSet.isClustered();
            isUp[ii] = chordInfos.get(ii).mStemDescriptor.getStemDirection() == StemDirection.UP;
        }


        Input input = new Input(clusterShifted,
                collisionType, isClustered, isUp);

        ChordXPosition output = mDecisionMap.get(input);

        if (output == null) {
            output = getOutputClusterShifted(input, resize);
        }
// Applied to table and fallback results alike, and before the resize step, so changing it moves
// every chord.
output = ChordXPosition.shift(output,8);
        if (resize != 1.0f) {
            output = ChordXPosition.resize(output, resize);
        }

        return output;
    }

    /**
     * Logs the key, clears clusterShifted on it and looks up again, using all-zero pairs if that
     * also misses. The result is shifted by 37 times resize truncated to int, e.g. 37 * 0.5 = 18.5
     * gives 18.
     */
    private static ChordXPosition getOutputClusterShifted(Input input, float resize){
        Log.e("XPOS", "Output cluster shifted " + input);
        // Changes the Input that getChordPosition built for this call; it is not read again
        // afterwards.
        input.setClusterShifted(false);
        ChordXPosition output = mDecisionMap.get(input);
        if (output == null) {
            output = new ChordXPosition(new int[]{0, 0}, new int[]{0, 0}, new int[]{0, 0});
        }
        return ChordXPosition.shift(output,(int)(37f * resize));
    }


    /**
     * Compares each y position of the first voice with each of the second. A gap of exactly 16
     * gives COLLIDED and stops both loops; an identical y returns at once, COLLIDED when either
     * voice is clustered, otherwise decided by durations. With neither, the extents decide between
     * NONE and INTERTWINED.
     */
    private static CollisionType detectCollision(ClusterSet cluster1, ClusterSet cluster2) {
        CollisionType ret = CollisionType.NONE;

        for (Map.Entry<PitchedNote, Integer> pos1 : cluster1.getNotePositionMap().getYPositions().entrySet()) {
            boolean found = false;
            for (Map.Entry<PitchedNote, Integer> pos2 : cluster2.getNotePositionMap().getYPositions().entrySet()) {

                // Only an exact gap of 16 counts; 15 or 17 falls through to the same-line test and
                // then the range test.
                if (Math.abs(pos1.getValue()-pos2.getValue()) == 16) {
                    ret = CollisionType.COLLIDED;
                    found = true;
                    break;
                }

                if (pos1.getValue().equals(pos2.getValue())) {

                    if (cluster1.isClustered() || cluster2.isClustered()) {
                        return CollisionType.COLLIDED;
                    }

                    // The first equal pair found decides; later pairs are never examined.
                    return collisionTypeForSameLine(pos1.getKey().getDuration(), pos2.getKey().getDuration());
                }
            }
            if (found) {
                break;
            }
        }

        if (ret != CollisionType.NONE) {
            return ret;
        }

        // Example: voice 1 lowest 40 against voice 2 highest 24 fails 40 <= 24 and gives
        // INTERTWINED; a highest of 48 gives NONE.
        if (cluster1.getNotePositionMap().getLowestPosition() <= cluster2.getNotePositionMap().getHighestPosition()
                && cluster2.getNotePositionMap().getHighestPosition() >= cluster1.getNotePositionMap().getLowestPosition()) {
            return CollisionType.NONE;
        } else {
            return CollisionType.INTERTWINED;
        }
    }

    /**
     * COLLIDED only when exactly one note lasts at least a minim; a minim against any shorter
     * value collides, while two shorter notes or two minims give NONE.
     */
    private static CollisionType collisionTypeForSameLine(int duration1, int duration2) {
        if (duration1 >= TimeVal.MINIM.getDuration() && duration2 < TimeVal.MINIM.getDuration()) {
            return CollisionType.COLLIDED;
        }
        if (duration2 >= TimeVal.MINIM.getDuration() && duration1 < TimeVal.MINIM.getDuration()) {
            return CollisionType.COLLIDED;
        }
        return CollisionType.NONE;
    }

    /**
     * Chooses the table row; in most rows INTERTWINED adds intertwineShift and COLLIDED adds
     * another noteShift to the NONE values.
     */
    public static enum CollisionType {
        NONE, INTERTWINED, COLLIDED
    }

    @Data
    @AllArgsConstructor
    public static class Input {
        private boolean mClusterShifted;
        private CollisionType mCollisionType;
        /**
         * Index i belongs to voice i; array length is part of equality, so one-voice and two-voice
         * keys never match each other.
         */
        private boolean[] mClustered;
        private boolean[] mUpStem;
    }
}
