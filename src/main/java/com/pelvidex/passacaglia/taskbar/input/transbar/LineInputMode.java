/*
 * Groups the line-marking input modes as sub-modes of one taskbar mode: slur, crescendo,
 * diminuendo, volta, pedal, octave and long trill. Each sub-mode is registered with its icon.
 * Presses on the score go to whichever sub-mode is selected, and the mode works at segment
 * granularity.
 */
package com.pelvidex.passacaglia.taskbar.input.transbar;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.taskbar.TaskbarMode;

import java.util.ArrayList;

public class LineInputMode extends TaskbarMode {

    public LineInputMode()
    {
        // The sub-modes are created in this order, and getInitialSelected returns 0.
        createSubMode(R.drawable.slur, new SlurInputMode());

        createSubMode(R.drawable.hairpin_crescendo, new CrescendoInputMode());

        createSubMode(R.drawable.hairpin_diminuendo, new DiminuendoInputMode());

        createSubMode(R.drawable.first_time_bar, new VoltaInputMode());

        createSubMode(R.drawable.pedal, new PedalInputMode());

        createSubMode(R.drawable.octave, new OctaveInputMode());

        createSubMode(R.drawable.trill, new LongTrillInputMode());
    }

    @Override
    public void onPress(EventAddress eventAddress) {
        // Hands the press to the sub-mode in full; mSelected must be a valid index into mSubModes.
        mSubModes.get(mSelected).onPress(eventAddress);
    }

    @Override
    protected ArrayList<Integer> getImageIds()
    {
        // The mode has no icons of its own; each sub-mode's icon is passed to createSubMode.
        return new ArrayList<>();
    }

    @Override
    protected int getInitialSelected()
    {
        return 0;
    }

    @Override
    public EventAddress.Granularity getGranularity()
    {
        return EventAddress.Granularity.SEGMENT;
    }

}
