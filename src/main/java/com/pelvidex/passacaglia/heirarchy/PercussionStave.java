/*
 * Stave that lays out in a PercussionStaveSpace and keeps the clef it was constructed with.
 */
package com.pelvidex.passacaglia.heirarchy;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.clef.Clef;
import com.pelvidex.passacaglia.representation.PercussionStaveSpace;
import com.pelvidex.passacaglia.representation.StaveSpace;
import com.pelvidex.passacaglia.representation.SystemSpace;

public class PercussionStave extends Stave
{
    private static final long serialVersionUID = -8937165324465697533L;

    public PercussionStave(Score score, Part part, Clef clef)
    {
        super(score, part, clef);
    }

    @Override
    public StaveSpace createStaveSpace(SystemSpace systemSpace, int startBar, int numBars)
    {
        return new PercussionStaveSpace(this, systemSpace, startBar, numBars);
    }

    /**
     * Both clef setters do nothing, so any clef change sent to a percussion stave is dropped and
     * its clef stays as built.
     */
    @Override
    public void setClef(Clef mClef) {}

    public void setClefFrom(Clef clef, EventAddress ea){}

}
