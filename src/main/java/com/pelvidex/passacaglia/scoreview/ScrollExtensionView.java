/*
 * Vertical scroll view that offers each touch first to the nested horizontal view, and through it
 * to the page, after adding its own vertical scroll offset to Y. Only touches left unclaimed fall
 * through to normal ScrollView scrolling; the intercept and touch overrides just log and defer to
 * the superclass.
 */
package com.pelvidex.passacaglia.scoreview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.pelvidex.passacaglia.R;

/**
 * Handles scroll so that PageView gets some touch events
 * 
 * @see HorizontalScrollExtensionView
 * 
 */
public class ScrollExtensionView extends ScrollView
{
	private HorizontalScrollExtensionView	mHorizontalScrollExtensionView;

    private TouchHandler mTouchHandler;

	public ScrollExtensionView(Context context, AttributeSet attrs) {
        super(context, attrs);
	}

	@Override
	public void onFinishInflate()
	{
		super.onFinishInflate();
		mHorizontalScrollExtensionView = (HorizontalScrollExtensionView) this
				.findViewById(R.id.horizontal_view);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
    {
        Log.v("TOUCH", "dispatchTouchEvent");

        boolean handled;
        // A claimed event resets the vertical scroll to the top and skips super, so the ScrollView
        // does not also scroll on it.
        if (mHorizontalScrollExtensionView.handleEvent(ev, ev.getY() + this.getScrollY()))
        {
            setScrollY(0);
            handled = true;
        }
        else
        {
            handled = super.dispatchTouchEvent(ev);
        }

        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        Log.v("TOUCH", "onInterceptTouchEvent");
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        Log.v("TOUCH", "onTouchEvent");
        return super.onTouchEvent(ev);
    }

}
