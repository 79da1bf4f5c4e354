/*
 * Organ part that splits the instrument's default clefs. Every clef but the last goes to the grand
 * stave, each with its own child Part. The last clef is kept as the pedal clef and gets no child
 * Part. createStave passes both to an OrganStave.
 */
package com.pelvidex.passacaglia.heirarchy;

import com.pelvidex.passacaglia.Instrument;
import com.pelvidex.passacaglia.clef.Clef;

import java.io.Serializable;
import java.util.ArrayList;

public class OrganPart extends Part implements Serializable
{
    private static final long serialVersionUID = 3326936802155550447L;

    private ArrayList<Part> mParts = new ArrayList<>();

    private ArrayList<Clef> mGrandClefs;

    private Clef mPedalClef;

    public OrganPart()
    {

    }

    @Override
    public Stave createStave(Score score)
    {
        return new OrganStave(score, this, mGrandClefs, mPedalClef);
    }



    public OrganPart(Instrument instrument)
    {
        mInstrument = instrument;
        ArrayList<Clef> defaultClefs = instrument.getDefaultClefs();
        // With default clefs A, B, C this keeps A and B. The list needs at least one clef, because
        // subList(0, -1) throws.
        mGrandClefs = new ArrayList<>(defaultClefs.subList(0, defaultClefs.size() - 1));
        for (Clef clef : mGrandClefs)
        {
            mParts.add(new Part(instrument, clef));
        }
        mPedalClef = defaultClefs.get(defaultClefs.size() - 1);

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
