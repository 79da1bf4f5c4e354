/*
 * Places each of a segment's dynamics at x 0, above or below the symbols already in an
 * EventPositionDirectory, producing one DynamicSymbol per Dynamic in list order.
 */
package com.pelvidex.passacaglia.symbolarea.segment.central;

import com.pelvidex.passacaglia.event.Dynamic;
import com.pelvidex.passacaglia.pagedirectory.EventPositionDirectory;
import com.pelvidex.passacaglia.symbol.DynamicSymbol;
import com.pelvidex.passacaglia.symbol.Symbol;

import java.util.ArrayList;

public class DynamicSymbolCreator {

  private ArrayList<Dynamic> mDynamics;

  private int mHighestY;
  private int mLowestY;

  public DynamicSymbolCreator(ArrayList<Dynamic> dynamics,
      EventPositionDirectory eventPositionDirectory) {
    mDynamics = dynamics;
    // Top and bottom are read once here, with 0 and 128 as the arguments, so entries added to the
    // directory afterwards do not move the dynamics.
    mHighestY = eventPositionDirectory.getTop(0);
    mLowestY = eventPositionDirectory.getBottom(128);
  }

  public ArrayList<Symbol> createDynamicSymbols() {
    ArrayList<Symbol> symbols = new ArrayList<>();
    for (Dynamic dynamic : mDynamics) {
      symbols.add(getSymbol(dynamic));
    }
    return symbols;
  }

  private Symbol getSymbol(Dynamic dynamic) {
    int yPos;
    if (dynamic.isUp()) {
      // Up dynamics sit 96 above the top, down ones 16 below the bottom, with y growing downward.
      yPos = mHighestY - 32 - 64;
    }
    else {
      yPos = mLowestY + 16;
    }
    return new DynamicSymbol(0, yPos, dynamic);
  }
}
