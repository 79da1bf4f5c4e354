/*
 * Organ stave whose two children, in order, are a GrandStave built from the grand clefs and a
 * single pedal Stave, all tied to the same part. The inherited getStaves therefore lists the grand
 * staves top to bottom and the pedal stave last: grand clefs A, B plus pedal clef C give A, B, C.
 */
package com.pelvidex.passacaglia.heirarchy;

import com.pelvidex.passacaglia.clef.Clef;
import com.pelvidex.passacaglia.representation.OrganStaveSpace;
import com.pelvidex.passacaglia.representation.StaveSpace;
import com.pelvidex.passacaglia.representation.SystemSpace;
import com.pelvidex.passacaglia.symbolcreator.stavetransient.GrandPreStaveSymbolCreator;
import com.pelvidex.passacaglia.symbolcreator.stavetransient.PreStaveSymbolCreator;

import java.io.Serializable;
import java.util.ArrayList;

public class OrganStave extends MultiStave implements Serializable
{
    private static final long serialVersionUID = 4844831185663933207L;

    private GrandStave mGrandStave;
    private Stave mPedalStave;

    /**
     * The implicit no-argument MultiStave constructor runs first, so the child list is replaced
     * here instead of being filled from a clef list.
     */
    public OrganStave(Score score, Part part, ArrayList<Clef> grandClefs, Clef pedalClef)
    {
        mScore = score;
        mPart = part;
        mGrandStave = new GrandStave(score, part, grandClefs);
        mPedalStave = new Stave(score, part, pedalClef);
        mStaves = new ArrayList<>();
        mStaves.add(mGrandStave);
        mStaves.add(mPedalStave);
    }

    @Override
    public StaveSpace createStaveSpace(SystemSpace systemSpace, int startBar, int numBars)
    {
        return new OrganStaveSpace(this, systemSpace, startBar, numBars);
    }
    @Override
    public PreStaveSymbolCreator getPreStaveSymbolCreator()
    {
        return new GrandPreStaveSymbolCreator(this);
    }

}
