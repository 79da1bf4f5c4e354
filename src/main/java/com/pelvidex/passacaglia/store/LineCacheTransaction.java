/*
 * Gives undo and redo for the score's line-marker event cache alone. The constructor copies the
 * cache as the before state, setAfter copies it again after the edit, and revert puts a copy back.
 */
package com.pelvidex.passacaglia.store;

import com.pelvidex.passacaglia.address.LineMarkerEventCache;
import com.pelvidex.passacaglia.heirarchy.Score;

public class LineCacheTransaction extends Transaction
{
    public class LineCacheState extends State
    {
        protected LineMarkerEventCache mLineMarkerEventCache;

        public LineCacheState(Score score)
        {
            mLineMarkerEventCache = new LineMarkerEventCache(score.getLineMarkerEventCache());
        }
    }

    protected Score mReferenceToActualScore;

    public LineCacheTransaction(LineCacheChangeDescriptor scoreChangeDescriptor)
    {
        mChangeDescriptor = scoreChangeDescriptor;
        mReferenceToActualScore = scoreChangeDescriptor.mScore;
        mBefore = new LineCacheState(mReferenceToActualScore);
    }

    @Override
    protected void revert(State savedState)
    {
        LineCacheState lineCacheState = (LineCacheState) savedState;
        // Installs a new cache built from the snapshot instead of the snapshot object, so the
        // score never holds the stored instance and the same state can be restored again.
        mReferenceToActualScore.setLineMarkerEventCache(new LineMarkerEventCache(lineCacheState.mLineMarkerEventCache));
    }

    public void setAfter()
    {
        after = new LineCacheState(mReferenceToActualScore);
    }
}
