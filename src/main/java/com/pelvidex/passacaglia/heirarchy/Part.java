/*
 * Single part of a score, made of an instrument, a clef and a numeric id, that creates one Stave
 * for its clef. Ids come from a static counter shared by Part and all its subclasses.
 */
package com.pelvidex.passacaglia.heirarchy;

import com.pelvidex.passacaglia.Instrument;
import com.pelvidex.passacaglia.clef.Clef;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(prefix = "m")
public class Part implements Serializable
{
    private static final long serialVersionUID = -2007195694519554665L;
    protected Instrument mInstrument;
    protected Clef mClef;
    private int mId;
    /**
     * Because the counter is static, it is not serialized and starts at 0 in each new process. Ids
     * run 0 to 8, then 10.
     */
    private static int sCurrentId = 0;
    public Part()
    {
        // id 9 is never handed out
        if (sCurrentId == 9) {sCurrentId++;}
        mId = sCurrentId++;
    }


    public Part(Instrument instrument)
    {
        this();
        mInstrument = instrument;
        mClef = instrument.getDefaultClefs().get(0);
    }

    /**
     * Copies the id without drawing from the counter, so the copy and its source carry the same
     * id.
     */
    public Part(Part that)
    {
        mInstrument = that.mInstrument;
        mClef = that.mClef;
        mId = that.mId;
    }

    public Part(Instrument instrument, Clef clef)
    {
        this();
        mInstrument = instrument;
        mClef = clef;
    }

    public Stave createStave(Score score)
    {
        return new Stave(score, this, mClef);
    }

    public ArrayList<Part> getParts()
    {
        ArrayList<Part> parts = new ArrayList<>();
        parts.add(this);
        return parts;
    }
}
