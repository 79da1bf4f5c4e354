/*
 * Header and stave-line creation for percussion staves: the header holds a clef and a time
 * signature but no key signature, and the stave body is a PercussionStaveSymbol spanning mWidth.
 */
package com.pelvidex.passacaglia.symbolcreator.stavepermanent;

import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.representation.StaveSpace;
import com.pelvidex.passacaglia.symbol.PercussionStaveSymbol;

public class PercussionStaveSymbolCreator extends StaveSymbolCreator
{

  public PercussionStaveSymbolCreator(int width, StaveSpace staveSpace)
  {
    super(width, staveSpace);
  }

  @Override
  public void createHeaderSymbols(Bar firstBar)
  {
    mHeaderSymbols.clear();
    // Starts at 8 as a left margin. For example, clef 104 plus a time signature of width 30 (30 +
    // 8) gives a header width of 8 + 104 + 38 = 150.
    int offset = 8;

    offset += createClefSymbol(firstBar, offset);
    offset += createTimeSignatureSymbol(firstBar, offset);
    mSymbols.addAll(mHeaderSymbols);
    mHeaderWidth = offset;

  }

  @Override
  public void createStaveSymbol()
  {
    mSymbols.add(new PercussionStaveSymbol(0, 0, mWidth));
  }

}
