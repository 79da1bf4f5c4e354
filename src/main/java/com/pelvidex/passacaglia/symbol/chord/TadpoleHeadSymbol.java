/*
 * Draws a note head chosen by the event's duration: filled, hollow, semibreve, breve or longa. All
 * five head bitmaps are decoded once into static fields when the class loads. Each instance picks
 * one by comparing its cached duration with TimeVal thresholds, and its height and top position
 * follow the same bands.
 */
package com.pelvidex.passacaglia.symbol.chord;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.event.DurationEvent;
import com.pelvidex.passacaglia.symbol.NoteSymbol;
import com.pelvidex.passacaglia.time.TimeVal;

/**
 * Symbol derivative representing the head of a note (filled, unfilled, semibreve, breve or longa)
 */
public class TadpoleHeadSymbol extends NoteSymbol {

    private static Bitmap sFilledHead = null;
    private static Bitmap sEmptyHead = null;
    private static Bitmap sSemibreveHead = null;
    private static Bitmap sBreveHead = null;
    private static Bitmap sLongaHead = null;

    /**
     * Duration copied from the event at construction, so later changes to the event do not change
     * which head is shown.
     */
    private int mDuration;

    /**
     * Param constructor
     * @param x x
     * @param y y
     * @param event Event tied to this symbol
     */
    public TadpoleHeadSymbol(int x, int y, DurationEvent event) {
        super(x, y);
        mEvent = event;
        // Assigned before setImage() runs, because getImageId, getBitmap, getHeight and getTop all
        // branch on it.
        mDuration = event.getDuration();
        setImage();
    }

    static {
        // Runs once at class load and calls getResources() on ContextHolder's context, so a
        // context must already be held there before this class is first touched.
        sFilledHead = BitmapFactory.decodeResource(ContextHolder.getContext().getResources(),
                R.drawable.tadpole_head);
        sEmptyHead  = BitmapFactory.decodeResource(ContextHolder.getContext().getResources(),
                R.drawable.tadpole_head_empty);
        sSemibreveHead  = BitmapFactory.decodeResource(ContextHolder.getContext().getResources(),
                R.drawable.semibreve);
        sBreveHead  = BitmapFactory.decodeResource(ContextHolder.getContext().getResources(),
                R.drawable.breve);
        sLongaHead  = BitmapFactory.decodeResource(ContextHolder.getContext().getResources(),
                R.drawable.longa);
    }

    @Override
    protected int getImageId() {
        // Bands are half-open: a duration exactly equal to MINIM is not below MINIM, so it falls
        // through to the hollow head.
        return mDuration < TimeVal.MINIM.getDuration() ? R.drawable.tadpole_head :
                mDuration < TimeVal.SEMIBREVE.getDuration() ? R.drawable.tadpole_head_empty :
                        mDuration < TimeVal.BREVE.getDuration() ? R.drawable.semibreve_icon :
                                mDuration < TimeVal.LONGA.getDuration() ? R.drawable.breve_icon :
                                        R.drawable.longa;

    }

    @Override
    public int getHeight() {
        // Heads shorter than a breve are 32 high, breves 43, and anything at or above LONGA 96.
        return mDuration < TimeVal.BREVE.getDuration() ? 32 :
                mDuration < TimeVal.LONGA.getDuration() ? 43 :
                        96;
    }

    @Override
    public int getTop() {
        // From breve upward the head is placed 5 above mYPos.
        return mDuration < TimeVal.BREVE.getDuration() ? mYPos :
                mDuration < TimeVal.LONGA.getDuration() ? mYPos - 5 :
                        mYPos - 5;
    }

    @Override
    protected Bitmap getBitmap() {
            return mDuration < TimeVal.MINIM.getDuration() ? sFilledHead :
                    mDuration < TimeVal.SEMIBREVE.getDuration() ? sEmptyHead :
                            mDuration < TimeVal.BREVE.getDuration() ? sSemibreveHead :
                                    mDuration < TimeVal.LONGA.getDuration() ? sBreveHead :
                                            sLongaHead;
    }
}
