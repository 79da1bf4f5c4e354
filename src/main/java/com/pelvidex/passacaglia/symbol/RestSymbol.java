/*
 * Draws a rest as a layered symbol built from a dotless rest image, an optional ledger line and
 * the dots its duration needs. setDrawables rebuilds that list each time, and createSymbols must
 * follow it to refresh the combined drawable. A nonzero adjustment moves the rest to an explicit
 * top. For semibreves and minims placed far enough off the stave, it also adds a ledger line.
 */
package com.pelvidex.passacaglia.symbol;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

import com.pelvidex.passacaglia.event.Rest;
import com.pelvidex.passacaglia.time.TimeVal;

public class RestSymbol extends DurationSymbol
{
	private Rest mRest;
	private int mAdjustment = 0;
	private DotlessRestSymbol mDotlessRestSymbol;
	private Drawable mLedgerDrawable = null;

	public RestSymbol(int xPos, int yPos, Rest rest)
	{
		super(xPos, yPos, rest.getDuration());
		mRest = rest;
		mEvent = rest;
		mDotlessRestSymbol = new DotlessRestSymbol(0, 0, rest.getDuration());
		setDrawables();
		createSymbols();
	}

	public void setDrawables()
	{
		// Cleared first so that a rebuild after a new adjustment does not duplicate layers.
		mDrawables.clear();
		Drawable restDrawable = mDotlessRestSymbol.getDrawable();
		Rect bounds = restDrawable.copyBounds();
		// Only the horizontal bounds change; the rest keeps its own vertical position.
		bounds.left = getRestOffset();
		bounds.right = getRestOffset() + mDotlessRestSymbol.getWidth();
		restDrawable.setBounds(bounds);
		mDrawables.add(restDrawable);
		if (mLedgerDrawable != null)
		{
			mDrawables.add(mLedgerDrawable);
		}

		// The dots start at the rest's right edge, lowered by the duration-specific offset.
		mDrawables.addAll(
			getDotDrawables(restDrawable.getBounds().right, restDrawable.getBounds().top +
				getDotOffset()));
	}

	protected int getRestOffset()
	{
		return 0;
	}

	public int getTop()
	{
		return mAdjustment != 0 ? mAdjustment : mDotlessRestSymbol.getTop();
	}

	public int getHeight()
	{
		return mDotlessRestSymbol.getHeight();
	}

	public void setAdjustment(int adjustment)
	{
		mAdjustment = adjustment;
		mDotlessRestSymbol.setYPos(0);
		// An adjustment of 0 leaves the existing layers as they are.
		if (adjustment != 0)
		{
			mLedgerDrawable = getLedgerDrawable(adjustment);
			setDrawables();
			createSymbols();
		}
	}

	@Override public Rect getBounds()
	{
		Rect bounds;
		if (mAdjustment != 0)
		{
			bounds = new Rect(mBounds);
			// The top shifts by the difference between the adjustment and the rest's own top, and
			// the height is that of the rest image.
			bounds.top += mAdjustment - mDotlessRestSymbol.getTop();
			bounds.bottom = bounds.top + getHeight();
		}
		else
		{
			bounds = super.getBounds();
		}
		return bounds;
	}


	public int getDotOffset()
	{
		int offset = 0;
		// The undotted value decides: only a crotchet lowers its dots by 16, and others get 0.
		switch (TimeVal.getName(TimeVal.unDot(mDuration)))
		{
			case CROTCHET:
				offset = 16;
		}
		return offset;
	}

	private Drawable getLedgerDrawable(int adjustment)
	{
		// Only adjustments of -16 or less, or 128 or more, can get a ledger.
		if (adjustment <= -16 || adjustment >= 128)
		{
			int ledgerTop = 0;
			TimeVal timeVal = TimeVal.getName(mDuration);
			// A semibreve's ledger sits at its top edge and a minim's at its bottom edge; other
			// durations get none.
			if (timeVal == TimeVal.SEMIBREVE)
			{
				ledgerTop = 0;
			}
			else if (timeVal == TimeVal.MINIM)
			{
				ledgerTop = getHeight() - 4;
			}
			else
			{
				return null;
			}
			int startX = getRestOffset();
			ShapeDrawable drawable = new ShapeDrawable(new RectShape());
			// The ledger runs from 16 pixels left of the rest to 51 past its offset, 67 pixels
			// long and 4 thick.
			drawable.setBounds(startX - 16, ledgerTop, startX + 51, ledgerTop + 4);
			return drawable;
		}
		return null;
	}

}
