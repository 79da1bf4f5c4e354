package com.pelvidex.passacaglia.symbolarea.segment.central;

import com.pelvidex.passacaglia.event.DurationEvent;
import com.pelvidex.passacaglia.event.Rest;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.time.TimeVal;

import java.util.ArrayList;

/**
 * Class responsible for creating rest symbols
 */
public class RestSymbolCreator
{
  private ArrayList<DurationEvent> mDurationEvents;

  /**
   * Ctor
   * @param durationEvents
   */
  public RestSymbolCreator(ArrayList<DurationEvent> durationEvents)
  {
    mDurationEvents = durationEvents;
  }

  /**
   * Create and return list of rest symbols
   * @return list of rest symbols
   */
  public ArrayList<Symbol> createRestSymbols()
  {
    ArrayList<Symbol> symbols = new ArrayList<>();
    for (DurationEvent durationEvent : mDurationEvents)
    {
      if (durationEvent instanceof Rest)
      {
        symbols.add(((Rest)durationEvent).getSymbol(getOffset(durationEvent.getDuration()), 0));
      }
    }
    return symbols;
  }

  private int getOffset(int duration)
  {
    // Dots are removed first, so a dotted quaver still gets 0 and a dotted crotchet gets 16.
    return TimeVal.unDot(duration) >= TimeVal.CROTCHET.getDuration() ? 16 : 0;
  }
}
