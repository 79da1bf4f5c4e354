package com.pelvidex.passacaglia.symbolarea.segment.central;

import com.pelvidex.passacaglia.Util;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.clef.Clef;
import com.pelvidex.passacaglia.event.DurationEvent;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.StemDirection;
import com.pelvidex.passacaglia.event.chord.Chord;

import java.util.ArrayList;
import java.util.TreeMap;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Class responsible for holding x and y positions of notes (heads)
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class NotePositionMap
{
  /**
   * Keys follow PitchedNote ordering, and the first entry is taken as the highest note; notes that
   * compare equal share one entry.
   */
  private TreeMap<PitchedNote, Integer> mYPositions = new TreeMap<>();
  /**
   * Empty until setXPosition is called, so the x getters fail for notes without an x.
   */
  private TreeMap<PitchedNote, Integer> mXPositions = new TreeMap<>();
  private ArrayList<PitchedNote> mNotes;
  private EventAddress mEventAddress;

  /**
   * Both ends are inclusive; start must not sort after end, and neither may be null.
   */
  public NotePositionMap(NotePositionMap master, PitchedNote start, PitchedNote end)
  {
    mYPositions = new TreeMap<>(master.mYPositions.subMap(start, true, end, true));
    mXPositions = new TreeMap<>(master.mXPositions.subMap(start, true, end, true));
    mNotes = new ArrayList<>(mYPositions.keySet());
    mEventAddress = master.getEventAddress();
  }

  /**
   * Ctor
   * @param notes
   * @param clef
   */
  public NotePositionMap(ArrayList<PitchedNote> notes, Clef clef, EventAddress eventAddress)
  {
    mEventAddress = eventAddress;
    // The list is held as given, not copied, and keeps duplicates that collapse in the maps.
    mNotes = notes;
    for (PitchedNote pitchedNote : notes)
    {
      int pos = clef.stepsBelowTop(pitchedNote.getPitch()) * 16;
      mYPositions.put(pitchedNote, pos);
    }
  }

  /**
   * Indices count keys in sorted order; an index past the end gives a null key and the sub-map
   * cannot be built.
   */
  public NotePositionMap getSubMap(int start, int end)
  {
    return new NotePositionMap(this, getKey(this, start), getKey(this, end));
  }

  private PitchedNote getKey(NotePositionMap notePositionMap, int idx)
  {
    int index = 0;
    for (PitchedNote pitchedNote : notePositionMap.mYPositions.keySet())
    {
      if (index++ == idx)
      {
        return pitchedNote;
      }
    }
    return null;
  }

  public void setXPosition(PitchedNote pitchedNote, int position)
  {
    mXPositions.put(pitchedNote, position);
  }

  /**
   * Get x position of leftmost note
   * @return notehead position
   */
  public int getLeftmostX()
  {
    return Util.getMost(mXPositions.values(), o -> (int)o, (o, i) -> (((int)o) < i), 0);
  }

  /**
   * Get position (smallest y) of highest note
   * @return highest notehead position
   */
  public int getHighestPosition()
  {
    // Throws on an empty map, because firstEntry() is then null.
    return mYPositions.firstEntry().getValue();
  }

  /**
   * Get position (largest y) of lowest note
   * @return lowest notehead position
   */
  public int getLowestPosition()
  {
    return mYPositions.lastEntry().getValue();
  }

  /**
   * Get x position of highest note
   * @return notehead position
   */
  public int getXForHighest()
  {
    PitchedNote highest = mYPositions.firstKey();
    // Unboxing throws if no x position was set for this note.
    return mXPositions.get(highest);
  }

  /**
   * Get x position of lowest note
   * @return notehead position
   */
  public int getXForLowest()
  {
    PitchedNote lowest = mYPositions.lastKey();
    return mXPositions.get(lowest);
  }

  public int getYPosition(PitchedNote pitchedNote)
  {
    return mYPositions.get(pitchedNote);
  }

  /**
   * Get stem direction for all notes
   * If more notes below middle line, stem goes up, otherwise down
   * @return StemDirection
   */
  public StemDirection getStemDirection()
  {
    // Each note is weighted by its distance from the middle line at 64; a note on the line adds
    // nothing.
    int nUp = 0;
    int nDown = 0;
    for (int pos : mYPositions.values())
    {
      if (pos < 64)
      {
        nUp += (64 - pos);
      }
      else
      {
        nDown += (pos - 64);
      }
    }
    // Example: notes at 0 and 112 give nUp 64 and nDown 48, so the stem goes down.
    return nUp == nDown ? StemDirection.EITHER : nUp > nDown ? StemDirection.DOWN : StemDirection.UP;
  }

  /**
   *
   * @param durationEvents
   * @param clef
   * @return Createsa notePostionMap for all notes in a set of durationEvents
   */
  public static NotePositionMap createCombinedNotePositionMap(ArrayList<DurationEvent> durationEvents, Clef clef, EventAddress eventAddress)
  {
    ArrayList<PitchedNote> allNotes = new ArrayList<>();
    for (DurationEvent durationEvent : durationEvents)
    {
      // Rests and other non-chord events add no notes.
      if (durationEvent instanceof Chord)
      {
        Chord chord = (Chord)durationEvent;
        allNotes.addAll(chord.getNotes());
      }
    }
    return new NotePositionMap(allNotes, clef, eventAddress);
  }

}
