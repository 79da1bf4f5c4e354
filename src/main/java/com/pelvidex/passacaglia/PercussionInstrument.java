/*
 * Instrument variant for unpitched percussion: it always plays on the percussion channel, sounds
 * one fixed note, and produces a PercussionPart.
 */
package com.pelvidex.passacaglia;

import com.pelvidex.passacaglia.clef.Clef;
import com.pelvidex.passacaglia.heirarchy.Part;
import com.pelvidex.passacaglia.heirarchy.PercussionPart;

public class PercussionInstrument extends Instrument
{
    public PercussionInstrument(String name, int transposition, int gMidiId, Clef clef)
    {
        super(name, transposition, gMidiId, clef);
    }

    @Override
    public int getChannel(int channel)
    {
        return Values.PERCUSSION_CHANNEL;
    }
    /**
     * Ignores the written note and adds back the one subtracted on load, so the instruments file's
     * third field is the note sounded.
     */
    public int getNote( int note )
    {
        return mGMidiId + 1;
    }

    @Override
    public Part getPart()
    {
        return new PercussionPart(this);
    }
}
