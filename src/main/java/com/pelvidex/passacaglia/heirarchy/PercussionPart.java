/*
 * Part built from the instrument's first default clef that draws itself on a PercussionStave
 * instead of a plain Stave.
 */
package com.pelvidex.passacaglia.heirarchy;

import com.pelvidex.passacaglia.Instrument;

public class PercussionPart extends Part
{
    private static final long serialVersionUID = -684300180161163762L;

    public PercussionPart(Instrument instrument)
    {
        super(instrument);
    }

    @Override
    public Stave createStave(Score score)
    {
        return new PercussionStave(score, this, mClef);
    }
}
