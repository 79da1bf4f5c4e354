/*
 * Creates a slur over a range picked with two taps, in the taskbar's current voice. The slur takes
 * its orientation from the up/down sub-mode.
 */
package com.pelvidex.passacaglia.taskbar.input.transbar;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.linemarker.LineMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.SlurMarkerEvent;
import com.pelvidex.passacaglia.taskbar.TaskbarState;

public class SlurInputMode extends TransBarUpDownInputMode {

    @Override
    protected int getVoice()
    {
        return TaskbarState.getVoice();
    }

    @Override
    protected LineMarkerEvent getLineMarkerEvent(EventAddress start, EventAddress end)
    {
        // The up/down flag is read from the shared up/down sub-mode when the marker is built.
        return new SlurMarkerEvent(start, end, mUpDownInputMode.getUp());
    }

}
