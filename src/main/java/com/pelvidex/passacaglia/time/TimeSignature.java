/*
 * Describes a numerator/denominator metre and derives durations in TimeVal units, where a
 * semibreve is 128, plus grouping for irregular metres: setSubdivisions fills beat groups for 5,
 * 7, 11 and 13, which getNextSubdivision walks to find group boundaries.
 */
package com.pelvidex.passacaglia.time;

import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbol.timesignature.TimeSignatureSymbol;

import java.io.Serializable;

import lombok.EqualsAndHashCode;

/**
 * A time signature of the form numerator/denominator e.g. 3/4, 15/32
 */
@EqualsAndHashCode
public class TimeSignature implements Serializable {

  private static final long serialVersionUID = 5053289812773795376L;

  public final int mNumerator;
  public final int mDenominator;

  public int[] mSubdivisions = new int[0];

  public TimeSignature() {
    super();
    mNumerator = 0;
    mDenominator = 0;
  }

  public TimeSignature(int numerator, int denominator) {
    super();
    mNumerator = numerator;
    mDenominator = denominator;
    setSubdivisions();
  }

  public Symbol getSymbol(int x, int y) {
    return new TimeSignatureSymbol(x, y, mNumerator, mDenominator);
  }

  public int getDuration() {
    // The fraction scales a semibreve: 3/4 and 6/8 both give 96.
    float frac = (float) mNumerator / (float) mDenominator;
    return ((int) ((float) TimeVal.SEMIBREVE.getDuration() * frac));
  }

  public int getBeatDuration() {
    return (TimeVal.SEMIBREVE.getDuration() / mDenominator);
  }

  public int getSubdivision() {
    // Compound metres count in dotted beats, so 6/8 gives 2 and 9/8 gives 3; even metres give 1,
    // and others return the numerator, so 3/4 gives 3.
    if (mNumerator > 4 && mNumerator % 3 == 0) {
      return mNumerator / 3;
    } else if (mNumerator % 2 == 0) {
      return 1;
    }
    return mNumerator;
  }

  public int getWidth() {
    int width = 80;
    if (mNumerator >= 10 || mDenominator >= 10) {
      width += 64;
    }

    return width;
  }

  public boolean isCompound() {
    return (mNumerator > 4 && mNumerator % 3 == 0);
  }

  public boolean isIrregular() {
    return (mNumerator % 2 != 0 && mNumerator % 3 != 0);
  }

  public int getNextSubdivision(int durationRemaining) {
    int duration = getDuration();
    // Returns the offset from bar start of the first group boundary past the current position, or
    // the whole bar when there is none: in 7/8, groups of 4 and 3 sixteen-unit beats give 64 at
    // bar start and 112 once 64 is reached.
    int intoBar = duration - durationRemaining;
    int beats = 0;
    for (int i = 0; i < mSubdivisions.length; i++) {
      beats += mSubdivisions[i];
      if (getBeatDuration() * beats > intoBar) {
        duration = getBeatDuration() * beats;
        break;
      }
    }
    return duration;
  }

  private void setSubdivisions() {
    switch (mNumerator) {
      case 7:
        mSubdivisions = new int[] { 4, 3 };
        break;
      case 5:
        mSubdivisions = new int[] { 3, 2 };
        break;
      case 11:
        mSubdivisions = new int[] { 4, 4, 3 };
        break;
      case 13:
        mSubdivisions = new int[] { 4, 4, 3, 2 };
        break;
    }
  }
}
