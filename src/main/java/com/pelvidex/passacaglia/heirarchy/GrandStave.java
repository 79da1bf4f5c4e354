package com.pelvidex.passacaglia.heirarchy;

import com.pelvidex.passacaglia.clef.Clef;
import com.pelvidex.passacaglia.representation.GrandStaveSpace;
import com.pelvidex.passacaglia.representation.StaveSpace;
import com.pelvidex.passacaglia.representation.SystemSpace;
import com.pelvidex.passacaglia.symbolcreator.stavetransient.GrandPreStaveSymbolCreator;
import com.pelvidex.passacaglia.symbolcreator.stavetransient.PreStaveSymbolCreator;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * MultiStave that holds one plain Stave per clef, all tied to the same part. It differs from its
 * parent in building a GrandStaveSpace for layout. Its pre-stave creator is the same
 * GrandPreStaveSymbolCreator type that MultiStave already returns.
 */
public class GrandStave extends MultiStave implements Serializable
{
    private static final long serialVersionUID = 4844831185663933207L;



    public GrandStave(Score score, Part part, ArrayList<Clef> clefs)
    {
        // Every child Stave refers to the part passed here, not to any separate child parts.
        super(score, part, clefs);
    }

    @Override
    public StaveSpace createStaveSpace(SystemSpace systemSpace, int startBar, int numBars)
    {
        return new GrandStaveSpace(this, systemSpace, startBar, numBars);
    }

    @Override
    public PreStaveSymbolCreator getPreStaveSymbolCreator()
    {
        return new GrandPreStaveSymbolCreator(this);
    }
}
