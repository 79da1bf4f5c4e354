/*
 * Note tail image pointing up or down, drawn from two bitmaps decoded once when the class loads,
 * so ContextHolder's context must be set by then.
 */
package com.pelvidex.passacaglia.symbol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.R;

public class TailSymbol extends NoteSymbol {

    private static Bitmap sUpBitmap = null;
    private static Bitmap sDownBitmap = null;

    static {
        sUpBitmap = BitmapFactory.decodeResource(ContextHolder.getContext().getResources(), R.drawable.tail_up);
        sDownBitmap = BitmapFactory.decodeResource(ContextHolder.getContext().getResources(), R.drawable.tail_down_top);
    }


    /**
     * Chooses both the resource id and the cached bitmap.
     */
    private boolean mUp;

    public TailSymbol(int xpos, int ypos, boolean up) {
        super(xpos, ypos);
        mUp = up;
        setImage();
    }

    protected int getImageId() {
        return (mUp ? R.drawable.tail_up : R.drawable.tail_down_top);
    }

    @Override
    protected Bitmap getBitmap() {
        return mUp ? sUpBitmap : sDownBitmap;
    }

    /**
     * Fixed at 80 whatever mHeight holds.
     */
    public int getHeight() {
        return 80;
    }


}
