/*
 * Builds a stacked time signature from digit images: the numerator at y 0 and the denominator at y
 * 64, each split into tens and units digits when it is 10 or more. The TimeSignature constructor
 * delegates to the numeric one, which collects every digit drawable before calling createSymbols.
 */
package com.pelvidex.passacaglia.symbol.timesignature;

import android.graphics.drawable.Drawable;

import com.pelvidex.passacaglia.symbol.LayeredSymbol;
import com.pelvidex.passacaglia.time.TimeSignature;

import java.util.ArrayList;

public class TimeSignatureSymbol extends LayeredSymbol
{
    public TimeSignatureSymbol(int xPos, int yPos, TimeSignature timeSignature)
    {
        this(xPos, yPos, timeSignature.mNumerator, timeSignature.mDenominator);
    }

    public TimeSignatureSymbol(int xPos, int yPos, int numerator, int denominator)
    {
        super(xPos, yPos);
        mDrawables = new ArrayList<Drawable>();
        // A single-digit numerator over a two-digit denominator is shifted 16 pixels right; for
        // 3/16 the numerator gets offset 16 and the denominator 0.
        int xOffset = denominator > 9 && numerator <=9 ? 16 : 0;
        mDrawables.addAll(getNumberDrawables(numerator, xOffset, 0));
        xOffset = numerator > 9 && denominator <= 9 ? 16 : 0;
        // The same rule applies the other way round, and the denominator row starts 64 pixels
        // down.
        mDrawables.addAll(getNumberDrawables(denominator, xOffset, 64));
        createSymbols();
    }

    public ArrayList<Drawable> getNumberDrawables(int num, int xPos, int yPos)
    {
        ArrayList<Drawable> numberDrawables = new ArrayList<Drawable>();
        if (num < 10)
        {
            numberDrawables.add(new NumberSymbol(xPos, yPos, num).getDrawable());
        }
        else
        {
            NumberSymbol tens = new NumberSymbol(xPos, yPos, num / 10);
            // The units digit is placed at the tens symbol's width rather than at xPos plus that
            // width; for 12, the 2 starts at the width of the 1's image.
            NumberSymbol units = new NumberSymbol(tens.getWidth(), yPos, num % 10);
            numberDrawables.add(tens.getDrawable());
            numberDrawables.add(units.getDrawable());
        }
        return numberDrawables;
    }

}
