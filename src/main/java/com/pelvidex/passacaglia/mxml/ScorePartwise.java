/*
 * Root score-partwise element of the MusicXML output. The constructor fills a header list with the
 * work title, identification and part list, then adds one part element per stave. Simple XML
 * writes the header items first and the parts after them.
 */
package com.pelvidex.passacaglia.mxml;

import com.pelvidex.passacaglia.heirarchy.Score;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "score-partwise")
public class ScorePartwise
{
    @Attribute
    public static final String version = "3.0";

    /**
     * The union maps each header class to its element name, so each item is written under the
     * right tag.
     */
    @ElementList(inline = true)
    @ElementListUnion(value = {
            @ElementList(entry = "work", type = Work.class, inline = true),
            @ElementList(entry = "identification", type = Identification.class, inline = true),
            @ElementList(entry = "part-list", type = PartList.class, inline = true),
            @ElementList(entry = "parts", type = Parts.class, inline = true) })
    @Order(elements = {"scoreHeaderItems","parts"})
    public ArrayList<ScoreHeaderItem> scoreHeaderItems = new ArrayList<>();

    @ElementList(inline = true)
    public ArrayList<PartXml> parts = new ArrayList<>();

    public ScorePartwise(Score score)
    {
        scoreHeaderItems.add(new Work(score.getTitle()));
        scoreHeaderItems.add(new Identification(score));
        scoreHeaderItems.add(new PartList(score));
        // The Parts wrapper is built only for its list; the PartXml entries are held here directly
        // and written as separate part elements.
        parts.addAll(new Parts(score).parts);
    }
}
