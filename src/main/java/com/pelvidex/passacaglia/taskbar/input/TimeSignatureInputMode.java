/*
 * Sets a bar's time signature, either one typed in a TimeSignatureLayout or common or cut-common
 * time. A boolean extra toggle chooses between placing the signature visibly and placing it
 * hidden. The TimeSignatureLayout is built in getGridLayout before the grid layout that displays
 * it, so a press with cell 0 relies on getGridLayout having run first. The change is reported as
 * affecting everything in the score.
 */
package com.pelvidex.passacaglia.taskbar.input;

import android.content.Context;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.layout.TimeSignatureLayout;
import com.pelvidex.passacaglia.store.ChangeDescriptor;
import com.pelvidex.passacaglia.store.EverythingChangeDescriptor;
import com.pelvidex.passacaglia.taskbar.TaskbarGridLayout;
import com.pelvidex.passacaglia.taskbar.TaskbarMode;
import com.pelvidex.passacaglia.time.CommonTimeSignature;
import com.pelvidex.passacaglia.time.CutCommonTimeSignature;
import com.pelvidex.passacaglia.time.TimeSignature;

import java.util.ArrayList;

public class TimeSignatureInputMode extends InputSubMode
{
    private TimeSignatureLayout mTimeSignatureLayout;
    /**
     * The last signature is kept between presses, so a selection outside 0 to 2 reuses the
     * previous value, which is null if none has been set yet.
     */
    private TimeSignature mTimeSignature;
    /**
     * When the toggle is on, the signature is set hidden rather than shown.
     */
    private BooleanExtraMode mBooleanExtraMode = new BooleanExtraMode(R.drawable.common_crossed_out_small);

    public void onPress(EventAddress pos)
    {
        // Cell 0 reads the custom numbers from the layout widget, cell 1 makes common time and
        // cell 2 makes cut-common time.
        switch(mSelected)
        {
            case 0:
                mTimeSignature = mTimeSignatureLayout.getTimeSignature();
                break;
            case 1:
                mTimeSignature = new CommonTimeSignature();
                break;
            case 2:
                mTimeSignature =  new CutCommonTimeSignature();
                break;
        }
        // Both dispatcher calls receive the same signature. The toggle only decides whether it is
        // shown.
        if(mBooleanExtraMode.isTrue())
        {
            sDispatcher.setTimeSignatureHidden(pos, mTimeSignature);
        }
        else
        {
            sDispatcher.setTimeSignature(pos, mTimeSignature);
        }
    }

    /**
     * The list holds this mode and then the hidden-signature toggle.
     */
    @Override
    public ArrayList<TaskbarMode> getAllModes()
    {
        ArrayList<TaskbarMode> modes = new ArrayList<>();
        modes.add(this);
        modes.add(mBooleanExtraMode);
        return modes;
    }

    @Override
    protected ArrayList<Integer> getImageIds()
    {
        return new ArrayList<>();
    }

    /**
     * A new time signature can move bar lines anywhere later in the score, so the address is
     * ignored and everything is marked changed.
     */
    public ChangeDescriptor getChangeDescriptor(Score score, EventAddress discarded)
    {
        return new EverythingChangeDescriptor(score);
    }

    @Override
    protected int getInitialSelected()
    {
        return 0;
    }

    public TaskbarGridLayout getGridLayout()
    {
        if(mTaskbarGridLayout == null)
        {
            // The widget is created before the grid layout because initGridLayout adds this same
            // view, so it has to exist by then. It is created only once, together with the layout.
            mTimeSignatureLayout = new TimeSignatureLayout(ContextHolder.getContext());
            mTaskbarGridLayout = new TimeSignatureGridLayout(
                    ContextHolder.getContext(), getInitialSelected(),
                    mImageIds, mGridLayoutCallback);
        }

        return mTaskbarGridLayout;
    }

    @Override
    public EventAddress.Granularity getGranularity()
    {
        return EventAddress.Granularity.BAR;
    }

    private class TimeSignatureGridLayout extends TaskbarGridLayout
    {
        public TimeSignatureGridLayout(Context context, int selectedCell,
                    ArrayList<Integer> imageIds, ICallBack cb)
        {
            super(context, selectedCell, 1, imageIds, cb);
        }

        /**
         * The cell views are cleared and the single time signature widget is added in their place.
         */
        @Override
        protected void initGridLayout()
        {
            removeAllViews();
            addView(mTimeSignatureLayout);
        }
    }
}
