/*
 * Ignores note selection entirely, and answers every up or down request with a refresh set holding
 * only NONE.
 */
package com.pelvidex.passacaglia.select;

import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.taskbar.TaskbarState;

import java.util.EnumSet;

public class NoopSelectHandler implements SelectHandler
{
    @Override public void onSelectNote(PitchedNote pitchedNote)
    {

    }

    @Override public EnumSet<TaskbarState.Refresh> onUpDown(boolean up)
    {
        return EnumSet.of(TaskbarState.Refresh.NONE);
    }
}
