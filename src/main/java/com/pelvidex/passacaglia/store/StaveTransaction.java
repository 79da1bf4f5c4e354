/*
 * Gives undo and redo for a stave's clef region map, which is copied into a StaveState before the
 * edit and again by setAfter.
 */
package com.pelvidex.passacaglia.store;

import com.pelvidex.passacaglia.address.AddressDirectory;
import com.pelvidex.passacaglia.address.DurationRegionMap;
import com.pelvidex.passacaglia.clef.Clef;
import com.pelvidex.passacaglia.heirarchy.Stave;

public class StaveTransaction extends Transaction
{
    public class StaveState extends State
    {
        private DurationRegionMap<Clef> mClefRegionMap;
        public StaveState(Stave stave)
        {
            mClefRegionMap = new DurationRegionMap<>(stave.getClefMap());
        }
    }

    protected Stave mStave;

    public StaveTransaction(StaveChangeDescriptor changeDescriptor)
    {
        // The stave is resolved once here, so undo and redo act on this Stave object even if the
        // address later resolves to a different stave.
        mStave = AddressDirectory.getInstance().getStave(changeDescriptor.mEventAddress);
        mChangeDescriptor = changeDescriptor;
        mBefore = new StaveState(mStave);
    }

    @Override
    protected void revert(State savedState)
    {
        StaveState staveState = (StaveState) savedState;

        mStave.setClefMap(staveState.mClefRegionMap);
    }

    @Override
    public void setAfter() {
        after = new StaveState(mStave);
    }
}
