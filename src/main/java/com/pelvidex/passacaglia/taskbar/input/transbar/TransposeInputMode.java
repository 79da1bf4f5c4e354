/*
 * Transposes bars by the step count shown in a TransposeLayout in this mode's taskbar grid. With
 * the globe toggle off, two presses at bar-column granularity mark a start and an end, and that
 * range is transposed. With it on, every press transposes the whole score and the stage is left
 * alone. getGridLayout builds the grid lazily and keeps a typed reference, which both transpose
 * paths need to read the steps. Refreshing covers each bar of the range plus the bar after it.
 */
package com.pelvidex.passacaglia.taskbar.input.transbar;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.layout.TransposeLayout;
import com.pelvidex.passacaglia.select.SelectManager;
import com.pelvidex.passacaglia.store.ChangeDescriptor;
import com.pelvidex.passacaglia.store.EverythingChangeDescriptor;
import com.pelvidex.passacaglia.store.Loader;
import com.pelvidex.passacaglia.taskbar.TaskbarGridLayout;

import java.util.ArrayList;

public class TransposeInputMode extends TransBarInputMode
{

	private TransposeGridLayout mTransposeGridLayout;
	/**
	 * Flipped by the grid's click listener; chooses between range and whole-score transposing.
	 */
	private boolean mIsAll = false;
	
	public EventAddress.Granularity getSelectionGranularity()
	{
		return EventAddress.Granularity.BAR_COLUMN;
	}
	
	@Override
	protected void firstStage(EventAddress address)
	{
		// In whole-score mode the stage never advances, so each press transposes everything at
		// once.
		if ( mIsAll )
		{
			transposeAll();
		}
		else
		{
			super.firstStage(address);
		}
	}
	
	@Override
	protected void secondStage(EventAddress address)
	{
		if ( mIsAll )
		{
			transposeAll();
		}
		else
		{
			// Follows the base second stage, but sends a transpose with the current step count
			// instead of a line-marker event.
			sStage = Stage.NOTHING_SELECTED;
			address.mGranularity = getSelectionGranularity();
			mEndAddress = new EventAddress(address);
			SelectManager.getInstance().unselect(mStartAddress);
			sDispatcher.transpose(mStartAddress, mEndAddress, mTransposeGridLayout.mTransposeLayout.getSteps());			
		}
	}
	
	private void transposeAll()
	{
		sDispatcher.transposeAll(mTransposeGridLayout.mTransposeLayout.getSteps());
	}
	
	@Override
	public void onUnselected()
	{
		SelectManager.getInstance().unselectBarSpaces();
	}

	@Override
	protected ArrayList<Integer> getImageIds()
	{
		ArrayList<Integer> imageIds = new ArrayList<Integer>();
		imageIds.add(R.drawable.globe);
		return imageIds;
	}

	@Override
	public EventAddress.Granularity getGranularity()
	{
		return EventAddress.Granularity.BAR_COLUMN;
	}
	
	@Override
	public TaskbarGridLayout getGridLayout()
	{
		if ( mTaskbarGridLayout == null )
		{
			// Kept as the subclass type as well as in mTaskbarGridLayout so the transpose calls
			// can reach mTransposeLayout; both fields refer to the same object.
			mTransposeGridLayout = new TransposeGridLayout(
				ContextHolder.getContext(), getInitialSelected(), 2, mImageIds, mGridLayoutCallback);
			mTaskbarGridLayout = mTransposeGridLayout;
		}
		return mTaskbarGridLayout;
	}
	
	@Override
	public ArrayList<EventAddress> getBarsToRefresh(EventAddress currentBarColumn)
	{
		ArrayList<EventAddress> refreshAddresses = new ArrayList<EventAddress>();
		// Example: start bar 3 and end bar 5 in an 8-bar score gives bars 3, 4, 5 and then 6; with
		// end bar 8 no extra bar is added because 8 is not below 8.
		for ( int barNum = mStartAddress.getBarNum() ; barNum <= mEndAddress.getBarNum() ; barNum++ )
		{
			refreshAddresses.add(new EventAddress(barNum));
		}
		if ( mEndAddress.getBarNum() < Loader.getScore().getNumBars() )
		{
			refreshAddresses.add(new EventAddress(mEndAddress.getBarNum()+1));
		}
		return refreshAddresses;
	}
	
	@Override
	public ChangeDescriptor getChangeDescriptor(Score score, EventAddress currentBarColumn)
	{
		if ( mIsAll )
		{
			return new EverythingChangeDescriptor(score);
		}
		else
		{
			// In range mode a descriptor is returned only while the stage is FIRST_NOTE_SELECTED,
			// and null otherwise.
			return sStage == Stage.NOTHING_SELECTED ? null : new EverythingChangeDescriptor(score);
		}
	}
	
	private class TransposeGridLayout extends TaskbarGridLayout
	{
		
		TransposeLayout mTransposeLayout;
		
		public TransposeGridLayout(Context context, int selected, int gridWidth, ArrayList<Integer> images, ICallBack callback)
		{
			super(context, selected, gridWidth, images, callback);
		}

		@Override
		protected void initGridLayout()
		{
			super.initGridLayout();
			// Added after the grid built by super, so the step control follows the image boxes.
			mTransposeLayout = new TransposeLayout(getContext());
			addView(mTransposeLayout);
		}
		
		@Override
		protected ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener()
		{
			return new TransposeOnGlobalLayoutListener();
		}

		private class TransposeOnGlobalLayoutListener extends TaskbarOnGlobalLayoutListener
		{

			@Override
			protected GridLayoutOnClickListener getOnClickListener(int position)
			{
				// Every position gets the same toggle listener, whatever its index.
				return new TransposeOnClickListener();
			}

			@Override
			public void onGlobalLayout()
			{
				super.onGlobalLayout();
				// Shows the second child's grid image as unselected at first and gives it 5-pixel
				// margins on each side.
				View vBox = TransposeGridLayout.this.getChildAt(1);
				ImageView image = (ImageView)vBox.findViewById(R.id.grid_image);
				setImageSelected(image, 0, false);
				LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams)image.getLayoutParams());
				params.setMargins(5, 5, 5, 5);
			}

			// Toggles between transposing a selected range and the whole score
			private class TransposeOnClickListener extends GridLayoutOnClickListener
			{
				
				public TransposeOnClickListener()
				{
					// Position 0 is what the callback receives on each click.
					super(0);
				}

				@Override
				public void onClick(View v)
				{
					// Flips the mode, shows the new state on the image, redraws the grid and
					// reports the click to the grid's callback.
					mIsAll = !mIsAll;
					ImageView image = (ImageView)v.findViewById(R.id.grid_image);
					setImageSelected(image, 0, mIsAll);
					TransposeGridLayout.this.invalidate();
					TransposeGridLayout.this.mCallBack.onSelected(mPosition);
				}
			
			}
			

		}
		
	}
}
