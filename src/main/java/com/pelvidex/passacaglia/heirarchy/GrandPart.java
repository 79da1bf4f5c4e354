/*
 * Part made of one child Part for each of the instrument's default clefs. It is drawn as a
 * GrandStave built from those same clefs.
 */
package com.pelvidex.passacaglia.heirarchy;

import com.pelvidex.passacaglia.Instrument;
import com.pelvidex.passacaglia.clef.Clef;

import java.io.Serializable;
import java.util.ArrayList;

public class GrandPart extends Part implements Serializable
{
    private static final long serialVersionUID = 1788446710582618925L;

    private ArrayList<Part> mParts = new ArrayList<>();

    private ArrayList<Clef> mClefs;


    public GrandPart()
    {

    }

@Override
    public Stave createStave(Score score)
    {
        return new GrandStave(score, this, mClefs);
    }


    /**
     * The implicit super call gives this part an id before the child parts take theirs. With two
     * clefs and the counter at 3, the GrandPart gets 3 and the children get 4 and 5.
     */
    public GrandPart(Instrument instrument)
    {
        mInstrument = instrument;
        mClefs = instrument.getDefaultClefs();
        for (Clef clef : mClefs)
        {
            mParts.add(new Part(instrument, clef));
        }
    }

    @Override
    public Instrument getInstrument()
    {
        return mInstrument;
    }

    @Override
    public void setInstrument(Instrument instrument)
    {
        mInstrument = instrument;
    }

    @Override
    public ArrayList<Part> getParts()
    {
        return mParts;
    }

}
