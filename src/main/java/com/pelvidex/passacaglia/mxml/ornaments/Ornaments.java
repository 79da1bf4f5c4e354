/*
 * Wraps a chord's single ornament as an ornaments element. The union annotation picks each entry's
 * tag (mordent, inverted-mordent, trill-mark or turn) from its runtime class.
 */
package com.pelvidex.passacaglia.mxml.ornaments;

import com.pelvidex.passacaglia.event.chord.Chord;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root
public class Ornaments
{
    @ElementListUnion(
            {
                    @ElementList(entry = "mordent", type = Mordent.class, inline = true),
                    @ElementList(entry = "inverted-mordent", type = InvertedMordent.class, inline = true),
                    @ElementList(entry = "trill-mark", type = TrillMark.class, inline = true),
                    @ElementList(entry = "turn", type = Turn.class, inline = true)})
    public ArrayList<OrnamentXml> ornaments = new ArrayList<>();

    public Ornaments(Chord chord)
    {
        // The constructor adds exactly one entry, made from the chord's ornament type.
        ornaments.add(getOrnament(chord));
    }

    private OrnamentXml getOrnament(Chord chord)
    {
        OrnamentXml ret = null;
        // The chord must carry an ornament. MORDENT becomes InvertedMordent and LOWER_MORDENT
        // becomes Mordent; a type not matched here leaves null, which the constructor still adds.
        switch (chord.getOrnament().getOrnamentType())
        {
            case TRILL:
                ret = new TrillMark();
                break;
            case TURN:
                ret = new Turn();
                break;
            case MORDENT:
                ret = new InvertedMordent();
                break;
            case LOWER_MORDENT:
                ret = new Mordent();
                break;

        }
        return ret;
    }
}
