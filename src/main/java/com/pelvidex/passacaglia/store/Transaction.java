/*
 * Base for undo records: undo restores the before state and redo restores the after state, both
 * through revert. setAfter must run after the edit and before any redo.
 */
package com.pelvidex.passacaglia.store;

import java.io.Serializable;

public abstract class Transaction implements Serializable
{
    protected class State implements Serializable
    {

    }
	protected State mBefore;
	protected State after;
    protected ChangeDescriptor mChangeDescriptor;

    public void undo()
    {
        revert(mBefore);
    }

    public void redo()
    {
        revert(after);
    }

    protected abstract void revert(State savedState);

    public abstract void setAfter();
}
