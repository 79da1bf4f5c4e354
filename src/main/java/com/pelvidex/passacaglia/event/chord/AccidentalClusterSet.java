/*
 * Splits a chord's positioned notes into successive accidental clusters and uses the largest
 * summed accidental width of any cluster as the set's width. The constructor copies the map's
 * event address and then runs setAccidentalClusters. That method asks getAccidentalCluster for a
 * cluster built from the current note index to the last note, then moves forward by the number of
 * notes that cluster covered. Building a cluster also gives each scanned note a new
 * AccidentalEvent, so the notes themselves are changed.
 */
package com.pelvidex.passacaglia.event.chord;

import com.pelvidex.passacaglia.accidental.AccidentalMapper;
import com.pelvidex.passacaglia.accidental.AccidentalType;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.AccidentalEvent;
import com.pelvidex.passacaglia.event.Cluster;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.pitch.KeySignature;
import com.pelvidex.passacaglia.symbolarea.segment.central.NotePositionMap;

import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class AccidentalClusterSet extends ClusterSet
{
	private AccidentalMapper mAccidentalMapper;

	private KeySignature mKeySignature;

	public AccidentalClusterSet(NotePositionMap notePositionMap, AccidentalMapper accidentalMapper, KeySignature keySignature)
	{
		mNotePositionMap = notePositionMap;
		mEventAddress = new EventAddress(notePositionMap.getEventAddress());
		mAccidentalMapper = accidentalMapper;
		mKeySignature = keySignature;
		// The set's width is the widest single cluster, not the sum over clusters.
		mWidth = setAccidentalClusters(notePositionMap, accidentalMapper, keySignature);
	}
	public int setAccidentalClusters(NotePositionMap notePositionMap, AccidentalMapper accidentalMapper,
									 KeySignature keySignature)
	{
		mClusters = new ArrayList<>();
		int noteIdx = 0;
		AccidentalCluster cluster;
		int widestClusterWidth = 0;
		while(noteIdx < notePositionMap.getNotes().size())
		{
			// Only notes not yet taken by an earlier cluster are scanned, from noteIdx to the last
			// note.
			cluster = getAccidentalCluster(notePositionMap.getSubMap(noteIdx, notePositionMap.getNotes().size() - 1),
					accidentalMapper, keySignature);
			// An empty cluster means no remaining note has an accidental to draw, so scanning
			// stops.
			if (cluster.getSize() == 0)
			{
				break;
			}
			int accidentalWidths = getAccidentalWidths(cluster);
			if (accidentalWidths > widestClusterWidth)
			{
				widestClusterWidth = accidentalWidths;
			}
			mClusters.add(cluster);
			// Moving forward by notes covered, not by cluster size, also skips notes without
			// accidentals. For example, with A (sharp), B (none), C (flat, no clash), the first
			// scan covers 3 - 1 = 2 notes, so the next scan starts at C.
			noteIdx += cluster.getNotesCovered();
		}
		return widestClusterWidth;
	}


	/**
	 * Walks the notes in map order and starts a cluster at the first one with an accidental. Later
	 * notes with accidentals join while they clash with that first note, and the first one that
	 * does not clash ends the scan.
	 */
	private AccidentalCluster getAccidentalCluster(NotePositionMap notePositionMap, AccidentalMapper accidentalMapper,
												   KeySignature keySignature)
	{
		AccidentalCluster cluster = new AccidentalCluster();
		PitchedNote firstNoteWithAccidental = null;

		int notesCovered = 0;

		for(int i=0;i<notePositionMap.getNotes().size();i++)
		{
			notesCovered++;
			PitchedNote note = notePositionMap.getNotes().get(i);
			AccidentalType accidental = accidentalMapper.getAccidentalForDrawing(note.getPitch(), note.getEventAddress(), keySignature);
			// Each scanned note gets an event, even when the accidental is null and even for the
			// note that ends the scan.
			note.setAccidentalEvent(new AccidentalEvent(accidental, note.getEventAddress()));

			if (accidental != null)
			{
				// Later notes are tested against this first accidental note, not against the
				// previous one.
				if (firstNoteWithAccidental == null)
				{
					firstNoteWithAccidental = note;
					cluster.addNote(firstNoteWithAccidental);
				}
				else if (firstNoteWithAccidental != null)
				{
					int yPos = notePositionMap.getYPositions().get(note);
					int lastYPos = notePositionMap.getYPositions().get(firstNoteWithAccidental);

					if (clash(lastYPos, firstNoteWithAccidental.getAccidentalType(), yPos, note.getAccidentalType()))
					{
						cluster.addNote(note);
					}
					else
					{
						// The note that does not clash is left uncounted, so the next cluster
						// begins with it.
						notesCovered--;
						break;
					}
				}
			}
		}
		cluster.setNotesCovered(notesCovered);
		return cluster;
	}

	/**
	 * Returns true when the bottom of the upper accidental (its y plus height below) lies past the
	 * top of the lower one (its y minus height above). For example, upper y 10 with 6 below and
	 * lower y 20 with 5 above gives 16 > 15, a clash.
	 */
	private boolean clash(int higher, AccidentalType higherAccidental, int lower, AccidentalType lowerAccidental)
	{
		if (higherAccidental.getHeightBelowY() + higher > lower - lowerAccidental.getHeightAboveY())
		{
			return true;
		}
		else if (lower - lowerAccidental.getHeightAboveY() < higherAccidental.getHeightBelowY() + higher)
		{
			return true;
		}
		return false;
	}

	/**
	 * Sums the widths of the notes' accidental events, and a note with no event adds nothing.
	 */
	private int getAccidentalWidths(Cluster accidentalCluster)
	{
		int width = 0;
		for (PitchedNote pitchedNote : accidentalCluster.mPitchedNotes)
		{
			AccidentalEvent accidentalEvent = pitchedNote.getAccidentalEvent();
			if (accidentalEvent != null)
			{
				width += accidentalEvent.getWidth();
			}
		}
		return width;
	}

}
