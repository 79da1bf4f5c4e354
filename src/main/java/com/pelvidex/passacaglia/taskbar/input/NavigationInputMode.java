/*
 * Maps a press on a bar to a navigation event whose type is the selected taskbar cell. Cell i
 * shows the image of NavigationType.values()[i] and creates that type, so the image order and the
 * event order always agree.
 */
package com.pelvidex.passacaglia.taskbar.input;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.Navigation;
import com.pelvidex.passacaglia.event.NavigationType;

import java.util.ArrayList;

public class NavigationInputMode extends InputSubMode
{
    public void onPress(EventAddress pos)
    {
        // mSelected indexes NavigationType.values() directly, in the same order getImageIds lists
        // the images, so each cell creates the type it shows.
        Navigation nav = new Navigation(NavigationType.values()[mSelected], pos);
        sDispatcher.addNavigation(pos, nav);
    }

    protected ArrayList<Integer> getImageIds()
    {
        ArrayList<Integer> ids = new ArrayList<>();
        for(NavigationType nt : NavigationType.values())
        {
            ids.add(nt.getImage());
        }
        return ids;
    }

    protected int getInitialSelected()
    {
        return 0;
    }

    /**
     * Navigation marks are placed per bar, not per segment.
     */
    public EventAddress.Granularity getGranularity()
    {
        return EventAddress.Granularity.BAR;
    }
}
