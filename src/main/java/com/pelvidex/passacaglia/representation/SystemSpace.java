/*
 * Lays out one system of a score (a bar range across every stave) and draws it. The constructor
 * runs a fixed sequence: it fetches bar columns, builds the column map and one StaveSpace per
 * score stave, then sizes the header, stacks per-stave event directories, registers a
 * SystemGeography with a shared directory, sums heights and builds system-level symbols. The order
 * matters because the total width needs the header width, and the collated directory and system
 * symbols need the final stave heights. Drawing offsets staves by the pre-stave width and by any
 * extra top room, stacking each stave below the last.
 */
package com.pelvidex.passacaglia.representation;

import android.graphics.Canvas;
import android.util.Log;

import com.pelvidex.passacaglia.Util;
import com.pelvidex.passacaglia.address.AddressDirectory;
import com.pelvidex.passacaglia.geography.BarColumnMap;
import com.pelvidex.passacaglia.geography.SystemGeography;
import com.pelvidex.passacaglia.geography.SystemGeographyDirectory;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.heirarchy.Stave;
import com.pelvidex.passacaglia.pagedirectory.EventPositionDirectory;
import com.pelvidex.passacaglia.segmentation.BarColumn;
import com.pelvidex.passacaglia.symbolcreator.systemtransient.SystemSymbolCreator;
import com.pelvidex.passacaglia.time.TimeSignature;

import java.util.ArrayList;
import java.util.Map;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(prefix = "m")
public class SystemSpace implements Mappable
{
  private int mStartBar;
  private int mEndBar;
  private int mHeight;
  private float mScale;
  private int mId;
  private ArrayList<StaveSpace> mStaveSpaces = new ArrayList<>();
  private BarColumnMap mBarColumnMap;
  private ArrayList<BarColumn> mBarColumns;
  private SystemSymbolCreator mSystemSymbolCreator;
  /**
   * Widest header among the staves; also returned as the x where bars start.
   */
  private int mHeaderWidth;
  /**
   * Width of the pre-stave space, used as the horizontal offset where staves begin when drawing
   * and in the geography.
   */
  private int mStartStaves;
  /**
   * Room added above the first stave when events reach higher than that stave's own space above;
   * it is added to mHeight and to the drawing y.
   */
  private int mExtraTop;
  private int mWidth;
  private EventPositionDirectory mEventPositionDirectory;
  private PreStaveSpace mPreStaveSpace;

  public SystemSpace(Score score, int startBar, int endBar, float scale, int id, PreStaveSpace preStaveSpace)
  {
    mStartBar = startBar;
    mEndBar = endBar;
    mScale = scale;
    mHeight = 0;
    mId = id;
    mPreStaveSpace = preStaveSpace;
    mBarColumns = AddressDirectory.getInstance().getBarColumns(mStartBar, mEndBar);
    mBarColumnMap = new BarColumnMap(mBarColumns, mScale);
    initStaveSpaces(score, startBar, endBar);
    mHeaderWidth = createHeaderSymbols();
    mEventPositionDirectory = createEventPositionDirectory();
    // Example: a column map ending at 1500 plus a 200 header gives 1700, which every stave
    // receives for its width symbols.
    mWidth = mBarColumnMap.getEnd() + mHeaderWidth;
    createWidthSymbols(mWidth);
    mStartStaves = mPreStaveSpace.getWidth();
    // Staves begin at mStartStaves and bars begin at the header width past that, so both offsets
    // include the pre-stave width.
    SystemGeography systemGeography = new SystemGeography(mId, mBarColumnMap, mStartStaves,
        mHeaderWidth + mStartStaves, gatherEventPositionDirectories(mStaveSpaces));
    SystemGeographyDirectory.getInstance().putSystemGeography(systemGeography);
    createTransientSymbols(scale);
    // stave heights plus a fixed margin
    mHeight = calculateHeight() + 48;
    // rebuild the directory with positions shifted past the header
    mEventPositionDirectory = collateEventPositionDirectory();
    // Built after the height and collated directory exist, but before mExtraTop is added, so the
    // creator sees the height without the extra top.
    createOwnSymbols(mEventPositionDirectory);
    mExtraTop = calculateExtraTop();
    mHeight += mExtraTop;
  }

