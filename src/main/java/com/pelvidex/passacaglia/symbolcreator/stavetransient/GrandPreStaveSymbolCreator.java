/*
 * Lays out the symbols shown before a grand stave: the base symbols, then a join symbol placed at
 * the current width, which widens mWidth by the join's width. adjustRightSymbols moves the join so
 * it ends flush at rightX. draw stretches the join to the stave height minus the space above and
 * below, and shifts the other symbols down to sit around the middle of it.
 */
package com.pelvidex.passacaglia.symbolcreator.stavetransient;

import android.graphics.Canvas;

import com.pelvidex.passacaglia.heirarchy.Stave;
import com.pelvidex.passacaglia.representation.StaveSpace;
import com.pelvidex.passacaglia.symbol.GrandStaveJoinSymbol;
import com.pelvidex.passacaglia.symbol.Symbol;

public class GrandPreStaveSymbolCreator extends PreStaveSymbolCreator
{
  private GrandStaveJoinSymbol mGrandStaveJoinSymbol = null;

  public GrandPreStaveSymbolCreator(Stave stave)
  {
    super(stave);
  }

  @Override
  public void createSymbols(boolean animate)
  {
    super.createSymbols(animate);
    // The join is null until this runs, so adjustRightSymbols and draw depend on createSymbols
    // being called first.
    mGrandStaveJoinSymbol = new GrandStaveJoinSymbol(mWidth, 0);
    mWidth += mGrandStaveJoinSymbol.getWidth();
  }

  @Override
  public void adjustRightSymbols(int rightX)
  {
    super.adjustRightSymbols(rightX);
    mGrandStaveJoinSymbol.setXPos(rightX - mGrandStaveJoinSymbol.getWidth());
  }

  @Override
  public void draw(Canvas canvas, int x, int y, StaveSpace staveSpace)
  {
    mGrandStaveJoinSymbol.setHeight(staveSpace.getHeight() - staveSpace.getHeightAboveStave() - staveSpace.getHeightBelowStave());
    mGrandStaveJoinSymbol.draw(canvas, x, y);
    // Example: height 400 with 50 above and 50 below gives 300 / 2 - 56 = 94.
    int yOffset = (staveSpace.getHeight() - (staveSpace.getHeightAboveStave() + staveSpace.getHeightBelowStave())) / 2 - 56;

    for (Symbol symbol : mSymbols)
    {
      symbol.draw(canvas, x, y + yOffset);
    }
  }

}
