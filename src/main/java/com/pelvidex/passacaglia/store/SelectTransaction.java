/*
 * Gives undo and redo for a selection through two sub-transactions that TransactionFactory builds
 * from the descriptor's parts. Each sub-transaction snapshots its own before state when it is
 * created.
 */
package com.pelvidex.passacaglia.store;

public class SelectTransaction extends Transaction
{
    private SelectChangeDescriptor mSelectChangeDescriptor;
    private BarColumnTransaction mBarColumnTransaction;
    private LineCacheTransaction mLineCacheTransaction;

    public SelectTransaction(SelectChangeDescriptor selectChangeDescriptor)
    {
        mSelectChangeDescriptor = selectChangeDescriptor;
        mChangeDescriptor = selectChangeDescriptor;
        mBarColumnTransaction = (BarColumnTransaction) TransactionFactory.getTransaction(mSelectChangeDescriptor.mBarColumnChangeDescriptor);
        mLineCacheTransaction = (LineCacheTransaction) TransactionFactory.getTransaction(mSelectChangeDescriptor.mLineCacheChangeDescriptor);
    }

    @Override
    public void setAfter()
    {
        mBarColumnTransaction.setAfter();
        mLineCacheTransaction.setAfter();
    }

    /**
     * Left empty because undo and redo are overridden to delegate to the two sub-transactions and
     * never call it.
     */
    @Override
    protected void revert(State state)
    {

    }

    @Override
    public void undo()
    {
        mBarColumnTransaction.undo();
        mLineCacheTransaction.undo();
    }

    @Override
    public void redo()
    {
        mBarColumnTransaction.redo();
        mLineCacheTransaction.redo();
    }
}
