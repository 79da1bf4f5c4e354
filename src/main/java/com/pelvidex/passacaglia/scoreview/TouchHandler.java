/*
 * Sorts page touches into three outcomes: fast horizontal flings turn the page, two-finger pinches
 * change the shared Scaler.sTransformation, and one finger lifted near where it went down becomes
 * a note press, mapped to an event address and passed to PageState. Each event goes to the scale
 * detector first, then the gesture detector; handleEvent returns true only when the gesture
 * detector reports a handled fling, which stops the scroll views from scrolling. Flags carried
 * between events keep a multi-finger sequence from ending in a note press.
 */
package com.pelvidex.passacaglia.scoreview;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.dispatcher.PageState;
import com.pelvidex.passacaglia.representation.Mapper;
import com.pelvidex.passacaglia.scaler.Scaler;
import com.pelvidex.passacaglia.taskbar.TaskbarState;

/**
 * Deals with onTouch events. Chooses between note presses, pinch zoom and page-swipe flings;
 * anything unhandled is deferred to ScrollExtensionView
 * 
 * @see HorizontalScrollExtensionView, ScrollExtensionView, PageView, PageState
 */
public class TouchHandler
{

    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleGestureDetector;


    private static final String TAG = "TOUCH";

    private PageState mPageState;

    /**
     * mStopNotes marks that a second finger touched during this gesture; mReadyStop marks that the
     * next ACTION_UP ends that gesture, and that ACTION_UP clears both.
     */
    private boolean mStopNotes = false;
    private boolean mReadyStop = false;
    /**
     * True between a second finger going down and a finger lifting; pinch scaling is applied only
     * while it is set.
     */
    private boolean mZooming = false;
    /**
     * X of the last ACTION_DOWN, used to tell a tap from a horizontal drag.
     */
    private float mPosOnDown = 0;

    private float mMaxFlingVelocity;
    private float mTouchSlop;

    public TouchHandler(Context context, PageState pageState) {
        super();

        mPageState = pageState;

        mGestureDetector = new GestureDetector(context, new GestureListener());
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());


        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    /**
     * fromX and fromY are the touch point in scrolled content pixels; event.getX() is relative to
     * the scroll view and only used for drag distance.
     */
    public boolean handleEvent(final MotionEvent event, float fromX, float fromY)
    {
        boolean result = false;
        mScaleGestureDetector.onTouchEvent(event);
        Log.v(TAG, "OW! " + event.getAction());

        if (mGestureDetector.onTouchEvent(event)) {
            Log.v(TAG, "BYE! " + event.getAction());
            result = true;

        } else
        {

            // Masking the low byte drops the pointer index bits, so a second finger at any index
            // matches.
            if ((event.getAction() & 0xFF) == MotionEvent.ACTION_POINTER_1_DOWN)
            {
                Log.v(TAG, "POINTER_DOWN");
                mStopNotes = true;
                mZooming = true;
            }

            // 6 is the value of MotionEvent.ACTION_POINTER_UP: a finger lifting while another
            // stays down.
            if ((event.getAction() & 0xFF) == 6)
            {
                Log.v(TAG, "POINTER_UP");
                mReadyStop = true;
                mZooming = false;
            }

            // A note press needs a last-finger up with X drift under the touch slop and no second
            // finger in the sequence; vertical drift is not checked.
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                Log.v(TAG, "drag: " + (Math.abs(event.getX() - mPosOnDown)));
                if (mReadyStop)
                {
                    Log.v(TAG, "UP: Ready stop");
                    mStopNotes = false;
                    mReadyStop = false;
                }
                else if (mStopNotes)
                {
                    Log.v(TAG, "UP: Stop notes");
                    mReadyStop = true;
                }
                else if (Math.abs(event.getX() - mPosOnDown) < mTouchSlop)
                {
                    Log.v(TAG, "UP: all clear");
                    handleNotePress(fromX, fromY);
                }
            }
            else if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                mPosOnDown = event.getX();
            }
            else if ((event.getAction() & 0xFF) ==
                    MotionEvent.ACTION_MOVE)
            {

            }
        }

        return result;
    }

    private void handleNotePress(float fromX, float fromY)
    {
        // Presses are ignored unless the taskbar is active, and a null address means nothing on
        // the page was hit.
        if (TaskbarState.isActive())
        {
            Log.v("TOUCH", "handleNotePress");
            // Dividing out the zoom gives unscaled page coordinates: fromX 600 at transformation
            // 0.5 gives realX 1200.
            int realX = (int) (fromX / Scaler.sTransformation);
            int realY = (int) (fromY / Scaler.sTransformation);
            EventAddress ea =
                    new Mapper().getEventAddress(realX, realY, TaskbarState.getGranularity());
            Log.v("TOUCH", "eventaddress: " + ea);
            if (ea != null)
            {
                mPageState.handleEvent(ea);
            }
        }
    }

    private void setTransformation(float factor) {
        // Clamps the zoom to the range 0.2 to 3: 2.8 times a factor of 1.2 gives 3.36, stored as
        // 3.
        Scaler.sTransformation *= factor;
        if (Scaler.sTransformation < 0.2F) {
            Scaler.sTransformation = 0.2F;
        }
        else if (Scaler.sTransformation > 3F) {
            Scaler.sTransformation = 3F;
        }
    }

    private void onSwipeRight() {
        mPageState.previousPage();
    }

    private void onSwipeLeft() {
        mPageState.nextPage();
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_DISTANCE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 3000;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            float distanceX = e2.getX() - e1.getX();
            float distanceY = e2.getY() - e1.getY();
            // Fraction of the maximum fling velocity; only horizontal speed counts. With a maximum
            // of 8000, a velocityX of 2400 gives 0.3 and turns the page.
            float pc = Math.abs(velocityX) / mMaxFlingVelocity;

            Log.v(TAG, "dX " + distanceX + " dY " + distanceY + " vX " + velocityX + " vY " +
                    velocityY + " fv " + mMaxFlingVelocity + " pc " + pc);

            if (pc > 0.25F) {
                result = true;
                // A positive distance means the finger moved right, which goes back a page;
                // anything else, zero included, goes forward.
                if (distanceX > 0)
                    onSwipeRight();
                else
                    onSwipeLeft();
            }
            return result;
        }

    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        // when a scale gesture is detected, use it to resize the image
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Scale events outside a two-finger sequence are ignored. Returning true lets the
            // detector restart its factor from the current span, so each factor is relative to the
            // previous event.
            if (mZooming) {
                setTransformation(detector.getScaleFactor());
                mPageState.redraw();
            }
            return true;
        }

    }

}
