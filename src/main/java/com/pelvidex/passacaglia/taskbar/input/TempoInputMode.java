/*
 * Sets the tempo of a bar from a TempoLayout widget that replaces the usual grid of image cells.
 * The grid layout is built once, lazily, and its initGridLayout creates the TempoLayout that
 * onPress later reads. A tempo change is reported as a change to the whole score.
 */
package com.pelvidex.passacaglia.taskbar.input;

import android.content.Context;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.TempoEvent;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.layout.TempoLayout;
import com.pelvidex.passacaglia.store.ChangeDescriptor;
import com.pelvidex.passacaglia.store.ScoreChangeDescriptor;
import com.pelvidex.passacaglia.taskbar.TaskbarGridLayout;

import java.util.ArrayList;

public class TempoInputMode extends InputSubMode
{
    /**
     * This field is assigned only in TempoGridLayout.initGridLayout, so it stays null until the
     * grid layout has built its contents.
     */
    TempoLayout mTempoLayout;

    @Override
    public void onPress(EventAddress pos)
    {
        // The tempo is read from whatever the user has set in the widget at the moment of the
        // press.
        TempoEvent tempoEvent = mTempoLayout.getTempo(pos);
        sDispatcher.setTempo(pos, tempoEvent);
    }

    public EventAddress.Granularity getGranularity()
    {
        return EventAddress.Granularity.BAR;
    }

    /**
     * A tempo affects the whole score, so the address is ignored and the descriptor covers the
     * score.
     */
    public ChangeDescriptor getChangeDescriptor(Score score, EventAddress ea)
    {
        return new ScoreChangeDescriptor(score);
    }

    /**
     * The layout is created on first request and reused after that, with a single column.
     */
    public TaskbarGridLayout getGridLayout()
    {
       if(mTaskbarGridLayout == null)
        {
            mTaskbarGridLayout = new TempoGridLayout(
                    ContextHolder.getContext(), getInitialSelected(), 1, mImageIds, mGridLayoutCallback);
        }
        return mTaskbarGridLayout;
    }

    protected class TempoGridLayout extends TaskbarGridLayout
    {
        public TempoGridLayout(Context context, int selectedCell, int columns,
                               ArrayList<Integer> imageIds, ICallBack cb)
        {
            super(context, selectedCell, columns, imageIds, cb);
        }

        /**
         * The base cell views are cleared and the tempo widget is put in their place. This also
         * stores the widget in the outer mode so that onPress can reach it.
         */
        @Override
        protected void initGridLayout()
        {
            removeAllViews();
            mTempoLayout = new TempoLayout(getContext());
            addView(mTempoLayout);
        }
    }
}
