/*
 * Writes the score-part entry for a stave, giving its part id and instrument name.
 */
package com.pelvidex.passacaglia.mxml;

import com.pelvidex.passacaglia.heirarchy.Part;
import com.pelvidex.passacaglia.heirarchy.Stave;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "score-part")
public class ScorePart
{
    @Attribute
    public String id;

    @Element(name = "part-name")
    public String name;

    public ScorePart(Stave stave)
    {
        Part part = stave.getPart();
        // Must equal the id PartXml builds for the same stave: the first inner stave's id plus
        // one, so id 0 gives "P1".
        id = "P" + (stave.getStaves().get(0).getId() + 1);
        name = part.getInstrument().getName();
    }
}
