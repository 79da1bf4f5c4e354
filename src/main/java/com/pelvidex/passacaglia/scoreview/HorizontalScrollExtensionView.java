package com.pelvidex.passacaglia.scoreview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.pelvidex.passacaglia.R;

/**
 * Handles horizontal scroll so that PageView gets some touch events
 */

public class HorizontalScrollExtensionView extends HorizontalScrollView
{
	PageView	mPageView;

	public HorizontalScrollExtensionView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

	}

	@Override
	public void onFinishInflate()
	{
		mPageView = (PageView) findViewById(R.id.pageview);
	}

	/**
	 * Gives the page first refusal on each touch; screenY already includes the vertical scroll. If
	 * the page consumes the event, horizontal scroll returns to 0 and true keeps the outer scroll
	 * view from acting on it.
	 */
	public boolean handleEvent(MotionEvent event, float screenY)
	{
		boolean result = false;
		// move scroll to calculate correct actual screen x value

		if (mPageView.handleEvent(event, event.getX() + this.getScrollX(),
				screenY))
		{
            setScrollX(0);
			result = true;
		}
		return result;
	}
}
