/*
 * Lays bar columns out left to right on one horizontal axis and answers x-coordinate questions
 * about bars and the segments inside them. The constructor fills the inherited region map with
 * each column at its running start x, followed by a null entry at the total width. It then builds
 * one SegmentSpacer per bar number. The lookups add a bar's start x to spacer positions, and
 * segment starts also add the bar's start offset taken from BarGeographyDirectory.
 */
package com.pelvidex.passacaglia.geography;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.address.RegionMap;
import com.pelvidex.passacaglia.segmentation.BarColumn;
import com.pelvidex.passacaglia.segmentation.SegmentSpacer;
import com.pelvidex.passacaglia.symbolarea.StavePosition;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class BarColumnMap extends RegionMap<BarColumn> {

  /**
   * Keyed by bar number. If two columns share a bar number, the spacer built later replaces the
   * earlier one.
   */
  protected TreeMap<Integer, SegmentSpacer> mSegmentSpacerMap = new TreeMap<>();

  private int mTotalWidth;

  public BarColumnMap(ArrayList<BarColumn> columns, float scale) {
    createMap(columns, scale);
    createSegmentSpacers(columns, scale);
  }

  private void createMap(ArrayList<BarColumn> columns, float scale) {
    int x = 0;
    int i = 0;
    for (BarColumn b : columns) {
      putThingAt(b, x);
      // The first and last columns are measured with their edge flags set. The compound assignment
      // truncates x + width * scale to int: with x = 150, width 101 and scale 1.5, x becomes 301,
      // not 301.5.
      x += b.getWidth(i == 0, i == columns.size() - 1) * scale;
      ++i;
    }
    mTotalWidth = x;
    // The null entry marks where the last real column ends. getXForBarColumn stops scanning when
    // it reaches it.
    putThingAt(null, x);
  }

  public SegmentSpacer getSegmentSpacer(int bar) {
    return mSegmentSpacerMap.get(bar);
  }

  /**
   * Scans entries in x order and matches only the bar number. Returns -1 when no column has that
   * bar.
   */
  public int getXForBarColumn(EventAddress address) {
    for (Map.Entry<Integer, BarColumn> entry : getRegionMap().entrySet()) {
      if (entry.getValue() == null) {
        break;
      }
      if (entry.getValue().getEventAddress().mBarNum == address.mBarNum) {
        return entry.getKey();
      }
    }
    return -1;
  }

  public int getBarColumnWidth(EventAddress address) {
    int startX = getXForBarColumn(address);
    EventAddress nextBar = new EventAddress(address);
    ++nextBar.mBarNum;
    // lowerEntry(lastKey) is the last real column, just before the null end entry. For bars 4, 5
    // and 6 at x 0, 120 and 250 with a total of 380, bar 6 spans 380 - 250 = 130, and bar 5 spans
    // 250 - 120 = 130.
    if (nextBar.mBarNum > getRegionMap().lowerEntry(getRegionMap().lastKey()).getValue()
        .getEventAddress().mBarNum) {
      return mTotalWidth - startX;
    } else {
      return getXForBarColumn(nextBar) - startX;
    }
  }

  public int getXForSegment(EventAddress address) {
    // A segment's start is the bar's x, plus the bar's start-segments offset from the directory,
    // plus the spacer position for the duration offset.
    int barPos = getXForBarColumn(new EventAddress(address, EventAddress.Granularity.BAR_COLUMN));

    int systemStartSegments = BarGeographyDirectory.getInstance().getBarGeography(address)
        .getMStartSegments();

    SegmentSpacer segmentSpacer = mSegmentSpacerMap.get(address.getBarNum());
    int segmentPosition = segmentSpacer.getSegmentSpacePosition(
        address.mDurationOffset);
    return barPos + systemStartSegments + segmentPosition;
  }

  /**
   * Returns -1 for an unknown bar. Otherwise it takes the next segment's position, or the spacer's
   * end when the spacer returns -1 because no segment follows. It adds the bar's x, but unlike
   * getXForSegment it does not add the start-segments offset.
   */
  public int getXForSegmentEnd(EventAddress address) {
    int barPos = getXForBarColumn(new EventAddress(address, EventAddress.Granularity.BAR_COLUMN));

    int segmentPosition;
    if (barPos == -1) {
      segmentPosition = -1;
    } else {
      segmentPosition = mSegmentSpacerMap.get(address.getBarNum()).getNextSegmentSpacePosition(
          address.mDurationOffset);
      if (segmentPosition == -1) {
        segmentPosition = mSegmentSpacerMap.get(address.getBarNum())
            .getSegmentSpacePositionsEnd();
      }
      segmentPosition += barPos;
    }
    return segmentPosition;
  }

  @Override
  public int getEnd() {
    return mTotalWidth;
  }

  protected void createSegmentSpacers(ArrayList<BarColumn> barColumns, float scale) {
    for (BarColumn column : barColumns) {
      SegmentSpacer spacer = new SegmentSpacer(column,
          column.getUnscaledSegmentPositions(),
          getStavePosition(column.getBarNum(), barColumns), scale);
      // Each spacer lays out its positions knowing whether every slot in its column is empty.
      spacer.setSegmentSpacePositions(column.allEmpty());
      mSegmentSpacerMap.put(column.getBarNum(), spacer);
    }
  }

  /**
   * First and last are decided by comparing bar numbers with the list's ends, so a single column
   * is both first and last.
   */
  private StavePosition getStavePosition(int bar, ArrayList<BarColumn> barColumns) {
    return new StavePosition(barIsFirst(bar, barColumns), barIsLast(bar, barColumns));
  }

  public boolean barIsFirst(int bar, ArrayList<BarColumn> barColumns) {
    return bar == barColumns.get(0).getBarNum();
  }

  public boolean barIsLast(int bar, ArrayList<BarColumn> barColumns) {
    return bar == barColumns.get(barColumns.size() - 1).getBarNum();
  }
}
