/*
 * Value pair telling a drawn area whether it is the first and/or the last item on a stave line. It
 * provides equals, hashCode and toString built from both flags, and bean-style accessors.
 */
package com.pelvidex.passacaglia.symbolarea;

import java.beans.ConstructorProperties;

public class StavePosition
{
    public boolean mFirstOnStave;
    public boolean mLastOnStave;

    /**
     * Names the constructor parameters for tools that build the object from its properties.
     */
    @ConstructorProperties({"mFirstOnStave", "mLastOnStave"})
    public StavePosition(boolean firstOnStave, boolean lastOnStave)
    {
        mFirstOnStave = firstOnStave;
        mLastOnStave = lastOnStave;
    }

    public boolean canEqual(Object other)
    {
        return other instanceof StavePosition;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (!(o instanceof StavePosition)) return false;
        StavePosition other = (StavePosition) o;
        // Requires the other object to accept this one as well, so equals stays symmetric for
        // subclasses.
        if (!other.canEqual(this)) return false;
        if (isMFirstOnStave() != other.isMFirstOnStave()) return false;
        return isMLastOnStave() == other.isMLastOnStave();
    }

    @Override
    public int hashCode()
    {
        // Each flag contributes 79 when true and 97 when false, so the four flag combinations hash
        // differently and equal objects hash alike.
        return ((isMFirstOnStave() ? 79 : 97) + 59) * 59 + (isMLastOnStave() ? 79 : 97);
    }

    @Override
    public String toString()
    {
        return "StavePosition(mFirstOnStave=" + isMFirstOnStave() + ", mLastOnStave=" + isMLastOnStave() + ")";
    }

    public boolean isMFirstOnStave()
    {
        return mFirstOnStave;
    }

    public void setMFirstOnStave(boolean firstOnStave)
    {
        mFirstOnStave = firstOnStave;
    }

    public boolean isMLastOnStave()
    {
        return mLastOnStave;
    }

    public void setMLastOnStave(boolean lastOnStave)
    {
        mLastOnStave = lastOnStave;
    }
}
