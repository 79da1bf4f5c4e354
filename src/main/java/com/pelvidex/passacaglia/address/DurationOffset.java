/*
 * Represents a musical position or length as a whole number plus a fraction, numerator over
 * denominator. Arithmetic goes through Apache Commons Math Fraction. Lombok @Data compares the raw
 * fields, so 1/2 and 2/4 are unequal under equals while compareTo, which compares values, returns
 * 0 for them.
 */
package com.pelvidex.passacaglia.address;

import java.io.Serializable;

import org.apache.commons.math3.fraction.Fraction;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(prefix = "m")
public class DurationOffset implements Serializable, Comparable<DurationOffset>
{
    private static final long serialVersionUID = -6993032008835154017L;
    /**
     * Leaves all three fields at 0, including the denominator.
     */
    public DurationOffset()
    {
    }

    public DurationOffset(int wholeNumber, int numerator, int denominator)
    {
        mWholeNumber = wholeNumber;
        mNumerator = numerator;
        mDenominator = denominator;
    }

    public DurationOffset(DurationOffset copy)
    {
        mWholeNumber = copy.mWholeNumber;
        mNumerator = copy.mNumerator;
        mDenominator = copy.mDenominator;
    }

    public DurationOffset(int wholeNumber)
    {
        mWholeNumber = wholeNumber;
        mNumerator = 0;
        mDenominator = 1;
    }

    /**
     * Java's division truncates toward zero, so 7/2 gives whole 3 and numerator 1 over 2, and -7/2
     * gives whole -3 and numerator -1 over 2.
     */
    public DurationOffset(Fraction fraction)
    {
        mWholeNumber = fraction.getNumerator() / fraction.getDenominator();
        mNumerator = fraction.getNumerator() % fraction.getDenominator();
        mDenominator = fraction.getDenominator();
    }

    /**
     * Whole parts and fractional parts are subtracted separately, with no borrow: 2 1/4 minus 1
     * 1/2 gives whole 1 and fraction -1/4. compareTo still orders such values correctly.
     */
    public DurationOffset subtract(DurationOffset offset)
    {
        Fraction f1 = new Fraction(mNumerator, mDenominator);
        Fraction f2 = new Fraction(offset.mNumerator, offset.mDenominator);

        Fraction f3 = f1.subtract(f2);

        return new DurationOffset(mWholeNumber - offset.mWholeNumber, f3.getNumerator(),
                f3.getDenominator());
    }

    public DurationOffset subtract(int wholeNumber)
    {
        return new DurationOffset(mWholeNumber - wholeNumber, mNumerator, mDenominator);
    }

    public DurationOffset add(int wholeNumber)
    {
        return new DurationOffset(mWholeNumber + wholeNumber, mNumerator, mDenominator);
    }

    /**
     * The fractional sum is not carried into the whole part: 1 1/2 plus 1 1/2 gives whole 2 and
     * fraction 1/1.
     */
    public DurationOffset add(DurationOffset offset)
    {
        Fraction f1 = new Fraction(mNumerator, mDenominator);
        Fraction f2 = new Fraction(offset.mNumerator, offset.mDenominator);

        Fraction f3 = f1.add(f2);

        return new DurationOffset(mWholeNumber + offset.mWholeNumber, f3.getNumerator(),
                f3.getDenominator());
    }

    /**
     * Both sides are turned into single fractions and the product is split again: 1 1/2 times 3 is
     * 9/2, giving 4 and 1/2.
     */
    public DurationOffset multiply(DurationOffset offset)
    {
        Fraction f1 = asFraction();
        Fraction f2 = offset.asFraction();
        Fraction f3 = f1.multiply(f2);

        return new DurationOffset(f3);
    }

    public DurationOffset divide(DurationOffset offset)
    {
        Fraction f1 = asFraction();
        Fraction f2 = offset.asFraction();
        Fraction f3 = f1.divide(f2);
        return new DurationOffset(f3);
    }

    public DurationOffset multiply(int wholeNumber)
    {
        return multiply(new DurationOffset(wholeNumber));
    }

    public DurationOffset divide(int wholeNumber)
    {
        return divide(new DurationOffset(wholeNumber));
    }

    /**
     * The denominator is ignored, so only a zero whole number and a zero numerator count.
     */
    public boolean isStart()
    {
        return mWholeNumber == 0 && mNumerator == 0;
    }

    public Fraction asFraction()
    {
        return new Fraction((mDenominator * mWholeNumber) + mNumerator, mDenominator);
    }

    /**
     * Every call overwrites and returns the same shared object, so an earlier returned value
     * changes when TDO is called again.
     */
    public static DurationOffset TDO(int wholeNumber)
    {
        sTemporaryOffset.mWholeNumber = wholeNumber;
        sTemporaryOffset.mNumerator = 0;
        sTemporaryOffset.mDenominator = 1;
        return sTemporaryOffset;
    }

    @Override
    public int compareTo(DurationOffset other)
    {
        // Both values are turned into improper fractions, so differently split forms of the same
        // position compare as equal.
        Fraction fThis = new Fraction(mNumerator + (mWholeNumber * mDenominator), mDenominator);
        Fraction fThat = new Fraction(
                other.mNumerator + (other.mWholeNumber * other.mDenominator),
                other.mDenominator);
        return fThis.compareTo(fThat);
    }

    private static DurationOffset sTemporaryOffset = new DurationOffset(0);

    public int mWholeNumber;
    public int mNumerator;
    public int mDenominator;

}
