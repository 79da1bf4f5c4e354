/*
 * Records and restores a whole-score edit for undo and redo. On top of the score-level maps that
 * ScoreTransaction saves, it snapshots every bar column and the stave set. The before snapshot is
 * taken in the constructor, so the transaction must be built before the edit, and setAfter is
 * called once the edit is done.
 */
package com.pelvidex.passacaglia.store;

import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.heirarchy.StaveSet;
import com.pelvidex.passacaglia.segmentation.BarColumn;

import java.util.ArrayList;

public class EverythingTransaction extends ScoreTransaction
{
    public class EverythingState extends ScoreState
    {
        private ArrayList<BarColumn> mBarColumns;
        private StaveSet mStaveSet;

        public EverythingState(Score score)
        {
            super(score);
            mBarColumns = copyBarColumns(score.getBarColumns());
            mStaveSet = new StaveSet(score.getStaveSet());
        }
    }

    /**
     * Uses the no-argument ScoreTransaction constructor and fills the inherited fields itself,
     * because the other constructor takes a ScoreChangeDescriptor.
     */
    public EverythingTransaction(EverythingChangeDescriptor changeDescriptor){
        mChangeDescriptor = changeDescriptor;
        mReferenceToActualScore = changeDescriptor.mScore;
        mBefore = new EverythingState(mReferenceToActualScore);
    }

    @Override
    protected void revert(State savedState)
    {
        // The superclass restores the key, time and tempo maps, line cache and event id before the
        // bar columns and staves are put back.
        super.revert(savedState);
        EverythingState everythingState = (EverythingState) savedState;
        mReferenceToActualScore.setBarColumns(everythingState.mBarColumns);
        // Keeps the bar count equal to the restored list; for example, a snapshot of 12 columns
        // sets 12 bars.
        mReferenceToActualScore.setNumBars(everythingState.mBarColumns.size());
        mReferenceToActualScore.setStaveSet(everythingState.mStaveSet);
    }

    public void setAfter()
    {
        after = new EverythingState(mReferenceToActualScore);
    }

    /**
     * Builds a new list in the same order, each element made by the BarColumn copy constructor.
     */
    private ArrayList<BarColumn> copyBarColumns(ArrayList<BarColumn> barColumns)
    {
        ArrayList<BarColumn> newList = new ArrayList<>();
        for (BarColumn barColumn : barColumns)
        {
            BarColumn newColumn = new BarColumn(barColumn);
            newList.add(newColumn);
        }
        return newList;
    }


}
