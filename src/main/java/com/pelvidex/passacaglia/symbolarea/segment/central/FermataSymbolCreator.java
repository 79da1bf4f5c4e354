/*
 * Creates the single fermata symbol for a segment, at x 0 and 64 above the top the directory
 * reports when queried with 0.
 */
package com.pelvidex.passacaglia.symbolarea.segment.central;

import com.pelvidex.passacaglia.event.FermataEvent;
import com.pelvidex.passacaglia.pagedirectory.EventPositionDirectory;
import com.pelvidex.passacaglia.symbol.FermataSymbol;
import com.pelvidex.passacaglia.symbol.Symbol;

import java.util.ArrayList;

public class FermataSymbolCreator {

  private FermataEvent mFermataEvent;

  private EventPositionDirectory mEventPositionDirectory;

  public FermataSymbolCreator(FermataEvent fermataEvent,
      EventPositionDirectory eventPositionDirectory) {
    mFermataEvent = fermataEvent;
    mEventPositionDirectory = eventPositionDirectory;
  }

  public ArrayList<Symbol> createSymbols() {
    ArrayList<Symbol> symbols = new ArrayList<>();
    // Read when createSymbols runs rather than in the constructor, so entries added to the
    // directory between the two calls count.
    int pos = mEventPositionDirectory.getTop(0);
    FermataSymbol fermataSymbol =
        new FermataSymbol(0, pos - 32 - 32, mFermataEvent);
    symbols.add(fermataSymbol);
    return symbols;
  }
}
