/*
 * Creates a crescendo hairpin over a range picked with two taps. The hairpin goes in the taskbar's
 * current voice, and the up/down setting starts at 1.
 */
package com.pelvidex.passacaglia.taskbar.input.transbar;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.linemarker.CrescendoMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.LineMarkerEvent;
import com.pelvidex.passacaglia.taskbar.TaskbarState;

public class CrescendoInputMode extends TransBarUpDownInputMode {
    @Override
    protected LineMarkerEvent getLineMarkerEvent(EventAddress start, EventAddress end)
    {
        // Takes the hairpin's up/down orientation from the shared up/down sub-mode when the marker
        // is built.
        return new CrescendoMarkerEvent(start, end, mUpDownInputMode.getUp());
    }

    @Override
    protected int getVoice()
    {
        return TaskbarState.getVoice();
    }

    @Override
    protected int getDefaultUpDown()
    {
        return 1;
    }
}
