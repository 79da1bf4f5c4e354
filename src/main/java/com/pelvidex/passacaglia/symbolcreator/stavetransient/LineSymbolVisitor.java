/*
 * Turns line-marker events (hairpins, slurs, ties, dashes, trills, voltas, pedals and octave
 * lines) into positioned symbols. Most overloads take x from the bar column map, reading each
 * end's address at segment granularity, then ask the event position directory for the first free y
 * above or below that span. Slurs and ties are handed to sizer classes. Voltas share one
 * VoltaSymbolCreator, made on the first volta visited. The overload that runs is chosen by the
 * argument's static type.
 */
package com.pelvidex.passacaglia.symbolcreator.stavetransient;

import android.graphics.Rect;

import com.pelvidex.passacaglia.address.AddressDirectory;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.address.LineMarkerEventCache;
import com.pelvidex.passacaglia.event.linemarker.CrescendoMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.DiminuendoMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.ExpressionDashMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.LineMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.LongTrillMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.OctaveMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.PedalMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.SlurMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.TieMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.VoltaMarkerEvent;
import com.pelvidex.passacaglia.geography.BarColumnMap;
import com.pelvidex.passacaglia.geography.Geography;
import com.pelvidex.passacaglia.pagedirectory.EventPositionDirectory;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbol.line.ExpressionDashSymbol;
import com.pelvidex.passacaglia.symbol.line.OctaveLineSymbol;
import com.pelvidex.passacaglia.symbol.line.PedalLineSymbol;
import com.pelvidex.passacaglia.symbol.line.TrillLongSymbol;

public class LineSymbolVisitor
{

  private EventPositionDirectory mEventPositionDirectory;
  private static final int OFFSET = 32;
  private BarColumnMap mBarColumnPositionMap;
  /**
   * Made lazily on the first volta and then reused, so barsAtStart is fixed from that first event.
   */
  private VoltaSymbolCreator mVoltaSymbolCreator = null;
  private Geography mGeography = Geography.getInstance();

  public LineSymbolVisitor(EventPositionDirectory eventPositionDirectory, BarColumnMap
      barColumnPositionMap, LineMarkerEventCache lineMarkerEventCache)
  {
    mEventPositionDirectory = eventPositionDirectory;
    mBarColumnPositionMap = barColumnPositionMap;
  }


  /**
   * Generic fallback: it spans from the start x of the first segment to the start x of the last,
   * with height 0, searching downward.
   */
  public Symbol visit(LineMarkerEvent event, float density)
  {
    Dimensions dimensions = getDimensionsSegment(mEventPositionDirectory, event, 0, false);
    return event.getSymbol(dimensions.mStart, dimensions.mTop, dimensions.mWidth);
  }

  public Symbol visit(CrescendoMarkerEvent event, float density)
  {
    Dimensions dimensions = getHairpinDimensions(event);
    return event.getSymbol(dimensions.mStart, dimensions.mTop, dimensions.mWidth);
  }

  public Symbol visit(DiminuendoMarkerEvent event, float density)
  {
    Dimensions dimensions = getHairpinDimensions(event);
    return event.getSymbol(dimensions.mStart, dimensions.mTop, dimensions.mWidth);
  }

  private Dimensions getHairpinDimensions(LineMarkerEvent event)
  {
    // Hairpins sit 48 above or 32 below, and are inset 16 at each end after the top is found.
    // Example: span 100 to 300 becomes 116 to 284, width 168.
    int height = event.isUp() ? -48 : 32;
    Dimensions dimensions = getDimensionsSegmentEnd(mEventPositionDirectory, event, height,
        event.isUp());
    dimensions.mStart += 16;
    dimensions.mEnd -= 16;
    dimensions.mWidth = dimensions.mEnd - dimensions.mStart;
    return dimensions;
  }

  public Symbol visit(SlurMarkerEvent event, float density)
  {
    // Slurs between adjacent segments use AdjacentSlurSizer. Any other slur uses the general
    // SlurSizer.
    if (AddressDirectory.getInstance().segmentsAreAdjacent(event.getStart(), event.getEnd()))
    {
      return new AdjacentSlurSizer(mEventPositionDirectory).getSymbol(event);
    }
    else
    {
      return new SlurSizer(mEventPositionDirectory).getSlurSymbol(event);
    }
  }

  public Symbol visit(ExpressionDashMarkerEvent event, float density)
  {
    int height = event.isUp() ? -16 : 16;
    Dimensions dimensions = getDimensionsSegmentEnd(mEventPositionDirectory, event, height,
        event.isUp());
    return new ExpressionDashSymbol(event, dimensions.mStart, dimensions.mTop, dimensions.mWidth,
        event.getText());
  }

  public Symbol visit(LongTrillMarkerEvent event, float density)
  {
    int height = event.isUp() ? -32 : 16;
    Dimensions dimensions = getDimensionsSegmentEnd(mEventPositionDirectory, event, height,
        event.isUp());
    return new TrillLongSymbol(event, dimensions.mStart, dimensions.mTop, dimensions.mWidth);
  }

