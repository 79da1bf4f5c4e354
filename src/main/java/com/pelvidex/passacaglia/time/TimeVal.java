/*
 * Note values whose durations are powers of two by ordinal, from 1 for the shortest to 128 for a
 * semibreve, with helpers that split an integer duration into its base value and its count of
 * dots.
 */
package com.pelvidex.passacaglia.time;

public enum TimeVal {
  SEMIHEMIDEMISEMIQUAVER, HEMIDEMISEMIQUAVER, DEMISEMIQUAVER, SEMIQUAVER, QUAVER, CROTCHET, MINIM, SEMIBREVE, BREVE, LONGA;

  public int getDuration(int numDots) {
    // Each dot adds half the previous addition: a crotchet is 32, dotted 48, double-dotted 56.
    int duration = (int) Math.pow(2, ordinal());
    int added = duration / 2;
    for (int i = 0; i < numDots; ++i) {
      duration += added;
      added /= 2;
    }
    return duration;
  }

  public int getDuration() {
    return getDuration(0);
  }

  public static TimeVal getName(int duration) {
    // The floor of log2 picks the undotted value, so 48 maps to CROTCHET.
    int ordinal = (int) (Math.log(duration) / Math.log(2));
    return TimeVal.values()[ordinal];
  }

  public static boolean isDotted(int duration) {
    return getNumDots(duration) != 0;
  }

  // Counts the set bits below the highest one
  public static int getNumDots(int duration) {
    int numbits = 0;
    while (duration > 1) {
      if ((duration & 1) != 0) {
        ++numbits;
      }
      duration >>= 1;
    }
    return numbits;
  }

  public static int unDot(int duration) {
    // Doubling until past duration and then halving leaves its highest power of two: 48 gives 32.
    int unDotted = 1;
    while (unDotted <= duration) {
      unDotted <<= 1;
    }

    unDotted >>= 1;
    return unDotted;
  }

  public String durationToType() {
    String type = "";
    switch (this) {
      case HEMIDEMISEMIQUAVER:
        type = "64th";
        break;
      case DEMISEMIQUAVER:
        type = "32nd";
        break;
      case SEMIQUAVER:
        type = "16th";
        break;
      case QUAVER:
        type = "eighth";
        break;
      case CROTCHET:
        type = "quarter";
        break;
      case MINIM:
        type = "half";
        break;
      case SEMIBREVE:
        type = "whole";
        break;
      case BREVE:
        type = "breve";
        break;
      case LONGA:
        type = "long";
        break;
    }
    return type;
  }
}
