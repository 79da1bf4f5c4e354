/*
 * Chooses the voice used for entry. The voice is kept in the static TaskbarState rather than in
 * the mode, so every VoiceInputMode instance reads and writes the same voice. The grid's cells are
 * built once the view has been laid out, and each click stores its position as the voice before
 * the normal click handling runs. Each request for the grid layout re-syncs its selected cell from
 * the shared voice.
 */
package com.pelvidex.passacaglia.taskbar.input;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.taskbar.TaskbarGridLayout;
import com.pelvidex.passacaglia.taskbar.TaskbarMode;
import com.pelvidex.passacaglia.taskbar.TaskbarState;

import java.util.ArrayList;

public class VoiceInputMode extends TaskbarMode
{
    /**
     * The voice is read from shared state, so this is the voice last set by any voice chooser, not
     * just this instance.
     */
    public int getVoice()
    {
        return TaskbarState.getVoice();
    }

    /**
     * The selected cell index is stored directly as the voice number, so cell 0 is voice1 and cell
     * 1 is voice2.
     */
    public void onPress(EventAddress pos)
    {
        TaskbarState.setVoice(mSelected);
    }

    protected ArrayList<Integer> getImageIds()
    {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(R.drawable.voice1);
        ids.add(R.drawable.voice2);
        return ids;
    }

    /**
     * The initial cell follows the shared voice, so a newly built chooser opens on the current
     * voice.
     */
    protected int getInitialSelected()
    {
        return TaskbarState.getVoice();
    }

    public TaskbarGridLayout getGridLayout()
    {
        if(mTaskbarGridLayout == null)
        {
            mTaskbarGridLayout = new VoiceGridLayout(
                    ContextHolder.getContext(), TaskbarState.getVoice(),
                    getImageIds(), mGridLayoutCallback);
        }

        // The selection is re-synced on every call, because another instance may have changed the
        // shared voice since this layout was built.
        mTaskbarGridLayout.setSelectedCell(TaskbarState.getVoice());
        return mTaskbarGridLayout;
    }

    public class VoiceGridLayout extends TaskbarGridLayout
    {
        public VoiceGridLayout(Context context, int selectedCell,
                               ArrayList<Integer> imageIds, ICallBack cb)
        {
            // This uses the base constructor without a column count, unlike the other sub-mode
            // layouts.
            super(context, selectedCell, imageIds, cb);
        }

        /**
         * The cells are not built here. A global layout listener is registered instead, so they
         * are added after the view has been laid out.
         */
        @Override
        protected void initGridLayout()
        {
            removeAllViews();
            ViewTreeObserver vto = getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new VoiceGlobalLayoutListener());
        }

        private class VoiceOnClickListener extends GridLayoutOnClickListener
        {
            public VoiceOnClickListener(int position)
            {
                super(position);
            }

            @Override
            public void onClick(View view)
            {
                // The shared voice is set first, since the base click refreshes the taskbar and
                // that re-syncs this layout from it.
                TaskbarState.setVoice(mPosition);
                super.onClick(view);
            }
        }

        /**
         * This listener differs from the base one only in the click listener it gives each cell,
         * so that clicks also set the shared voice.
         */
        public class VoiceGlobalLayoutListener extends TaskbarOnGlobalLayoutListener
        {
            protected GridLayoutOnClickListener getOnClickListener(int pos)
            {
                return new VoiceOnClickListener(pos);
            }
        }
    }
}