  /**
   * Each simple stave builds its own directory, which is merged with no x shift and a y shift
   * equal to the heights of the staves above; heights 200 and 300 give shifts 0 and 200.
   */
  private EventPositionDirectory createEventPositionDirectory()
  {
    EventPositionDirectory eventPositionDirectory = new EventPositionDirectory();
    int shift = 0;
    ArrayList<StaveSpace> singles = getSingleStaves();
    for (StaveSpace staveSpace : singles)
    {
      staveSpace.createEventPositionDirectory();
      eventPositionDirectory.merge(staveSpace.mEventPositionDirectory, 0, shift);
      shift += staveSpace.getHeight();
    }
    return eventPositionDirectory;
  }

  /**
   * Reuses the per-stave directories already built rather than rebuilding them, and shifts x by
   * the header width.
   */
  private EventPositionDirectory collateEventPositionDirectory()
  {
    EventPositionDirectory eventPositionDirectory = new EventPositionDirectory();
    int shift = 0;
    ArrayList<StaveSpace> singles = getSingleStaves();
    for (StaveSpace staveSpace : singles)
    {
      eventPositionDirectory.merge(staveSpace.mEventPositionDirectory, getBarsStart(), shift);
      shift += staveSpace.getHeight();
    }
    return eventPositionDirectory;
  }

  private void setHeights()
  {
    for (StaveSpace staveSpace : mStaveSpaces)
    {
      staveSpace.setHeights();
    }
  }

  /**
   * Flattens the directories of every stave into one list for the system geography.
   */
  private ArrayList<EventPositionDirectory> gatherEventPositionDirectories(ArrayList<StaveSpace> staveSpaces)
  {
    ArrayList<EventPositionDirectory> highLowMaps = new ArrayList<>();
    for (StaveSpace staveSpace : staveSpaces)
    {
      highLowMaps.addAll(staveSpace.getEventPositionDirectories());
    }
    return highLowMaps;
  }

  private void initStaveSpaces(Score score, int startBar, int endBar)
  {
    for (Stave stave : score.getStaves())
    {
      StaveSpace staveSpace = stave.createStaveSpace(this, startBar, endBar);
      mStaveSpaces.add(staveSpace);
    }
  }

  /**
   * Expands each StaveSpace into its simple stave spaces, so a grouped stave contributes each
   * member.
   */
  private ArrayList<StaveSpace> getSingleStaves()
  {
    ArrayList<StaveSpace> singles = new ArrayList<>();
    for (StaveSpace staveSpace : mStaveSpaces)
    {
      singles.addAll(staveSpace.getSimpleStaveSpaces());
    }
    return singles;
  }


  private int createHeaderSymbols()
  {
    int maxWidth = 0;
    for (StaveSpace staveSpace : mStaveSpaces)
    {
      staveSpace.createHeaderSymbols();
    }
    // Passes an extractor, a greater-than test and a start of 0 to pick the widest stave header.
    return Util
        .getMost(mStaveSpaces, o -> o.mHeaderWidth, (o, val) -> o.mHeaderWidth > val, maxWidth);
  }

  private void createWidthSymbols(int width)
  {
    for (StaveSpace staveSpace : mStaveSpaces)
    {
      staveSpace.createWidthSymbols(width);
    }
  }

  private void createOwnSymbols(EventPositionDirectory eventPositionDirectory)
  {
    mSystemSymbolCreator = new SystemSymbolCreator(mHeight, getHeightAbove(), getHeightBelow(),
        getStartStaves(), mBarColumnMap, eventPositionDirectory);
    mSystemSymbolCreator.createSymbols(mStartStaves, getBarsStart(), mStaveSpaces);
    mSystemSymbolCreator.createSystemBarLine();
  }

