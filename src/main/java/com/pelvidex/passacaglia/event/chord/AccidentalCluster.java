/*
 * Groups notes whose accidentals are drawn together, and ignores a note whose pitch the cluster
 * already holds.
 */
package com.pelvidex.passacaglia.event.chord;

import com.pelvidex.passacaglia.event.Cluster;
import com.pelvidex.passacaglia.event.PitchedNote;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class AccidentalCluster extends Cluster
{
	/**
	 * Number of notes scanned to build this cluster, set by AccidentalClusterSet so its next scan
	 * starts after them.
	 */
	private int mNotesCovered = 0;

	@Override
	public void addNote(PitchedNote pitchedNote)
	{
		if (!havePitch(pitchedNote.getPitch()))
		{
			super.addNote(pitchedNote);
		}
	}
}
