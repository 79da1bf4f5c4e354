/*
 * Switches between two text entry sub-modes: tempo text and expression text. The selected cell
 * picks the sub-mode that handles presses and supplies the granularity and the extra modes. Cell 0
 * is the tempo sub-mode and cell 1 the expression sub-mode.
 */
package com.pelvidex.passacaglia.taskbar.input;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.taskbar.TaskbarMode;

import java.util.ArrayList;

public class TextInputMode extends TaskbarMode
{
    /**
     * The array order must match the image cells, since mSelected indexes both.
     */
    private TextInputSubMode[] mTaskbarModes =
            new TextInputSubMode[] {new TempoTextInputMode(), new ExpressionInputMode()};

    public void onPress(EventAddress pos)
    {
        // The press is passed on unchanged to the sub-mode chosen by mSelected.
        mTaskbarModes[mSelected].onPress(pos);
    }

    protected ArrayList<Integer> getImageIds()
    {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(R.drawable.bold);
        ids.add(R.drawable.italic);
        return ids;
    }

    @Override
    protected int getInitialSelected()
    {
        return 0;
    }

    @Override
    public void onSelected()
    {
        // Refreshing on selection rebuilds the taskbar so that the current sub-mode's modes
        // appear.
        refresh(false);
    }

    @Override
    public ArrayList<TaskbarMode> getAllModes()
    {
        ArrayList<TaskbarMode> modes = new ArrayList<>();
        modes.add(this);
        // After this mode come the modes of the selected sub-mode only, so changing cells changes
        // the rows that are shown.
        modes.addAll(mTaskbarModes[mSelected].getAllModes());
        return modes;
    }

    @Override
    public EventAddress.Granularity getGranularity()
    {
        // Tempo text is placed per bar. For the other sub-mode the granularity depends on that
        // sub-mode.
        return mTaskbarModes[mSelected].getGranularity();
    }
}
