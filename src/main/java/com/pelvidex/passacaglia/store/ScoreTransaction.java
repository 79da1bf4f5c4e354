/*
 * Gives undo and redo for score-wide settings: the key signature, time signature and tempo maps,
 * the line-marker event cache and the event id. The constructor copies them as the before state,
 * setAfter copies them again after the edit, and revert writes a saved state back into the score.
 * EverythingTransaction extends this class through the no-argument constructor.
 */
package com.pelvidex.passacaglia.store;

import com.pelvidex.passacaglia.address.LineMarkerEventCache;
import com.pelvidex.passacaglia.address.ShiftableMap;
import com.pelvidex.passacaglia.event.TempoEvent;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.pitch.KeySignature;
import com.pelvidex.passacaglia.time.TimeSignature;

public class ScoreTransaction extends Transaction
{
    public class ScoreState extends State
    {
        private ShiftableMap<KeySignature> mKeySignatureMap;
        private ShiftableMap<TimeSignature> mTimeSignatureMap;
        private LineMarkerEventCache mLineMarkerEventCache;
        private ShiftableMap<TempoEvent> mTempoMap;
        /**
         * Saved as a plain int, so restoring it returns the score's event id to its value at
         * snapshot time.
         */
        private int mEventId;

        public ScoreState(Score score)
        {
            mKeySignatureMap = new ShiftableMap<KeySignature>(score.getKeySignatureRegionMap2(), true);
            mTimeSignatureMap = new ShiftableMap<TimeSignature>(score.getTimeSignatureRegionMap2(), true);
            mLineMarkerEventCache = new LineMarkerEventCache(score.getLineMarkerEventCache());
            mTempoMap = new ShiftableMap<TempoEvent>(score.getTempoRegionMap2(), true);
            mEventId = score.getEventId();
        }
    }

    protected Score mReferenceToActualScore;

    public ScoreTransaction(ScoreChangeDescriptor scoreChangeDescriptor)
    {
        mChangeDescriptor = scoreChangeDescriptor;
        mReferenceToActualScore = scoreChangeDescriptor.mScore;
        mBefore = new ScoreState(mReferenceToActualScore);
    }

    /**
     * Leaves every field unset, so a subclass using it must set the descriptor, the score and the
     * before state itself, as EverythingTransaction does.
     */
    public ScoreTransaction(){}

    @Override
    protected void revert(State savedState)
    {
        ScoreState scoreState = (ScoreState) savedState;
        mReferenceToActualScore.setKeySignatureRegionMap2(scoreState.mKeySignatureMap);
        mReferenceToActualScore.setTimeSignatureRegionMap2(scoreState.mTimeSignatureMap);
        // The cache and tempo map go back as newly built objects, not as the stored snapshot
        // instances.
        mReferenceToActualScore.setLineMarkerEventCache(new LineMarkerEventCache(scoreState.mLineMarkerEventCache));
        mReferenceToActualScore.setTempoRegionMap2(new ShiftableMap<TempoEvent>(scoreState.mTempoMap, true));
        mReferenceToActualScore.setEventId(scoreState.mEventId);

    }

    public void setAfter()
    {
        after = new ScoreState(mReferenceToActualScore);
    }
}
