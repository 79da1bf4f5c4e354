/*
 * A 2/2 signature drawn with the cut-common symbol; with no equality of its own, it equals a plain
 * 2/2 TimeSignature.
 */
package com.pelvidex.passacaglia.time;

import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbol.timesignature.CutCommonSymbol;

public class CutCommonTimeSignature extends TimeSignature {
  public CutCommonTimeSignature() {
    super(2, 2);
  }

  @Override
  public Symbol getSymbol(int x, int y) {
    return new CutCommonSymbol(x, y);
  }
}
