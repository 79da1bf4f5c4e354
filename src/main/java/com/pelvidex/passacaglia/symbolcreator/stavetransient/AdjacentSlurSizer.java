/*
 * Finds the start, peak and end points of a slur between two adjacent segments and returns them as
 * a TieSymbol. initEvents must run first: it flags an overhang for each missing end, loads segment
 * geography for each end that exists, and sets mSameDirection, which getY reads. End points sit
 * near the right edge of their segment, with y taken from the chord or note extremes. The peak is
 * computed by the overridden getPosAboveMid and getPosBelowMid using the curve-height rules below.
 */
package com.pelvidex.passacaglia.symbolcreator.stavetransient;

import android.graphics.Point;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.linemarker.LineMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.SlurMarkerEvent;
import com.pelvidex.passacaglia.geography.RelativityX;
import com.pelvidex.passacaglia.geography.SegmentGeography;
import com.pelvidex.passacaglia.pagedirectory.EventPositionDirectory;
import com.pelvidex.passacaglia.symbol.line.AdjacentSlurSymbol;
import com.pelvidex.passacaglia.symbol.line.TieSymbol;

public class AdjacentSlurSizer extends SlurSizer
{
  protected SegmentGeography mStartGeography;
  protected SegmentGeography mEndGeography;
  protected boolean mSameDirection = false;

  public AdjacentSlurSizer(EventPositionDirectory eventPositionDirectory)
  {
    super(eventPositionDirectory);
  }

  public AdjacentSlurSymbol getSymbol(SlurMarkerEvent slurMarkerEvent)
  {
    initEvents(slurMarkerEvent);
    Point posAboveStart = null;
    Point posAboveEnd;

    // When the start is missing, the end is found first and the start is derived from it. A
    // missing end mirrors this, working from the start.
    if (mLeftOverhang)
    {
      posAboveEnd = getEnd(slurMarkerEvent.getEnd(), slurMarkerEvent.isUp());
      posAboveStart = getStartOverhang(posAboveEnd);
    }
    else if (mRightOverhang)
    {
      posAboveStart = getStart(slurMarkerEvent.getStart(), slurMarkerEvent.isUp());
      posAboveEnd = getEndOverhang(posAboveStart, slurMarkerEvent.getStart());
    }
    else
    {
      posAboveStart = getStart(slurMarkerEvent.getStart(), slurMarkerEvent.isUp());
      posAboveEnd = getEnd(slurMarkerEvent.getEnd(), slurMarkerEvent.isUp());
    }

    Point posAboveMid = getMid(posAboveStart, posAboveEnd, slurMarkerEvent);
    return new TieSymbol(slurMarkerEvent, posAboveStart, posAboveMid, posAboveEnd, slurMarkerEvent.isUp());
  }

  protected void initEvents(SlurMarkerEvent slurMarkerEvent)
  {
    mLeftOverhang = (slurMarkerEvent.getStart() == null);
    mRightOverhang = (slurMarkerEvent.getEnd() == null);

    if (!mLeftOverhang)
    {
      mStartGeography
          = mGeography.getSegmentGeography(slurMarkerEvent.getStart(), false);
    }

    if (!mRightOverhang)
    {
      mEndGeography = mGeography.getSegmentGeography(slurMarkerEvent.getEnd(), false);
    }

    // True only when both ends have geography and both report hasUp.
    mSameDirection =
        mStartGeography != null && mEndGeography != null && mStartGeography
            .hasUp() && mEndGeography.hasUp();

  }

  @Override
  protected int getExtremeYAbove(int top, int width)
  {
    // Example: top 100, width 150 gives 100 - 16 - 10 = 74, so wider slurs arch higher.
    return top - 16 - (width / 15);
  }

  @Override
  protected int getExtremeYBelow(int bottom, int width)
  {
    // Example: bottom 100, width 120 gives 100 + 16 + 10 = 126.
    return bottom + 16 + (width / 12);
  }



  protected Point getStart(EventAddress startEvent, boolean up)
  {
    int xPos = mGeography.getSegmentStart(startEvent, RelativityX.BARS_START);
    xPos += mStartGeography.getRightEdge();
    // Anchors the start 18 units left of the start segment's right edge.
    xPos -= 18;

    int yPos = getY(mStartGeography, up);
    return new Point(xPos, yPos);
  }

  protected Point getEnd(EventAddress endEvent, boolean up)
  {
    int xPos = mGeography.getSegmentStart(endEvent, RelativityX.BARS_START);

    // A downward slur ending on a segment that hasDown ends 8 before that segment's start.
    // Otherwise it ends 18 left of the segment's right edge.
    if (!up && mEndGeography.hasDown())
    {
      xPos -= 8;
    }
    else
    {
      xPos += mEndGeography.getRightEdge() - 18;
    }

    int yPos = getY(mEndGeography, up);
    return new Point(xPos, yPos);
  }

  @Override
  protected Point getPosAboveMid(Point posAboveStart, Point posAboveEnd,
                                 LineMarkerEvent lineMarkerEvent)
  {
    // The peak rises from the higher end point (smaller y) by getExtremeYAbove and then by half
    // the height gap. Example: start (0, 100), end (150, 80): 80 - 16 - 10 = 54, minus 10 gives y
    // 44, and x is 75 plus the tweak.
    int width = posAboveEnd.x - posAboveStart.x;
    int yPos = getExtremeYAbove(posAboveStart.y < posAboveEnd.y ? posAboveStart.y :
        posAboveEnd.y, width);
    int yDiff = Math.abs(posAboveEnd.y - posAboveStart.y) / 2;
    yPos -= yDiff;
    int xPos = posAboveStart.x + (width / 2);
    xPos += getSlopeTweak(posAboveStart, posAboveEnd, width, lineMarkerEvent);

    return new Point(xPos, yPos);
  }

  private int getSlopeTweak(Point posAboveStart, Point posAboveEnd, int width,
                            LineMarkerEvent lineMarkerEvent)
  {
    int tweak = 0;
    // For upward slurs the tweak equals |dy| / 8, signed so the peak moves toward the lower end.
    // Example: dy 20 shifts it 2.
    float slope = Math.abs((float) posAboveStart.y - posAboveEnd.y) / width;
    if (lineMarkerEvent.isUp())
    {
      tweak = (int) (width * slope) / 8;
      tweak = posAboveStart.y < posAboveEnd.y ? tweak : -tweak;
    } else
    {
      tweak = (int) (width / slope);
    }

    return tweak;
  }

  @Override
  protected Point getPosBelowMid(Point posAboveStart, Point posAboveEnd,
                                 LineMarkerEvent lineMarkerEvent)
  {
    // Only the start y feeds the lower extreme, and x is centred between the two ends.
    int yPos = getExtremeYBelow(posAboveStart.y, posAboveEnd.x - posAboveStart.x);
    return new Point(posAboveStart.x + ((posAboveEnd.x - posAboveStart.x) / 2), yPos);
  }


  protected int getY(SegmentGeography segmentGeography, boolean up)
  {
    int yPos;
    if (up)
    {
      // With mSameDirection the chord's top or bottom is used. Otherwise the highest or lowest
      // note, offset by 16, is used. A further 16 is then added outward. Example: up, highest note
      // at 200 gives 184, then 168.
      yPos = mSameDirection ? segmentGeography.getChordYPosition().getTop() :
          segmentGeography.getHighestNoteY() - 16;
    }
    else
    {
      yPos = mSameDirection ? segmentGeography.getChordYPosition().getBottom() :
          segmentGeography.getLowestNoteY() + 16;
    }
    return yPos + (up ? -16 : 16);
  }

}
