/*
 * Represents a position in the score as a bar number plus an offset within that bar, the offset
 * split into a whole part and a fraction mNumerator/mDenominator. Keys are ordered by bar first
 * and then by the combined offset as an exact Fraction. add and subtract build new keys field by
 * field and leave this one unchanged. Conversions run both ways with EventAddress and
 * DurationOffset, and other code reads and writes the public fields directly.
 */
package com.pelvidex.passacaglia.address;

import java.io.Serializable;

import org.apache.commons.math3.fraction.Fraction;

public class EventAddressKey implements Serializable, Comparable<EventAddressKey>
{
  private static final long serialVersionUID = -2687499643355457654L;
  public int mBarNum;
  public int mOffset;
  public int mNumerator;
  /**
   * Defaults to 1 so that an untouched key holds the fraction 0/1, because Fraction rejects a zero
   * denominator in add, subtract and compareTo.
   */
  public int mDenominator = 1;

  public EventAddressKey()
  {
    mDenominator = 1;
  }

  public EventAddressKey(int barNum)
  {
    mBarNum = barNum;
    mDenominator = 1;
  }

  public EventAddressKey(int barNum, int offset)
  {
    mBarNum = barNum;
    mOffset = offset;
    mDenominator = 1;
  }

  public EventAddressKey(int barNum, int offset, int numerator, int denominator)
  {
    mBarNum = barNum;
    mOffset = offset;
    mNumerator = numerator;
    mDenominator = denominator;
  }

  /**
   * Only the offset is taken, so the bar number stays 0; compareTo(DurationOffset) builds its key
   * this way.
   */
  public EventAddressKey(DurationOffset durationOffset)
  {
    mOffset = durationOffset.mWholeNumber;
    mNumerator = durationOffset.mNumerator;
    mDenominator = durationOffset.mDenominator;
  }

  public EventAddressKey(EventAddress eventAddress)
  {
    mBarNum = eventAddress.mBarNum;
    mOffset = eventAddress.mDurationOffset.mWholeNumber;
    mNumerator = eventAddress.mDurationOffset.mNumerator;
    mDenominator = eventAddress.mDurationOffset.mDenominator;
  }

  public EventAddressKey(EventAddressKey key) {
    mBarNum = key.mBarNum;
    mOffset = key.mOffset;
    mDenominator = key.mDenominator;
    mNumerator = key.mNumerator;
  }

  public int getMBarNum()
  {
    return mBarNum;
  }

  public void setMBarNum(int mBarNum)
  {
    this.mBarNum = mBarNum;
  }

  public int getMOffset()
  {
    return mOffset;
  }

  public void setMOffset(int mOffset)
  {
    this.mOffset = mOffset;
  }

  public int getMNumerator()
  {
    return mNumerator;
  }

  public void setMNumerator(int mNumerator)
  {
    this.mNumerator = mNumerator;
  }

  public int getMDenominator()
  {
    return mDenominator;
  }

  public void setMDenominator(int mDenominator)
  {
    this.mDenominator = mDenominator;
  }

  public boolean canEqual(Object other)
  {
    return other instanceof EventAddressKey;
  }

  @Override
  public boolean equals(Object o)
  {
    if (o == this)
    {
      return true;
    }
    if (!(o instanceof EventAddressKey))
    {
      return false;
    }
    EventAddressKey other = (EventAddressKey) o;
    // Asking the other object as well lets a subclass that overrides canEqual refuse equality in
    // both directions.
    if (!other.canEqual(this))
    {
      return false;
    }
    // Compares the raw fields, so an offset of 1/2 and one of 2/4 are not equal here although
    // compareTo returns 0 for them; hashCode uses the same four fields.
    return getMBarNum() == other.getMBarNum() && getMOffset() == other.getMOffset()
        && getMNumerator() == other.getMNumerator() && getMDenominator() == other.getMDenominator();
  }

