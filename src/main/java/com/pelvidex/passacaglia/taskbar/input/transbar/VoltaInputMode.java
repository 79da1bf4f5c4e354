/*
 * Places volta markers over a range of whole bars using the base two-press flow at BAR
 * granularity. The marker's number comes from the chosen image, one of three, and the finished
 * marker goes to the dispatcher's addVolta. Up/down input does nothing in this mode, and
 * getAllModes lists only this mode and its clear mode. Every call reports a volta change
 * descriptor, whatever the stage.
 */
package com.pelvidex.passacaglia.taskbar.input.transbar;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.linemarker.LineMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.VoltaMarkerEvent;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.select.SelectManager;
import com.pelvidex.passacaglia.store.ChangeDescriptor;
import com.pelvidex.passacaglia.store.VoltaChangeDescriptor;
import com.pelvidex.passacaglia.taskbar.TaskbarMode;

import java.util.ArrayList;

public class VoltaInputMode extends TransBarInputMode
{

	
	@Override
	protected void callDispatcher(EventAddress start, EventAddress end)
	{
		// The cast holds because this class's getLineMarkerEvent always builds a VoltaMarkerEvent.
		sDispatcher.addVolta(
			(VoltaMarkerEvent)getLineMarkerEvent(mStartAddress, mEndAddress));
	}
	
	public EventAddress.Granularity getSelectionGranularity()
	{
		return EventAddress.Granularity.BAR;
	}
	
	@Override
	public void onUnselected()
	{
		SelectManager.getInstance().unselectBarSpaces();
	}

	@Override
	protected ArrayList<Integer> getImageIds()
	{
		ArrayList<Integer> imageIds = new ArrayList<Integer>();
		imageIds.add(R.drawable.one);
		imageIds.add(R.drawable.two);
		imageIds.add(R.drawable.three);
		return imageIds;
	}

	@Override
	protected LineMarkerEvent getLineMarkerEvent(EventAddress start, EventAddress end)
	{
		// mSelected is the index of the chosen image, so picking the second image (index 1) makes
		// volta 2.
		return new VoltaMarkerEvent(start, end, mSelected+1);
	}
	
	@Override
	public ArrayList<TaskbarMode> getAllModes()
	{
		ArrayList<TaskbarMode> allModes = new ArrayList<TaskbarMode>();
		allModes.add(this);
		allModes.add(mSelectionClearMode);
		return allModes;
	}
	
	@Override
	public ChangeDescriptor getChangeDescriptor(Score score, EventAddress currentBarColumn)
	{
		// Unlike the base class, this does not depend on the stage.
		return new VoltaChangeDescriptor(score);
	}

	@Override
	public ChangeDescriptor getChangeDescriptorUpDown()
	{
		// mSelected is the volta number, not a sub-mode index, so up and down do nothing here.
		return null;
	}

	/**
	 * Left empty so up/down presses change nothing here.
	 */
	@Override
	public void onUpDown(boolean up)
	{
	}

}
