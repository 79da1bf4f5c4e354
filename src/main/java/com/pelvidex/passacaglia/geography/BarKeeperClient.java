package com.pelvidex.passacaglia.geography;

/**
 * Things to be notified when bars are inserted or removed
 */
public interface BarKeeperClient {

  /**
   * bar is the first bar number to move. amount is negative when bars are removed.
   */
  void shiftBars(int bar, int amount);

}
