/*
 * Adds an up/down sub-mode to the two-press range input. The constructor rebuilds the sub-mode
 * list as a clear mode followed by the up/down mode, and sets the up/down mode's starting choice
 * from getDefaultUpDown. getAllModes returns this mode first, then the sub-modes in that order.
 */
package com.pelvidex.passacaglia.taskbar.input.transbar;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.store.ChangeDescriptor;
import com.pelvidex.passacaglia.store.LineCacheChangeDescriptor;
import com.pelvidex.passacaglia.taskbar.TaskbarMode;
import com.pelvidex.passacaglia.taskbar.input.UpDownInputMode;

import java.util.ArrayList;

public class TransBarUpDownInputMode extends TransBarInputMode
{

	protected UpDownInputMode mUpDownInputMode = new UpDownInputMode();
	
	public TransBarUpDownInputMode()
	{
		// The base constructor has already added mSelectionClearMode, so the list is emptied to
		// avoid holding two clear modes.
		mSubModes.clear();
		mSubModes.add(new SelectionClearMode(getSubModeCallback()));
		mSubModes.add(mUpDownInputMode);
		// Subclasses override getDefaultUpDown to change which choice starts selected.
		mUpDownInputMode.setInitialSelected(getDefaultUpDown());
	}

	@Override
	public ChangeDescriptor getChangeDescriptor(Score score, EventAddress currentBarColumn)
	{
		return sStage == Stage.FIRST_NOTE_SELECTED ? new LineCacheChangeDescriptor(score) : null;
	}
	
	protected int getDefaultUpDown()
	{
		return 0;
	}
	
	@Override
	public ArrayList<TaskbarMode> getAllModes()
	{
		ArrayList<TaskbarMode> allModes = new ArrayList<TaskbarMode>();
		allModes.add(this);
		allModes.addAll(mSubModes);
		return allModes;
	}

}
