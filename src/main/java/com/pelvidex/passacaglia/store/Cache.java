/*
 * Holds the undo and redo history as a list of transactions and the index of the latest applied
 * one, which is -1 when there is none. beginTransaction takes the state before an edit and
 * endTransaction the state after it. popState undoes the current entry and steps back, and
 * redoState steps forward and redoes; each returns the change descriptor so the caller can
 * refresh.
 */
package com.pelvidex.passacaglia.store;

import com.pelvidex.passacaglia.Values;

import java.io.Serializable;
import java.util.ArrayList;

public class Cache implements Serializable
{
	private ArrayList<Transaction> mStack = new ArrayList<Transaction>();
	private int mCurrentState = -1;

	public static final String mAbednego = "LICENSE_KEY_PART_PLACEHOLDER";
	
	public Cache()
	{
		
	}
	
	public void beginTransaction(ChangeDescriptor changeDescriptor)
	{
		save(changeDescriptor);
	}
	
	private void save(ChangeDescriptor changeDescriptor)
	{
		trimStack();
		mStack.add(TransactionFactory.getTransaction(changeDescriptor));
		mCurrentState++;
	}
	
	/**
	 * Starting a new edit after undoing drops the redo entries; for example, 5 entries at index 2
	 * keep 3. The cap is checked before the add, so the list can hold MAX_CACHE_SIZE plus one
	 * until the next save.
	 */
	private void trimStack()
	{
		if (mCurrentState<mStack.size()-1)
		{
			mStack=new ArrayList<Transaction>(mStack.subList(0, mCurrentState+1));
			mCurrentState=mStack.size()-1;
		}
		if (mStack.size()>Values.MAX_CACHE_SIZE)
		{
			mStack=new ArrayList<Transaction>(
					mStack.subList(mStack.size()-Values.MAX_CACHE_SIZE, mStack.size()));
			mCurrentState=mStack.size()-1;
		}
	}
	
	public void endTransaction()
	{
		Transaction t = getLastTransaction();
		t.setAfter();
	}
	
	public Transaction getLastTransaction()
	{
		return mStack.get(mStack.size()-1);
	}
	
	public ChangeDescriptor popState()
	{
		ChangeDescriptor cd = null;
		if (mCurrentState<0)
		{
			return null;
		}
		else
		{
			Transaction transaction = mStack.get(mCurrentState);
			transaction.undo();
			if (mCurrentState>-1)
			{
				mCurrentState--;
			}
			cd = transaction.mChangeDescriptor;
		}
		return cd; 
	}
	
	public ChangeDescriptor redoState()
	{
		ChangeDescriptor cd = null;
		if (mStack.size()<1||mCurrentState>=mStack.size()-1)
		{			
		}
		else
		{
			mCurrentState++;
			Transaction t = mStack.get(mCurrentState);
			t.redo();
			cd = t.mChangeDescriptor;
		}
		return cd;
	}
	
	public void clear()
	{
		mStack = new ArrayList<Transaction>();
		mCurrentState = -1;
	}
}
