/*
 * Stave made of child staves, each either a plain Stave or another MultiStave, that hands
 * per-stave work down to its children. Octave, long-trill and id updates go to every child in list
 * order. getStaves flattens nested children into one top-to-bottom list, and bar lookup reads the
 * first child only.
 */
package com.pelvidex.passacaglia.heirarchy;

import com.pelvidex.passacaglia.address.LineMarkerEventCache;
import com.pelvidex.passacaglia.clef.Clef;
import com.pelvidex.passacaglia.representation.MultiStaveSpace;
import com.pelvidex.passacaglia.representation.StaveSpace;
import com.pelvidex.passacaglia.representation.SystemSpace;
import com.pelvidex.passacaglia.symbolcreator.stavetransient.GrandPreStaveSymbolCreator;
import com.pelvidex.passacaglia.symbolcreator.stavetransient.PreStaveSymbolCreator;

import java.io.Serializable;
import java.util.ArrayList;

public class MultiStave extends Stave implements Serializable
{
    private static final long serialVersionUID = 4844831185663933207L;


    /**
     * Ordered top to bottom; subclasses may replace the list with their own children.
     */
    protected ArrayList<Stave> mStaves = new ArrayList<>();

    public MultiStave()
    {

    }

    /**
     * Each child is copied through its own copy. The part is rebuilt through Part's copy
     * constructor, which keeps its id. The result is a plain MultiStave whatever the runtime type
     * of the original.
     */
    @Override
    public Stave copy()
    {
        MultiStave copy = new MultiStave();
        copy.mScore = mScore;
        copy.mPart = new Part(mPart);
        copy.mStaves = new ArrayList<>();
        for (Stave stave : mStaves)
        {
            copy.mStaves.add(stave.copy());
        }
        return copy;
    }

    /**
     * Builds one plain Stave per clef, in the order of the clef list, and all of them refer to the
     * given part.
     */
    public MultiStave(Score score, Part part, ArrayList<Clef> clefs)
    {
        mScore = score;
        mPart = part;
        for (Clef clef : clefs)
        {
            Stave stave = new Stave(score, part, clef);
            mStaves.add(stave);
        }
    }

    /**
     * The simple staves, top to bottom; a nested multi stave gives its own.
     */
    public ArrayList<Stave> getStaves()
    {
        ArrayList<Stave> staves = new ArrayList<>();
        for (Stave stave : mStaves)
        {
            staves.addAll(stave.getStaves());
        }
        return staves;
    }

    public StaveSpace createStaveSpace(SystemSpace systemSpace, int startBar, int numBars)
    {
        return new MultiStaveSpace(this, systemSpace, startBar, numBars);
    }

    public PreStaveSymbolCreator getPreStaveSymbolCreator()
    {
        return new GrandPreStaveSymbolCreator(this);
    }

    /**
     * Bars are read from the top child only; an empty child list throws IndexOutOfBoundsException.
     */
    public Bar getBar(int barNum)
    {
        return mStaves.get(0).getBar(barNum);
    }

    /**
     * Notes are read through the child staves, so each child refreshes its own maps.
     */
    @Override
    public void refreshOctaves(LineMarkerEventCache cache)
    {
        for (Stave stave : mStaves)
        {
            stave.refreshOctaves(cache);
        }
    }

    @Override
    public void refreshLongTrills(LineMarkerEventCache cache)
    {
        for (Stave stave : mStaves)
        {
            stave.refreshLongTrills(cache);
        }
    }

    /**
     * Passes incValue to every child, so a nested multi stave passes it further down.
     */
    public void incrementId(int incValue)
    {
        for (Stave stave : mStaves)
        {
            stave.incrementId(incValue);
        }
    }

}
