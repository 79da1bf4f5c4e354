/*
 * Adds a rest of the selected duration, in the current voice, at the pressed address. The cells
 * list the rest images for every TimeVal except the first, so cell i stands for ordinal i + 1.
 * Unlike note entry, nothing is selected afterwards.
 */
package com.pelvidex.passacaglia.taskbar.input;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.symbol.DotlessRestSymbol;
import com.pelvidex.passacaglia.time.TimeVal;

import java.util.ArrayList;
import java.util.Arrays;

public class RestInputMode extends DottedValueInputMode
{
    public void onPress(EventAddress pos)
    {
        // The voice is written into the caller's address object itself.
        pos.mVoiceNum = mVoiceInputMode.getVoice();
        sDispatcher.addRest(pos, getSelectedDuration());
    }

    protected ArrayList<Integer> getImageIds()
    {
        ArrayList<Integer> ids = new ArrayList<>();
        TimeVal[] tvs = Arrays.copyOfRange(TimeVal.values(), 1, TimeVal.values().length);
        for(TimeVal tv : tvs)
        {
            // The rest image is looked up by the TimeVal's duration rather than by the TimeVal
            // itself.
            ids.add(DotlessRestSymbol.getImageForRestStandalone(tv.getDuration()));
        }
        return ids;
    }

    protected int getInitialSelected()
    {
        // This matches the one-step shift from dropping the first TimeVal, so the crotchet cell
        // starts selected.
        return (TimeVal.CROTCHET.ordinal()-1);

    }
}
