/*
 * Draws a key signature as one layered symbol: first the naturals that cancel the previous
 * signature, then the sharps or flats of the new one, laid out left to right 28 pixels apart. The
 * shared mWidth acts as a running x cursor. getCancellationDrawables leaves it at the end of the
 * naturals and getDrawables starts from there, so the constructor must call them in that order
 * before createSymbols. Each accidental is built as an AccidentalSymbol whose vertical position
 * comes from the clef.
 */
package com.pelvidex.passacaglia.symbol;

import android.graphics.drawable.Drawable;

import com.pelvidex.passacaglia.accidental.AccidentalType;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.clef.Clef;
import com.pelvidex.passacaglia.event.AccidentalEvent;
import com.pelvidex.passacaglia.pitch.KeySignature;

import java.util.ArrayList;

public class KeySignatureSymbol extends LayeredSymbol
{
    protected KeySignature mKeySignature;
    protected KeySignature mLastKeySignature;
    protected Clef mClef;

    public KeySignatureSymbol(int xPos, int yPos, KeySignature keySignature, KeySignature lastKeySig, Clef clef)
    {
        super(xPos, yPos);
        mKeySignature = keySignature;
        mLastKeySignature = lastKeySig;
        mClef = clef;
        // Reset so the cursor starts at 0 when there is no previous signature.
        mWidth = 0;
        mDrawables = getCancellationDrawables();
        mDrawables.addAll(getDrawables(mKeySignature.getSharps(), false));
        createSymbols();
    }

    public KeySignature getKeySignature()
    {
        return mKeySignature;
    }

    protected ArrayList<Drawable> getDrawables(int sharps, boolean cancellation)
    {
        ArrayList<Drawable> drawables = new ArrayList<>();
        // A negative count means flats, and the loop runs over the absolute value.
        boolean sharp = sharps > 0;
        int curX = mWidth;
        for (int f = 0; f < Math.abs(sharps); f ++)
        {
            // With cancellation the indices run in reverse, e.g. 3 gives 2, 1, 0, while ordinary
            // accidentals use 0, 1, 2.
            int accNum = cancellation ? Math.abs(sharps) - f - 1 : f;
            Drawable accidental = getAccidental(curX, sharp, cancellation, accNum);
            drawables.add(accidental);
            curX += 28;
        }
        // E.g. starting at 56 with 2 sharps places them at 56 and 84 and leaves the cursor at 112.
        mWidth = curX;
        return drawables;
    }

    protected ArrayList<Drawable> getCancellationDrawables()
    {
        ArrayList<Drawable> accidentals = new ArrayList<>();
        if (mLastKeySignature != null)
        {
            int cancellations = mKeySignature.getCancellations(mLastKeySignature);
            // The sign of the cancellation count chooses the sharp or flat placement table for the
            // naturals.
            boolean sharps = cancellations > 0;
            int startVal = 0;
            int endVal = 0;
            // True when both signatures share a sign (both flat, or both zero or sharp). The
            // naturals then take the indices after the new signature's own accidentals, e.g. 2 new
            // sharps and 2 cancellations give indices 2 and 3; otherwise they start at index 0.
            boolean polarityChange = mLastKeySignature.getSharps() < 0 == mKeySignature.getSharps() < 0;
            if (polarityChange)
            {
                startVal = Math.abs(mKeySignature.getSharps());
                endVal = Math.abs(mKeySignature.getSharps()) + Math.abs(cancellations);
            }
            else
            {
                endVal = Math.abs(cancellations);
            }

            int curX = 0;
            for (int g = startVal; g < endVal; g++)
            {
                Drawable accidental = getAccidental(curX, sharps, true, g);
                accidentals.add(accidental);
                curX += 28;
            }
            mWidth = curX;
        }
        return accidentals;
    }

    private Drawable getAccidental(int startX, boolean sharp, boolean cancellation, int num)
    {
        // The clef's placement step becomes pixels at 16 per step, shifted up one step, e.g.
        // placement 3 gives y = 32.
        int yPos = (mClef.getAccidentalPlacement(num, sharp) * 16) - 16;
        if (yPos > mYPos)
        {
        }
        // Cancellation always draws a natural whatever the sharp flag is; the event is given
        // address 0.
        AccidentalSymbol accidental = new AccidentalSymbol(startX, yPos, new AccidentalEvent(cancellation ? AccidentalType.NATURAL :
                sharp ? AccidentalType.SHARP : AccidentalType.FLAT, new EventAddress(0)));
        return accidental.getDrawable();
    }
}
