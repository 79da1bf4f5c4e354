/*
 * Adds an ornament of the selected type at a segment in the current voice. The last cell instead
 * adds an arpeggio. The cells are every OrnamentType followed by one arpeggio image. The mode
 * shows itself together with its own voice chooser.
 */
package com.pelvidex.passacaglia.taskbar.input;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.Ornament;
import com.pelvidex.passacaglia.event.OrnamentType;
import com.pelvidex.passacaglia.taskbar.TaskbarMode;

import java.util.ArrayList;

public class OrnamentInputMode extends InputSubMode
{
    /**
     * Each VoiceInputMode reads the shared taskbar voice, so this instance agrees with every other
     * voice chooser.
     */
    private VoiceInputMode mVoiceInputMode = new VoiceInputMode();

    public void onPress(EventAddress pos)
    {
        // With N ornament types, cells 0 to N-1 are ornaments and cell N, the arpeggio image added
        // last, is the only one that reaches the else branch.
        if (mSelected < OrnamentType.values().length)
        {
            // The address is copied so that setting the voice does not change the caller's pos.
            EventAddress newpos = new EventAddress(pos);
            newpos.mVoiceNum = mVoiceInputMode.getVoice();
            Ornament o = new Ornament(OrnamentType.values()[mSelected], newpos);
            sDispatcher.addOrnament(newpos, o);
        }
        else
        {
            // The arpeggio uses the original address, so no voice from the chooser is set on it.
            sDispatcher.addArpeggio(pos);
        }
    }

    @Override
    protected ArrayList<Integer> getImageIds()
    {
        ArrayList<Integer> ids = new ArrayList<>();
        for(OrnamentType o : OrnamentType.values())
        {
            ids.add(OrnamentType.getImage(o));
        }
        ids.add(R.drawable.arpeggio);
        return ids;
    }

    @Override
    protected int getInitialSelected()
    {
        return 0;
    }

    /**
     * The list holds this mode and then the voice chooser, both shown while ornaments are entered.
     */
    @Override
    public ArrayList<TaskbarMode> getAllModes()
    {
        ArrayList<TaskbarMode> modes = new ArrayList<>();
        modes.add(this);
        modes.add(mVoiceInputMode);
        return modes;
    }

    public EventAddress.Granularity getGranularity()
    {
        return EventAddress.Granularity.SEGMENT;
    }
}
