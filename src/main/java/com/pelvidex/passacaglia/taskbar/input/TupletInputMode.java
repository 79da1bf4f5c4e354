/*
 * Adds a tuplet at a segment in the current voice. The grid shows tuplets of 2 to 7, and the count
 * is the cell index plus 2. A boolean extra toggle, shown with a crossed-out 3, is passed on to
 * the dispatcher as the tuplet's flag. The mode appears together with its voice chooser and that
 * toggle.
 */
package com.pelvidex.passacaglia.taskbar.input;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.taskbar.TaskbarMode;

import java.util.ArrayList;

public class TupletInputMode extends InputSubMode
{
    private VoiceInputMode mVoiceInputMode = new VoiceInputMode();
    private BooleanExtraMode mBooleanExtraMode = new BooleanExtraMode(R.drawable.tuplet_3_crossed);

    public void onPress(EventAddress pos)
    {
        // The voice is written into the caller's address object itself.
        pos.mVoiceNum = mVoiceInputMode.getVoice();
        // Cell 0 is the tuplet_2 image, so index + 2 gives the count. For example, cell 1 gives 3.
        sDispatcher.addTuplet(pos, mSelected + 2, mBooleanExtraMode.isTrue());
    }

    protected ArrayList<Integer> getImageIds()
    {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(R.drawable.tuplet_2);
        ids.add(R.drawable.tuplet_3);
        ids.add(R.drawable.tuplet_4);
        ids.add(R.drawable.tuplet_5);
        ids.add(R.drawable.tuplet_6);
        ids.add(R.drawable.tuplet_7);
        return ids;
    }

    /**
     * The list holds this mode, then the voice chooser, then the toggle.
     */
    public ArrayList<TaskbarMode> getAllModes()
    {
        ArrayList<TaskbarMode> modes = new ArrayList<>();
        modes.add(this);
        modes.add(mVoiceInputMode);
        modes.add(mBooleanExtraMode);
        return modes;
    }

    protected int getInitialSelected()
    {
        // Cell 1 is the 3 image, so a triplet starts selected.
        return 1;
    }

    public EventAddress.Granularity getGranularity()
    {
        return EventAddress.Granularity.SEGMENT;
    }

}
