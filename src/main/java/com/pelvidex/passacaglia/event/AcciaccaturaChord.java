/*
 * Is a Chord with a slash flag. The copy constructor carries the flag, and equals and hashCode
 * take it into account along with the Chord fields.
 */
package com.pelvidex.passacaglia.event;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.symbol.Symbol;

import java.util.ArrayList;

public class AcciaccaturaChord extends Chord
{
    private static final long serialVersionUID = -2638850744075749288L;

    private boolean mSlash;

    public AcciaccaturaChord(EventAddress address, int beat, boolean slash)
    {
        super(address, beat);
        mSlash = slash;
    }

    /**
     * Leaves mSlash at its default of false.
     */
    public AcciaccaturaChord(EventAddress address, ArrayList<PitchedNote> pitchedNotes, int duration)
    {
        super(address, pitchedNotes, duration);

    }

    public AcciaccaturaChord(AcciaccaturaChord acciaccaturaChord)
    {
        super(acciaccaturaChord);
        mSlash = acciaccaturaChord.mSlash;
    }

    public boolean isSlash()
    {
        return mSlash;
    }

    public void setSlash(boolean mSlash)
    {
        this.mSlash = mSlash;
    }

    @Override
    public boolean canEqual(Object other)
    {
        return other instanceof AcciaccaturaChord;
    }

    /**
     * Calling other.canEqual(this) makes a subclass that overrides canEqual refuse equality in
     * both directions, so equals stays symmetric.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (!(o instanceof AcciaccaturaChord)) return false;

        AcciaccaturaChord other = (AcciaccaturaChord) o;

        if (!other.canEqual(this)) return false;
        if (!super.equals(o)) return false;
        if (isSlash() != other.isSlash()) return false;

        return true;
    }

    /**
     * Mixes the Chord hash with the flag. A super hash of 0 with the slash set gives (0 + 59) * 59
     * + 79 = 3560, and without the slash it gives 3578.
     */
    @Override
    public int hashCode()
    {
        return (super.hashCode() + 59) * 59 + (isSlash() ? 79 : 97);
    }

    @Override
    public String toString()
    {
        return "AcciaccaturaChord(mSlash=" + isSlash() + ")";
    }

    public Symbol getSymbol(StemDirection stemDirection, int x, int y)
    {
        return null;
    }

}
