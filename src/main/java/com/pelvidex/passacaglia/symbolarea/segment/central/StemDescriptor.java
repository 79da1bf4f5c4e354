/*
 * Computes, for one cluster set, the stem direction, the stem's top and bottom y, how far it runs
 * past the notes, how many tails it carries, and whether it has a stem at all. The constructor
 * fixes the order: direction comes first, the height past the notes depends on it, and top and
 * bottom depend on direction, height and the voice's beam top, where -1 means no beam. Tails are
 * counted only for unbeamed notes, using the segment's duration for the voice rather than the
 * duration argument.
 */
package com.pelvidex.passacaglia.symbolarea.segment.central;

import com.pelvidex.passacaglia.event.StemDirection;
import com.pelvidex.passacaglia.event.chord.ClusterSet;
import com.pelvidex.passacaglia.symbolarea.segment.SegmentDescriptor;
import com.pelvidex.passacaglia.time.TimeVal;

import java.util.ArrayList;

import lombok.Data;

/**
 * Class representing mStemDirection and height
 */
@Data
public class StemDescriptor
{
  private int mTop;
  private int mBottom;
  private int mHeightPastNotes;
  private StemDirection mStemDirection = StemDirection.UNSPECIFIED;
  private int mNumTails;
  private boolean mNoStem;

  /**
   * Ctor
   * @param segmentDescriptor
   * @param clusterSet
   * @param duration
   */
  public StemDescriptor(SegmentDescriptor segmentDescriptor, ClusterSet clusterSet, int duration)
  {
    int voiceNum = clusterSet.getEventAddress().mVoiceNum;
    // Semibreves and longer get no stem, yet direction, ends and tails are still computed.
    if (duration >= TimeVal.SEMIBREVE.getDuration())
    {
      mNoStem = true;
    }
    NotePositionMap notePositionMap = clusterSet.getNotePositionMap();
    mStemDirection = getStemDirection(notePositionMap, segmentDescriptor.getNumVoices(), voiceNum,
                                      segmentDescriptor.getRequestedStemDirections());
    mHeightPastNotes = getHeightPastNotes(segmentDescriptor.getNumVoices(), notePositionMap, mStemDirection);
    int beamPos = segmentDescriptor.getBeamTops().get(voiceNum);
    mTop = getTop(notePositionMap, mStemDirection, beamPos, mHeightPastNotes);
    mBottom = getBottom(notePositionMap, mStemDirection, beamPos, mHeightPastNotes);
    mNumTails = getNumTails(beamPos, segmentDescriptor.getDuration(voiceNum));
  }

  protected StemDirection getStemDirection(NotePositionMap notePositionMap, int numVoices, int voiceNum,
                                           ArrayList<StemDirection> requested)
  {
    // A requested direction for the voice wins. Otherwise, with several voices, voice 0 goes up
    // and the rest go down, and a single voice uses the map's weighting about the middle line.
    return (requested.get(voiceNum) != null) ? requested.get(voiceNum) :
            numVoices > 1 ? (voiceNum == 0 ?  StemDirection.UP : StemDirection.DOWN)
            : notePositionMap.getStemDirection();
  }

  protected int getHeightPastNotes(int numVoices, NotePositionMap notePositionMap, StemDirection stemDirection)
  {
    int height = 106;
    int extra = 0;
    if (stemDirection == StemDirection.UP)
    {
      if (notePositionMap.getHighestPosition() > 128)
      {
        extra = (notePositionMap.getHighestPosition() - 128);
      }
    }
    else
    {
      if (notePositionMap.getLowestPosition() < 0)
      {
        extra = 0 - notePositionMap.getLowestPosition();
      }
    }
    // Only the part beyond 64 lengthens the stem: stems up with the highest note at 224 give extra
    // 96 and height 106 + 32 = 138.
    if (extra > 64)
    {
      height += (extra - 64);
    }
    return height;
  }

  private int getTop(NotePositionMap notePositionMap, StemDirection stemDirection, int beamPos, int heightPastNotes)
  {
    int top;
    if (stemDirection == StemDirection.UP)
    {
      // With a beam, the stem tip is the beam's y; otherwise it sits heightPastNotes above the
      // highest note.
      top = beamPos != -1 ? beamPos : notePositionMap.getHighestPosition() - heightPastNotes;
    }
    else
    {
      top = notePositionMap.getHighestPosition();
    }
    return top;
  }

  private int getBottom(NotePositionMap notePositionMap, StemDirection stemDirection, int beamPos, int heightPastNotes)
  {
    int bottom;
    if (stemDirection == StemDirection.UP)
    {
      bottom = notePositionMap.getLowestPosition();
    }
    else
    {
      // This mirrors getTop for downward stems: the tip is the beam's y or heightPastNotes below
      // the lowest note.
      bottom = beamPos != -1 ? beamPos : (notePositionMap.getLowestPosition() + heightPastNotes);
    }
    return bottom;
  }

  private int getNumTails(int beamPos, int duration)
  {
    int numTails = 0;
    if (beamPos == -1)
    {
      int stopVal = TimeVal.CROTCHET.getDuration();
      // Each doubling needed to reach a crotchet adds a tail, so a duration a quarter of a
      // crotchet gets two.
      while (duration < stopVal)
      {
        duration <<= 1;
        numTails++;
      }
    }
    return numTails;
  }

}
