/*
 * Converts a key signature to a MusicXML key element, storing its sharps count as the fifths
 * value.
 */
package com.pelvidex.passacaglia.mxml;

import com.pelvidex.passacaglia.pitch.KeySignature;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 *
 * <key>
 * <fifths>-3</fifths>
 * </key>
 *
 * -7 (7 flats) to +7 (7 sharps)
 */
@Root
public class Key
{

    @Element
    public int fifths;

    public Key(KeySignature keySig)
    {
        fifths = keySig.getSharps();
    }

}
