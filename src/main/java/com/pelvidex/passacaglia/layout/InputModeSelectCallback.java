/*
 * Receives the chosen main taskbar mode, and separately the chosen sub-mode as an int.
 */
package com.pelvidex.passacaglia.layout;

import com.pelvidex.passacaglia.taskbar.TaskbarMode;

public interface InputModeSelectCallback
{
	public void mainModeSelected(TaskbarMode mainMode);
	public void subModeSelected(int mode);
}
