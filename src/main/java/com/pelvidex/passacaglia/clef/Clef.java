/*
 * Base class for every clef. It holds the top and middle staff notes, the clef sign and line, and
 * where each key signature accidental is drawn. It converts between pitches and staff steps, and
 * each subclass supplies its own drawn symbol. Subclasses fill the fields through the setters that
 * Lombok's @Data generates.
 */
package com.pelvidex.passacaglia.clef;

import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.StemDirection;
import com.pelvidex.passacaglia.pitch.KeySignature;
import com.pelvidex.passacaglia.pitch.Pitch;
import com.pelvidex.passacaglia.symbol.ClefSymbol;

import java.io.Serializable;

import lombok.Data;

@Data
public abstract class Clef implements Serializable {

    private static final long serialVersionUID = -3186246467973099757L;

    private static KeySignature sReferenceCKeySignature = new KeySignature(0);

    protected Pitch mTopNote;
    protected Pitch mMiddleNote;
    protected String mSign;
    protected int mLine;

    protected int[] mSharpPlacements;
    protected int[] mFlatPlacements;

    public Pitch getTopNote()
    {
        return mTopNote;
    }

    public Pitch getPitch(int stepsBelowTopNote, KeySignature keySignature)
    {
        // Negates the count so that a pitch below the top note is reached by stepping from
        // mTopNote in the given key.
        return keySignature.getPitchFromSteps(mTopNote, -stepsBelowTopNote);
    }

    public StemDirection getStemDirection(PitchedNote note)
    {
        // getStepsFromPitch(a, b) is positive when b lies above a, so a note above the middle note
        // gets a downward stem, a note below it an upward stem, and a note on it EITHER.
        int diff = Pitch.getStepsFromPitch(mMiddleNote, note.getPitch());

        return ((diff == 0) ? StemDirection.EITHER : ((diff > 0) ? StemDirection.DOWN : StemDirection.UP));
    }

    public int stepsBelowMiddle(Pitch pitch)
    {
        return Pitch.getStepsFromPitch(pitch, mMiddleNote);
    }

    public int stepsBelowTop(Pitch pitch)
    {
        return Pitch.getStepsFromPitch(pitch, mTopNote);
    }

    public abstract ClefSymbol getSymbol(int x, int y);

    /**
     * num is the accidental's order in the key signature; each subclass supplies seven entries, so
     * only 0 to 6 are valid, and larger values throw.
     */
    public int getAccidentalPlacement(int num, boolean sharp)
    {
        return (sharp ? mSharpPlacements[num] : mFlatPlacements[num]);
    }
}
