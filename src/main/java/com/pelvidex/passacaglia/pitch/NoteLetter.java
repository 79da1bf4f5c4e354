/*
 * Lists the seven natural letters in order from C to B, with semitones above C and a successor
 * that wraps around.
 */
package com.pelvidex.passacaglia.pitch;

public enum NoteLetter
{
  C,D,E,F,G,A,B;

  private static int[] majorScaleIncrements = {0,2,2,1,2,2,2};

  /**
   * Semitones above C, indexed by ordinal, so E gives 4 and B gives 11.
   */
  private static int[] sStepsFromC = {0, 2, 4, 5, 7, 9, 11};

  public int getStepsFromC()
  {
  	return sStepsFromC[ordinal()];
  }

  public NoteLetter next()
  {
    int ordinal = ordinal();
    // B wraps to C.
    if (ordinal == values().length-1)
    {
      ordinal = -1;
    }
    return values()[ordinal+1];
  }

}
