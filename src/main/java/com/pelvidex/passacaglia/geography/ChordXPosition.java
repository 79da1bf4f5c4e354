/*
 * Holds the horizontal offsets of one chord's left tadpoles, right tadpoles and stems as three
 * parallel int arrays. Equality and the hash compare array contents. Helpers give the chord's
 * width and return shifted or scaled copies. The default constructor makes arrays of length 2.
 * getWidth, shift and resize loop over the left-tadpole length and index the other arrays the same
 * way, so those arrays must be at least that long.
 */
package com.pelvidex.passacaglia.geography;

import java.beans.ConstructorProperties;
import java.util.Arrays;

public class ChordXPosition {

  public int[] mLeftTadpoles;
  public int[] mRightTadpoles;
  public int[] mStems;

  /**
   * The arrays are stored as given, so the caller and this object share them.
   */
  @ConstructorProperties({"leftTadpoles", "rightTadpoles", "stems"})
  public ChordXPosition(int[] leftTadpoles, int[] rightTadpoles, int[] stems) {
    mLeftTadpoles = leftTadpoles;
    mRightTadpoles = rightTadpoles;
    mStems = stems;
  }

  public ChordXPosition() {
    mLeftTadpoles = new int[2];
    mRightTadpoles = new int[2];
    mStems = new int[2];
  }

  /**
   * Copies each array, so changes made by shift and resize never reach the basis.
   */
  public ChordXPosition(ChordXPosition copy) {
    mLeftTadpoles = Arrays.copyOf(copy.getLeftTadpoles(), copy.getLeftTadpoles().length);
    mRightTadpoles = Arrays
        .copyOf(copy.getRightTadpoles(), copy.getRightTadpoles().length);
    mStems = Arrays.copyOf(copy.getStems(), copy.getStems().length);
  }

  public boolean canEqual(Object other) {
    return other instanceof ChordXPosition;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ChordXPosition)) {
      return false;
    }
    ChordXPosition other = (ChordXPosition) o;
    if (!other.canEqual(this)) {
      return false;
    }
    if (!Arrays.equals(getLeftTadpoles(), other.getLeftTadpoles())) {
      return false;
    }
    if (!Arrays.equals(getRightTadpoles(), other.getRightTadpoles())) {
      return false;
    }
    return Arrays.equals(getStems(), other.getStems());
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = result * 59 + Arrays.hashCode(getLeftTadpoles());
    result = result * 59 + Arrays.hashCode(getRightTadpoles());
    result = result * 59 + Arrays.hashCode(getStems());
    return result;
  }

  @Override
  public String toString() {
    return "ChordXPosition(mLeftTadpoles=" + Arrays.toString(getLeftTadpoles())
        + ", mRightTadpoles=" + Arrays.toString(getRightTadpoles())
        + ", mStems=" + Arrays.toString(getStems()) + ")";
  }

  public int[] getLeftTadpoles() {
    return mLeftTadpoles;
  }

  public void setLeftTadpoles(int[] mLeftTadpoles) {
    this.mLeftTadpoles = mLeftTadpoles;
  }

  public int[] getRightTadpoles() {
    return mRightTadpoles;
  }

  public void setRightTadpoles(int[] mRightTadpoles) {
    this.mRightTadpoles = mRightTadpoles;
  }

  public int[] getStems() {
    return mStems;
  }

  public void setStems(int[] mStems) {
    this.mStems = mStems;
  }

  /**
   * Takes the largest left or right tadpole offset, with negatives counting as 0, and adds 37.
   * Stems are not counted. For left {10, 0} and right {25, 5} the width is 62.
   */
  public int getWidth() {
    int max = 0;
    for (int i = 0; i < mLeftTadpoles.length; ++i) {
      if (mLeftTadpoles[i] > max) {
        max = mLeftTadpoles[i];
      }
      if (mRightTadpoles[i] > max) {
        max = mRightTadpoles[i];
      }
    }
    return max + 37;
  }

  /**
   * Adds the amount to every entry of a copy. For example, left {10, 0} shifted by 5 becomes {15,
   * 5}.
   */
  public static ChordXPosition shift(ChordXPosition basis, int amount) {
    ChordXPosition copy = new ChordXPosition(basis);
    for (int i = 0; i < basis.getLeftTadpoles().length; ++i) {
      copy.getLeftTadpoles()[i] += amount;
      copy.getRightTadpoles()[i] += amount;
      copy.getStems()[i] += amount;
    }
    return copy;
  }

  public static ChordXPosition resize(ChordXPosition basis, float resize) {
    ChordXPosition copy = new ChordXPosition(basis);
    for (int i = 0; i < basis.getLeftTadpoles().length; ++i) {
      // Each product is truncated back to int, so 25 * 1.5 becomes 37.
      copy.getLeftTadpoles()[i] *= resize;
      copy.getRightTadpoles()[i] *= resize;
      copy.getStems()[i] *= resize;
    }
    return copy;
  }

}
