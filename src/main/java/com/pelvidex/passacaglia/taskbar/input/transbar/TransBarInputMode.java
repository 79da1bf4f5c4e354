/*
 * Builds a range from two presses on the score. The first press stores a start address at the
 * selection granularity and highlights it through SelectManager. The second press stores the end,
 * clears that highlight and hands the range to the dispatcher as a line-marker event. The stage is
 * static, so it is shared by every instance of this class and its subclasses. A selection-clear
 * sub-mode and onSelected both return the stage to NOTHING_SELECTED.
 */
package com.pelvidex.passacaglia.taskbar.input.transbar;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.linemarker.LineMarkerEvent;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.select.SelectManager;
import com.pelvidex.passacaglia.store.ChangeDescriptor;
import com.pelvidex.passacaglia.store.LineCacheChangeDescriptor;
import com.pelvidex.passacaglia.taskbar.TaskbarMode;

import java.util.ArrayList;

public abstract class TransBarInputMode extends TaskbarMode
{

	static protected enum Stage
	{
		NOTHING_SELECTED, FIRST_NOTE_SELECTED
	}
	
	/**
	 * Because this is static, a half-finished range in one mode is seen by any other mode of this
	 * family until onSelected or a clear resets it.
	 */
	static protected Stage sStage = Stage.NOTHING_SELECTED;
	protected EventAddress mStartAddress = null;
	protected EventAddress mEndAddress = null;
	protected LineMarkerEvent mStartEvent = null;
	/**
	 * The initializer runs before the constructor body, so the clear callback is built during
	 * construction and is bound to this instance's fields.
	 */
	protected SelectionClearMode mSelectionClearMode = new SelectionClearMode(getSubModeCallback());
	
	public TransBarInputMode()
	{
		mSubModes.add(mSelectionClearMode);
	}

	
	@Override
	public void onPress(EventAddress currentBarColumn)
	{

		// The first press marks the start of the range, the second press its end
		if ( sStage == Stage.NOTHING_SELECTED)
		{
			firstStage(currentBarColumn);
		}	
		
		else
		{
			secondStage(currentBarColumn);
		}

	
	}

	protected void firstStage(EventAddress address)
	{
		sStage = Stage.FIRST_NOTE_SELECTED;
		// The granularity is set on the passed address itself, so the stored start and the
		// highlighted selection both use it.
		address.mGranularity = getSelectionGranularity();
		mStartAddress = new EventAddress(address);
		SelectManager.getInstance().select(address);			
	}
	
	protected void secondStage(EventAddress address)
	{
		// The stage goes back first, so the next press starts a new range whatever the dispatch
		// does.
		sStage = Stage.NOTHING_SELECTED;
		address.mGranularity = getSelectionGranularity();
		mEndAddress = new EventAddress(address);
		SelectManager.getInstance().unselect(mStartAddress);
		callDispatcher(mStartAddress, mEndAddress);
	}

	protected void callDispatcher(EventAddress start, EventAddress end)
	{
		// Uses the stored start and end fields; subclasses choose the event through
		// getLineMarkerEvent or replace this dispatch.
		sDispatcher.addLineMarkerEvent(getLineMarkerEvent(mStartAddress, mEndAddress));
	}
	
	
	public EventAddress.Granularity getSelectionGranularity()
	{
		// Subclasses override this to select whole bars or bar columns instead of segments.
		return EventAddress.Granularity.SEGMENT;
	}
	@Override
	public ChangeDescriptor getChangeDescriptor(Score score, EventAddress currentBarColumn)
	{
		// A line-cache change is reported only on the press that makes the line.
		return sStage == Stage.FIRST_NOTE_SELECTED ? new LineCacheChangeDescriptor(score) : null;
	}
	
	@Override
	public ArrayList<EventAddress> getBarsToRefresh(EventAddress currentBarColumn)
	{
		return new ArrayList<EventAddress>();
	}
	
	
	protected LineMarkerEvent getLineMarkerEvent(EventAddress start, EventAddress end)
	{
		return null;
	}
	
	@Override
	public void onSelected()
	{
		// Entering the mode discards any start left over from an earlier visit, then lets each
		// sub-mode reset itself.
		sStage = Stage.NOTHING_SELECTED;
		mStartEvent = null;
		for ( TaskbarMode mode : mSubModes)
		{
			mode.onSelected();
		}
	}

	@Override
	public void onUnselected()
	{
		SelectManager.getInstance().unselectEverything();
	}

	@Override
	protected ArrayList<Integer> getImageIds()
	{
		return new ArrayList<Integer>();
	}

	@Override
	protected int getInitialSelected()
	{
		return 0;
	}

	protected int getVoice()
	{
		return -1;
	}

	@Override
	public EventAddress.Granularity getGranularity()
	{
		return EventAddress.Granularity.SEGMENT;
	}
	
	protected SelectionClearMode.SubModeCallback getSubModeCallback()
	{
		return new SelectionClearMode.SubModeCallback()
		{
			
			@Override
			public void doClear()
			{
				// Clearing forgets the start as well as the stage, removes every highlight and
				// forces a refresh so the screen drops it.
				sStage = Stage.NOTHING_SELECTED;
				mStartAddress = null;
				SelectManager.getInstance().unselectEverything();
				refresh(true);
				
			}
		};
	}
}
