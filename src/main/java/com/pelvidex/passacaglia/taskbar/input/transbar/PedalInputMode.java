/*
 * Adds a pedal line over a range picked with two taps, in the taskbar's current voice. It extends
 * TransBarInputMode directly, so unlike most line modes it has no up/down setting.
 */
package com.pelvidex.passacaglia.taskbar.input.transbar;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.linemarker.LineMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.PedalMarkerEvent;
import com.pelvidex.passacaglia.taskbar.TaskbarState;

public class PedalInputMode extends TransBarInputMode {


    @Override
    protected LineMarkerEvent getLineMarkerEvent(EventAddress start, EventAddress end)
    {
        // The marker carries only the two addresses.
        return new PedalMarkerEvent(start, end);
    }

    @Override
    protected int getVoice()
    {
        return TaskbarState.getVoice();
    }

}
