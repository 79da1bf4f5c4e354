/*
 * Converts a chord-symbol event into a harmony element with a root note, an optional bass for an
 * inversion, a kind, and degrees parsed from the extension. Kind is built before the degrees are
 * parsed because shouldAdd reads its value to drop a 13 that dominant-13th already implies.
 */
package com.pelvidex.passacaglia.mxml.harmony;

import com.pelvidex.passacaglia.event.ChordSymbolEvent;
import com.pelvidex.passacaglia.mxml.BarEvent;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class Harmony extends BarEvent
{
    @Element
    public RootNote root;

    @Element(required = false)
    public Bass bass;

    @Element(required = false)
    public Kind kind;

    @ElementList(inline = true, required = false)
    public ArrayList<Degree> degree = new ArrayList<>();

    public Harmony(ChordSymbolEvent chordSymbolEvent)
    {
        root = new RootNote(chordSymbolEvent.getNoteName());
        if (chordSymbolEvent.getInversion() != null)
        {
            bass = new Bass(chordSymbolEvent.getInversion());
        }
        kind = new Kind(chordSymbolEvent);
        getDegrees(chordSymbolEvent);
    }

    private void getDegrees(ChordSymbolEvent chordSymbolEvent)
    {
        // Scans left to right: b or ♭ sets a pending flat, # sets a pending sharp, a digit run
        // becomes a degree number, and any other character is skipped one at a time. The pending
        // alteration resets only after a degree is added. Example 7b9#11: the 7 is dropped because
        // there is no sus, then 9 gets -1 and 11 gets 1.
        String extension = new String(chordSymbolEvent.getExtension());
        String alter = "0";
        int i = 0;
        while (i < extension.length())
        {
            char c = extension.charAt(i);
            if (c == 'b' || c == '♭')
            {
                alter = "-1";
                i++;
            }
            else if (c == '#')
            {
                alter = "1";
                i++;
            }
            else
            {
                String degree = getDegree(i, extension);
                if (shouldAdd(degree, extension))
                {
                    this.degree.add(new Degree(degree, alter));
                    alter = "0";
                }
                // An empty result means the character was not a digit, and stepping by one keeps
                // the loop from stalling.
                i += degree.length() > 0 ? degree.length() : 1;
            }
        }
    }

    /**
     * Collects consecutive digits starting at i and returns an empty string when the character at
     * i is not a digit; the caller's index is unaffected.
     */
    private String getDegree(int i, String extension)
    {
        StringBuilder ret = new StringBuilder();
        while (i < extension.length())
        {
            char c = extension.charAt(i++);
            if (Character.isDigit(c))
            {
                ret.append(c);
            }
            else
            {
                break;
            }
        }
        return ret.toString();

    }

    /**
     * A 7 without sus, and a 13 when Kind is dominant-13th, are never listed as degrees. Their
     * meaning is carried by Kind.
     */
    private boolean shouldAdd(String degree, String extension)
    {
        if (degree.isEmpty())
        {
            return false;
        }
        if (degree.equals("7") && !extension.contains("sus"))
        {
            return false;
        }
        if (degree.equals("13") && kind.kind.equals("dominant-13th"))
        {
            return false;
        }
        return true;
    }
}
