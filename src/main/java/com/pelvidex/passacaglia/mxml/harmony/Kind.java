/*
 * Derives a chord kind from a chord-symbol extension string by ordered substring checks, written
 * as element text with a use-symbols attribute and an optional text attribute.
 */
package com.pelvidex.passacaglia.mxml.harmony;

import com.pelvidex.passacaglia.event.ChordSymbolEvent;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root
public class Kind
{
    @Text
    public String kind;

    @Attribute(name="use-symbols")
    public String useSymbols = "yes";

    @Attribute(required = false)
    public String text = null;

    public Kind(ChordSymbolEvent chordSymbolEvent)
    {
        this.kind = extensionToKind(chordSymbolEvent.getExtension());
    }

    /**
     * Order matters because later patterns are substrings of earlier ones: -∆ comes before ∆, -7
     * before -, o7 before o, and 6/9 before 7 and 9. So -7sus yields suspended-fourth, 6/9 yields
     * major, and 13 alone yields dominant-13th. Empty or unmatched text, such as 6, stays major.
     */
    private String extensionToKind(String extension)
    {
        String kind = "major";
        if (extension.isEmpty())
        {
            kind = "major";
        }
        else if (extension.contains("sus"))
        {
            kind = "suspended-fourth";
        }
        else if (extension.contains("-∆"))
        {
            kind = "major-minor";
        }
        else if (extension.contains("∆"))
        {
            kind = "major-seventh";
        }
        else if (extension.contains("-7"))
        {
            kind = "minor-seventh";
        }
        else if (extension.contains("-"))
        {
            kind = "minor";
        }
        else if (extension.contains("o7"))
        {
            kind = "diminished-seventh";
        }
        else if (extension.contains("o"))
        {
            kind = "diminished";
        }
        else if (extension.contains("ø7"))
        {
            kind = "half-diminished";
        }
        else if (extension.contains("ø"))
        {
            kind = "half-diminished";
        }
        else if (extension.contains("+"))
        {
            kind = "augmented";
        }
        else if (extension.contains("6/9"))
        {
            kind = "major";
        }
        else if (extension.contains("7"))
        {
            kind = "dominant";
        }
        else if (extension.contains("9"))
        {
            kind = "dominant";
        }
        else if (extension.contains("13"))
        {
            kind = "dominant-13th";
        }
        else if (extension.equals("alt"))
        {
            kind = "dominant";
            useSymbols = "no";
            text = "alt";
        }

        return kind;
    }
}