  @Override
  public int hashCode()
  {
    return (((getMBarNum() + 59) * 59 + getMOffset()) * 59 + getMNumerator()) * 59 + getMDenominator();
  }

  @Override
  public String toString()
  {
    return "EventAddressKey(mBarNum=" + getMBarNum() + ", mOffset=" + getMOffset() + ", mNumerator="
        + getMNumerator() + ", mDenominator=" + getMDenominator() + ")";
  }

  /**
   * True when both the whole and the fractional offset are zero, whatever the bar number; the
   * denominator is not checked.
   */
  public boolean isStart()
  {
    return (mOffset == 0 && mNumerator == 0);
  }

  /**
   * Bar and whole offset subtract separately, while the fractions go through Fraction and come
   * back reduced with the sign on the numerator; nothing is carried into mOffset, so 1/4 minus 1/2
   * gives numerator -1 and denominator 4.
   */
  public EventAddressKey subtract(EventAddressKey toSubtract)
  {
    EventAddressKey newAddress = new EventAddressKey(this);
    newAddress.mBarNum = mBarNum - toSubtract.mBarNum;
    newAddress.mOffset = mOffset - toSubtract.mOffset;
    Fraction leftFraction = new Fraction(mNumerator, mDenominator);
    Fraction rightFraction = new Fraction(toSubtract.mNumerator, toSubtract.mDenominator);

    Fraction subtractedFraction = leftFraction.subtract(rightFraction);
    newAddress.mNumerator = subtractedFraction.getNumerator();
    newAddress.mDenominator = subtractedFraction.getDenominator();

    return newAddress;
  }

  /**
   * As in subtract, a fraction of one or more stays in the fraction: 1/2 plus 3/4 gives numerator
   * 5 and denominator 4, with mOffset unchanged.
   */
  public EventAddressKey add(EventAddressKey toAdd)
  {
    EventAddressKey newAddress = new EventAddressKey(this);
    newAddress.mBarNum = mBarNum + toAdd.mBarNum;
    newAddress.mOffset = mOffset + toAdd.mOffset;
    Fraction leftFraction = new Fraction(mNumerator, mDenominator);
    Fraction rightFraction = new Fraction(toAdd.mNumerator, toAdd.mDenominator);

    Fraction addedFraction = leftFraction.add(rightFraction);
    newAddress.mNumerator = addedFraction.getNumerator();
    newAddress.mDenominator = addedFraction.getDenominator();

    return newAddress;
  }

  /**
   * Add number to offset (for use when definitely in the same bar)
   */
  public EventAddressKey add(int offset)
  {
    EventAddressKey newKey = new EventAddressKey(this);
    newKey.mOffset += offset;
    return newKey;
  }

  /**
   * The offset is wrapped in a key with bar 0, so this key compares greater whenever its own bar
   * is positive, and only the offsets matter when it is in bar 0.
   */
  public int compareTo(DurationOffset offset)
  {
    EventAddressKey eventAddressKey = new EventAddressKey(offset);
    return compareTo(eventAddressKey);
  }

  public EventAddress toEventAddress()
  {
    return new EventAddress(mBarNum, new DurationOffset(mOffset, mNumerator, mDenominator));
  }

  @Override
  public int compareTo(EventAddressKey another) {
    int result = 0;
    if (mBarNum != another.mBarNum) {
      // The bars differ, so the bar difference alone decides the sign and the offsets are ignored.
      result = mBarNum - another.mBarNum;
    } else {
      // Folds the whole part into the fraction so that each offset compares as a single value:
      // offset 2 with 1/3 becomes (1 + 2*3)/3 = 7/3, which ranks above offset 2 with 1/4, or 9/4.
      Fraction leftFraction = new Fraction(mNumerator + mOffset * mDenominator, mDenominator);
      Fraction rightFraction = new Fraction(another.mNumerator + another.mOffset * another.mDenominator, another.mDenominator);
      result = leftFraction.compareTo(rightFraction);
    }

    return result;
  }
}
