/*
 * A 4/4 signature drawn with the common-time symbol; Lombok's callSuper equality makes it unequal
 * to a plain 4/4 TimeSignature.
 */
package com.pelvidex.passacaglia.time;

import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbol.timesignature.CommonSymbol;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString
public class CommonTimeSignature extends TimeSignature {

  public CommonTimeSignature() {
    super(4, 4);
  }

  @Override
  public Symbol getSymbol(int x, int y) {
    return new CommonSymbol(x, y);
  }
}
