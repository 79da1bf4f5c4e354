/*
 * Builds the permanent symbols for a grand stave. On top of the inherited header and stave
 * drawing, createPreSymbols makes one join symbol, sized to the bar-line height and placed at the
 * top margin, and records its width as the pre-stave width. Unlike the base class, draw passes
 * density on to each symbol.
 */
package com.pelvidex.passacaglia.symbolcreator.stavepermanent;

import android.graphics.Canvas;

import com.pelvidex.passacaglia.representation.StaveSpace;
import com.pelvidex.passacaglia.symbol.GrandStaveJoinSymbol;
import com.pelvidex.passacaglia.symbol.Symbol;

import java.util.ArrayList;

public class GrandStaveSymbolCreator extends StaveSymbolCreator
{
  private int mHeightAboveStave;
  private int mBarLineHeight;

  public GrandStaveSymbolCreator(StaveSpace staveSpace, int width, int barLineHeight, int topMargin)
  {
    super(width, staveSpace);
    mBarLineHeight = barLineHeight;
    mHeightAboveStave = topMargin;

  }

  @Override
  public void draw(Canvas canvas, int xPos, int yPos, float density)
  {
    for (Symbol symbol : mSymbols)
    {
      symbol.draw(canvas, xPos, yPos, density);
    }
  }

  @Override
  public ArrayList<Symbol> getPreStaveSymbols()
  {
    return mPreSymbols;
  }


  /**
   * Replaces any earlier pre-symbol list, so calling it again drops the previous join symbol.
   * getPreStaveWidth is only meaningful after this has run.
   */
  public void createPreSymbols()
  {
    mPreSymbols = new ArrayList<>();
    GrandStaveJoinSymbol grandStaveJoinSymbol = new GrandStaveJoinSymbol(0, mHeightAboveStave);
    grandStaveJoinSymbol.setHeight(mBarLineHeight);
    mPreSymbols.add(grandStaveJoinSymbol);
    mPreStaveWidth = grandStaveJoinSymbol.getWidth();
  }

}
