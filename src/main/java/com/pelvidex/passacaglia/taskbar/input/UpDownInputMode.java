/*
 * Offers an up-or-down choice that other code reads through getUp. A press does nothing by itself.
 */
package com.pelvidex.passacaglia.taskbar.input;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.taskbar.TaskbarMode;

import java.util.ArrayList;

public class UpDownInputMode extends TaskbarMode
{
    public void onPress(EventAddress pos){}

    protected ArrayList<Integer> getImageIds()
    {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(R.drawable.up);
        ids.add(R.drawable.down);
        return ids;
    }

    /**
     * Cell 0 is the up image, so any other selection counts as down.
     */
    public boolean getUp()
    {
        return mSelected == 0;
    }
}
