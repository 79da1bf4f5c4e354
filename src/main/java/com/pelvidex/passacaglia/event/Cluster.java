/*
 * Groups pitched notes with an optional note position map. Equality and hashing use only the note
 * list, so two clusters with the same notes but different maps compare equal.
 */
package com.pelvidex.passacaglia.event;

import com.pelvidex.passacaglia.pitch.Pitch;
import com.pelvidex.passacaglia.symbolarea.segment.central.NotePositionMap;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Class Cluster. Represents a cluster of notes. 
 */

public class Cluster implements Serializable
{
	private static final long serialVersionUID = 6855039293421390283L;

	public ArrayList<PitchedNote> mPitchedNotes;

	public NotePositionMap mNotePositionMap;

	public Cluster()
	{
		mPitchedNotes = new ArrayList<>();
	}

	public int getSize()
	{
		return mPitchedNotes.size();
	}

	public void addNote(PitchedNote pitched_note)
	{
		mPitchedNotes.add(pitched_note);
	}

	/**
	 * Linear scan that returns true at the first note whose pitch equals the given one.
	 */
	public boolean havePitch(Pitch pitch)
	{
		for (PitchedNote pitchedNote : mPitchedNotes)
		{
			if (pitchedNote.getPitch().equals(pitch))
			{
				return true;
			}
		}
		return false;
	}

	public void setNotePositionMap(NotePositionMap the_note_position_map)
	{
		mNotePositionMap = the_note_position_map;
	}

	/**
	 * ArrayList equality compares element by element, so the same notes in a different order are
	 * not equal.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof Cluster)) return false;
		Cluster cluster = (Cluster) o;
		return mPitchedNotes != null ? mPitchedNotes.equals(cluster.mPitchedNotes) : cluster.mPitchedNotes == null;

	}

	@Override
	public int hashCode()
	{
		return mPitchedNotes != null ? mPitchedNotes.hashCode() : 0;
	}
}
