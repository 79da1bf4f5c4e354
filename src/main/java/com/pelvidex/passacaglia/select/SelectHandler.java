/*
 * Reacts to a selected note and to up or down moves, returning the taskbar refreshes needed.
 */
package com.pelvidex.passacaglia.select;

import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.taskbar.TaskbarState;

import java.util.EnumSet;

public interface SelectHandler
{
    void onSelectNote(PitchedNote note);

    EnumSet<TaskbarState.Refresh> onUpDown(boolean up);

}