  private void createTransientSymbols(float scale)
  {
    for (StaveSpace staveSpace : mStaveSpaces)
    {
      staveSpace.createTransientSymbols(scale);
    }
  }


  private int getWidestPreStave()
  {
    return Util.getMost(mStaveSpaces, o -> o.mPreStaveWidth, (o, val) -> o.mPreStaveWidth > val, 0);
  }

  public int getBarsStart()
  {
    return mHeaderWidth;
  }

  private static TimeSignature getTimeSignature(BarColumn startBar)
  {
    // When the start column hides its time signature and a next column exists, the next column's
    // signature is used instead.
    BarColumn use = startBar.isHiddenTimeSignature() && startBar.getNext() != null ? startBar.getNext() : startBar;
    return use.getTimeSignature();
  }

  public void draw(Canvas canvas, int xPos, int yPos)
  {
    Log.d("Representation", "SystemSpace drawing symbols");
    // System symbols and the pre-stave are drawn at the same extra-top y; the pre-stave is not
    // shifted by mStartStaves.
    mSystemSymbolCreator.draw(canvas, mStartStaves + xPos, mExtraTop + yPos);
    mSystemSymbolCreator.drawSystemBarLine(canvas, mStartStaves + xPos, mExtraTop + yPos);
    mPreStaveSpace.draw(canvas, xPos, mExtraTop + yPos, this);
    for (StaveSpace staveSpace : mStaveSpaces)
    {
      staveSpace.draw(canvas, mStartStaves + xPos, yPos + mExtraTop, mScale);
      // Moves down by each stave's height so staves stack in score order.
      yPos += staveSpace.mHeight;
    }
    Log.d("Representation", "SystemSpace drawing symbols complete");
  }

  @Override
  public int getWidth()
  {
    return 0;
  }

  /**
   * Linear search of the region map; returns the key of the first column with that bar number, or
   * -1 if the bar is not in this system.
   */
  public int getBarPosition(int barNum)
  {
    for (Map.Entry<Integer, BarColumn> entry : mBarColumnMap.getRegionMap().entrySet())
    {
      if (entry.getValue().getBarNum() == barNum)
      {
        return entry.getKey();
      }
    }
    return -1;
  }


  /**
   * Example: a key signature 40 wide gives 104+48=152; a drawn time signature 30 wide then gives
   * 152+38=190.
   */
  public static int getStaveStartSpace(BarColumn firstInStave)
  {
    int startSpace = 104;

    int keySigWidth = firstInStave.getKeySignature().getWidth(null);
    if (keySigWidth > 0)
    {
      startSpace += keySigWidth + 8;
    }
    if (firstInStave.drawTimeSignatureStartStave())
    {
      startSpace += getTimeSignature(firstInStave).getWidth() + 8;
    }
    return startSpace;
  }

  private int getHeightAbove()
  {
    // Height above comes from the first stave and height below from the last.
    return mStaveSpaces.get(0).getHeightAboveStave();
  }

  private int getHeightBelow()
  {
    return mStaveSpaces.get(mStaveSpaces.size() - 1).getHeightBelowStave();
  }

  private int calculateHeight()
  {
    int height = 0;
    for (StaveSpace staveSpace : mStaveSpaces)
    {
      height += staveSpace.getHeight();
    }
    return height;
  }

  private int calculateExtraTop()
  {
    // Event tops above the stave are negative, so the value is negated; a top of -150 against 100
    // of stave room gives 50 extra.
    int eventHeightAbove = -mEventPositionDirectory.getTop(96);
    int staveHeightAbove = mStaveSpaces.get(0).mHeightAboveStave;
    if (eventHeightAbove > staveHeightAbove)
    {
      return eventHeightAbove - staveHeightAbove;
    }
    return 0;
  }
}
