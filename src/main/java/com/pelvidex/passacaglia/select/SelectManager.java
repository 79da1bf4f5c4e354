/*
 * Keeps the current selection as lists of event addresses, with one list per address granularity,
 * behind a shared instance from getInstance. Selecting or unselecting an object sends it, by the
 * granularity of its address, to the matching list. Selecting by address alone first resolves the
 * address through AddressDirectory. Only addresses are stored, never the objects, so membership
 * and removal are decided by EventAddress.find and EventAddress.remove. The getSelected methods
 * hand out the live lists that SelectPainter walks when drawing.
 */
package com.pelvidex.passacaglia.select;

import com.pelvidex.passacaglia.address.AddressDirectory;
import com.pelvidex.passacaglia.address.Addressable;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.segmentation.ColumnSlice;
import com.pelvidex.passacaglia.segmentation.VoiceSegment;

import java.util.ArrayList;

public class SelectManager
{
	/**
	 * Created when the class loads; the constructor is also public, so other instances can exist,
	 * each with its own separate lists.
	 */
	private static SelectManager INSTANCE = new SelectManager();

	private Selection<Chord> mChordSelection = new Selection<Chord>();
	private Selection<PitchedNote> mPitchedNoteSelection = new Selection<PitchedNote>();
	private Selection<Bar> mBarSelection = new Selection<Bar>();
	/**
	 * Bar columns share the Bar element type with bar spaces but are kept in their own list,
	 * chosen by the BAR_COLUMN granularity.
	 */
	private Selection<Bar> mBarColumnSelection = new Selection<Bar>();
	private Selection<VoiceSegment> mSegmentSelection = new Selection<VoiceSegment>();
	private Selection<ColumnSlice> mSliceSelection = new Selection<ColumnSlice>();

	public SelectManager()
	{
	}

	public static SelectManager getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Maps a granularity to its list; for example, SUBEVENT goes to the pitched-note list and
	 * VOICE to the chord list. Any other granularity returns null, and the callers use the result
	 * without a check, so they must pass only these six granularities.
	 */
	private Selection getSelection(EventAddress eventAddress)
	{
		Selection selection = null;

		switch (eventAddress.mGranularity)
		{
		case BAR:
			selection = mBarSelection;
			break;
		case BAR_COLUMN:
			selection = mBarColumnSelection;
			break;
		case VOICE:
			selection = mChordSelection;
			break;
		case SUBEVENT:
			selection = mPitchedNoteSelection;
			break;
		case SEGMENT:
			selection = mSegmentSelection;
			break;
		case SLICE:
			selection = mSliceSelection;
			break;
		default:
			break;
		}

		return selection;
	}

	private Selection getSelection(Addressable addressable)
	{
		return getSelection(addressable.getEventAddress());
	}

	public void setSelected(Addressable addressable, boolean val)
	{
		if (val)
		{
			select(addressable);
		}
		else
		{
			unselect(addressable);
		}
	}

	/**
	 * Each address is handled on its own: selecting resolves it to an object first, while
	 * unselecting works on the address directly.
	 */
	public void setSelected(ArrayList<EventAddress> selected, boolean val)
	{
		for (EventAddress eventAddress : selected)
		{
			if (val)
			{
				select(eventAddress);
				continue;
			}
			unselect(eventAddress);
		}
	}

	/**
	 * Addresses that AddressDirectory cannot resolve are skipped without notice.
	 */
	public void select(EventAddress eventAddress)
	{
		Addressable addressable = AddressDirectory.getInstance().getAddressable(eventAddress);
		if (addressable != null)
		{
			select(addressable);
		}
	}

	public void select(Addressable addressable)
	{
		getSelection(addressable).add(addressable);
	}

	public void unselect(Addressable addressable)
	{
		getSelection(addressable).remove(addressable);
	}

	/**
	 * Unlike select, no lookup is made, so an address can be removed even when no object is
	 * registered for it.
	 */
	public void unselect(EventAddress eventAddress)
	{
		getSelection(eventAddress).remove(eventAddress);
	}

	public boolean isSelected(Addressable addressable)
	{
		return getSelection(addressable).contains(addressable);
	}

	/**
	 * Returns the internal list itself, not a copy, so a caller that changes it changes the
	 * selection; the same holds for the getters below.
	 */
	public ArrayList<EventAddress> getSelectedNotes()
	{
		return mPitchedNoteSelection.getEventAddresses();
	}

	public ArrayList<EventAddress> getSelectedBarSpaces()
	{
		return mBarSelection.getEventAddresses();
	}

	public ArrayList<EventAddress> getSelectedBarColumns()
	{
		return mBarColumnSelection.getEventAddresses();
	}

	public ArrayList<EventAddress> getSelectedSegments()
	{
		return mSegmentSelection.getEventAddresses();
	}

	public ArrayList<EventAddress> getSelectedSlices()
	{
		return mSliceSelection.getEventAddresses();
	}

	public void unselectNotes()
	{
		mPitchedNoteSelection.clear();
	}

	public void unselectBarSpaces()
	{
		mBarSelection.clear();
	}

	public void unselectSegments()
	{
		mSegmentSelection.clear();
	}

	/**
	 * Clears all six lists, including bar columns, slices and chords, which have no clear method
	 * of their own.
	 */
	public void unselectEverything()
	{
		mPitchedNoteSelection.clear();
		mBarSelection.clear();
		mBarColumnSelection.clear();
		mSegmentSelection.clear();
		mSliceSelection.clear();
		mChordSelection.clear();
	}

	/**
	 * Holds addresses only; because getSelection returns the raw Selection type, add accepts any
	 * Addressable whatever T is.
	 */
	private class Selection<T extends Addressable>
	{

		private ArrayList<EventAddress> mEventAddresses = new ArrayList<EventAddress>();

		private Selection()
		{
		}

		/**
		 * Appends without checking whether the address is already present.
		 */
		private void add(T g)
		{
			mEventAddresses.add(g.getEventAddress());
		}

		private void remove(T g)
		{
			EventAddress.remove(mEventAddresses, g.getEventAddress());
		}

		private void remove(EventAddress eventAddress)
		{
			EventAddress.remove(mEventAddresses, eventAddress);
		}

		private ArrayList<EventAddress> getEventAddresses()
		{
			return mEventAddresses;
		}

		private void clear()
		{
			mEventAddresses.clear();
		}

		/**
		 * Membership is decided by EventAddress.find on the object's address, since only addresses
		 * are kept.
		 */
		private boolean contains(Addressable addressable)
		{
			return EventAddress.find(mEventAddresses, addressable.getEventAddress()) != null;
		}

	}

}
