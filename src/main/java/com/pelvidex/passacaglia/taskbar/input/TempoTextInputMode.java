/*
 * Sets a bar's tempo text to whatever has been typed in the shared edit box. The names of the
 * TempoOld tempi are offered as the candidate texts.
 */
package com.pelvidex.passacaglia.taskbar.input;

import com.pelvidex.passacaglia.TempoOld;
import com.pelvidex.passacaglia.address.EventAddress;

import java.util.ArrayList;

public class TempoTextInputMode extends TextInputSubMode
{
    @Override
    public void onPress(EventAddress pos)
    {
        // mEditText is created by the text grid layout, so a press needs that layout to have been
        // built first.
        String text = mEditText.getText().toString();
        sDispatcher.setTempoText(pos, text);
    }

    @Override
    protected ArrayList<String> getTexts()
    {
        ArrayList<String> texts = new ArrayList<String>();
        // The order of the candidate texts follows the order of TempoOld.getTempi().
        for(TempoOld t : TempoOld.getTempi())
        {
            texts.add(t.getName());
        }
        return texts;
    }

    @Override
    public EventAddress.Granularity getGranularity()
    {
        return EventAddress.Granularity.BAR;
    }
}
