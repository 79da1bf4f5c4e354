/*
 * Holds a MusicXML pitch taken from a Pitch: step letter, accidental adjustment as alter, and
 * natural octave, which Note may shift afterwards.
 */
package com.pelvidex.passacaglia.mxml;

import com.pelvidex.passacaglia.pitch.Pitch;

import org.simpleframework.xml.Element;

public class PitchXml
{
    @Element
    public int octave;

    @Element
    public String step;

    @Element(required = false)
    public int alter;

    public PitchXml(Pitch pitch)
    {
        octave = pitch.getNaturalOctave();
        step = pitch.getNoteName().getNoteLetter().toString();
        alter = pitch.getAccidental().getAdjustment();
    }
}
