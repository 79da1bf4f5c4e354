/*
 * Places expression marks at x 0 above or below a segment, like DynamicSymbolCreator, but from
 * highest and lowest y values the caller passes in rather than from a directory.
 */
package com.pelvidex.passacaglia.symbolarea.segment.central;

import com.pelvidex.passacaglia.event.ExpressionEvent;
import com.pelvidex.passacaglia.symbol.ExpressionSymbol;
import com.pelvidex.passacaglia.symbol.Symbol;

import java.util.ArrayList;

public class ExpressionSymbolCreator {

  private ArrayList<ExpressionEvent> mExpressionEvents;

  private int mHighestY;
  private int mLowestY;

  public ExpressionSymbolCreator(ArrayList<ExpressionEvent> expressionEvents, int highestY,
      int lowestY) {
    mExpressionEvents = expressionEvents;
    mHighestY = highestY;
    mLowestY = lowestY;
  }

  public ArrayList<ExpressionSymbol> createExpressionSymbols() {
    ArrayList<ExpressionSymbol> symbols = new ArrayList<>();
    for (ExpressionEvent expressionEvent : mExpressionEvents) {
      // The cast holds because getSymbol always builds an ExpressionSymbol.
      symbols.add((ExpressionSymbol) getSymbol(expressionEvent));
    }
    return symbols;
  }

  private Symbol getSymbol(ExpressionEvent expressionEvent) {
    int yPos;
    if (expressionEvent.isUp()) {
      // Example: with highestY 200 an up mark goes at 120; with lowestY 400 a down mark goes at
      // 432.
      yPos = mHighestY - 64 - 16;
    }
    else {
      yPos = mLowestY + 32;
    }
    return new ExpressionSymbol(0, yPos, expressionEvent);
  }
}
