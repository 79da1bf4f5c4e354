/*
 * Base for text entry sub-modes, whose grid holds one EditText instead of image cells. By default
 * a press sends the typed text as tempo text at the pressed address. Subclasses supply candidate
 * strings through getTexts. There are no image ids, so the grid is only the edit box.
 */
package com.pelvidex.passacaglia.taskbar.input;

import android.content.Context;
import android.widget.EditText;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.taskbar.TaskbarGridLayout;

import java.util.ArrayList;

public abstract class TextInputSubMode extends InputSubMode
{
    /**
     * This is null until TextGridLayout.initGridLayout creates it, and it is replaced each time
     * that method runs.
     */
    protected EditText mEditText;

    @Override
    public void onPress(EventAddress pos)
    {
        String text = mEditText.getText().toString();
        sDispatcher.setTempoText(pos, text);
    }

    /**
     * The list is empty because the grid shows an edit box, not selectable images.
     */
    @Override
    protected ArrayList<Integer> getImageIds()
    {
        ArrayList<Integer> ids = new ArrayList<>();
        return ids;
    }

    @Override
    protected int getInitialSelected()
    {
        return 0;
    }

    protected abstract ArrayList<String> getTexts();

    /**
     * The layout is built once and reused after that. Its single column holds the edit box.
     */
    public TaskbarGridLayout getGridLayout()
    {
        if(mTaskbarGridLayout == null)
        {
            mTaskbarGridLayout = new TextGridLayout(
                    ContextHolder.getContext(), getInitialSelected(), mImageIds, mGridLayoutCallback);
        }
        return mTaskbarGridLayout;
    }

    protected class TextGridLayout extends TaskbarGridLayout
    {
        public TextGridLayout(Context context, int selectedCell, ArrayList<Integer> imageIds,
                               ICallBack cb)
        {
            super(context, selectedCell, 1, imageIds, cb);
        }

        /**
         * Existing child views are removed before the new EditText is added. The box's width comes
         * from the edittext_width dimension resource.
         */
        @Override
        protected void initGridLayout()
        {
            removeAllViews();
            mEditText = new EditText(getContext());
            mEditText.setWidth((int) getResources().getDimension(R.dimen.edittext_width));
            addView(mEditText);
        }
    }
}