  public Symbol visit(TieMarkerEvent event, float density)
  {
    TieSizer tieSizer = new TieSizer(mEventPositionDirectory);
    return tieSizer.getSymbol(event);
  }

  public Symbol visit(VoltaMarkerEvent event, float density)
  {
    if (mVoltaSymbolCreator == null)
    {
      int barsAtStart = mGeography.getStartBars(event.getEventAddress());
      mVoltaSymbolCreator = new VoltaSymbolCreator(mBarColumnPositionMap, mEventPositionDirectory,
          barsAtStart);
    }

    return mVoltaSymbolCreator.createSymbol(event);
  }

  public Symbol visit(PedalMarkerEvent event, float density)
  {
    // Pedal lines always go below the stave, and are pushed a further 16 down.
    Dimensions dimensions = getDimensionsSegmentEnd(mEventPositionDirectory, event, 16, false);
    dimensions.mTop += 16;
    return new PedalLineSymbol(event, dimensions.mStart, dimensions.mTop, dimensions.mWidth);
  }

  public Symbol visit(OctaveMarkerEvent event, float density)
  {
    // Octave lines sit 48 above or 16 below.
    int height = event.isUp() ? -48 : 16;
    Dimensions dimensions = getDimensionsSegmentEnd(mEventPositionDirectory, event, height,
        event.isUp());
    return new OctaveLineSymbol(event, dimensions.mStart, dimensions.mTop, dimensions.mWidth);
  }


  protected Dimensions getDimensionsSegment(EventPositionDirectory eventPositionDirectory, LineMarkerEvent
      lineMarkerEvent, int height, boolean up)
  {
    // Uses the start x of the end segment, whereas getDimensionsSegmentEnd uses its end x, so that
    // line covers the last segment.
    int start = getSegmentX(lineMarkerEvent.getStart());
    int end = getSegmentX(lineMarkerEvent.getEnd());
    int top = getTop(eventPositionDirectory, start, end, height, lineMarkerEvent.getHeight(), up);
    return new Dimensions(start, end, top);
  }

  protected Dimensions getDimensionsSegmentEnd(EventPositionDirectory eventPositionDirectory, LineMarkerEvent
      lineMarkerEvent, int height, boolean up)
  {
    int start = getSegmentX(lineMarkerEvent.getStart());
    int end = getSegmentEndX(lineMarkerEvent.getEnd());
    int top = getTop(eventPositionDirectory, start, end, height, lineMarkerEvent.getHeight(), up);
    return new Dimensions(start, end, top);
  }

  protected int getHighLowForType(int start, int end, int height, EventPositionDirectory
      eventPositionDirectory, boolean up)
  {
    // The search rectangle runs from y 0 to height. The downward search also passes 128.
    int y = up ? eventPositionDirectory.getFirstFreeY(new Rect(start, 0, end, height))
        : eventPositionDirectory.getFirstFreeYDown(new Rect(start, 0, end, height), 128);

    return y;
  }

  private int getSegmentX(EventAddress address)
  {
    // The granularity change is made on a new EventAddress built from address, not on the
    // argument.
    EventAddress segmentAddress = new EventAddress(address);
    segmentAddress.mGranularity = EventAddress.Granularity.SEGMENT;
    return mBarColumnPositionMap.getXForSegment(segmentAddress);
  }

  private int getSegmentEndX(EventAddress address)
  {
    EventAddress endAddress = new EventAddress(address);
    endAddress.mGranularity = EventAddress.Granularity.SEGMENT;
    return mBarColumnPositionMap.getXForSegmentEnd(endAddress);
  }

  private int getBarX(EventAddress address)
  {
    EventAddress barAddress = new EventAddress(address);
    barAddress.mGranularity = EventAddress.Granularity.BAR_COLUMN;
    return mBarColumnPositionMap.getXForBarColumn(barAddress);
  }

  protected static int getTop(EventPositionDirectory eventPositionDirectory,
                              int start, int end, int height, int peak, boolean up)
  {
    // Above: the box spans height ± peak. Example: height -48, peak 20 gives -68 to -28. Below:
    // the box starts 128 lower. Example: height 32, peak 20 gives 160 to 180.
    return up ? eventPositionDirectory.getFirstFreeY(new Rect(start, height - peak, end,
        height + peak), 0)
        : eventPositionDirectory.getFirstFreeYDown(new Rect(start, height + 128, end,
        height + 128 + peak));
  }

  /**
   * mWidth is set only at construction, so callers that move mStart or mEnd must recompute it, as
   * the hairpin code does.
   */
  protected class Dimensions
  {
    public int mStart;
    public int mEnd;
    public int mWidth;
    public int mTop;

    private Dimensions(int start, int end, int top)
    {
      mStart = start;
      mEnd = end;
      mWidth = end - start;
      mTop = top;
    }
  }
}
