/*
 * Converts a chord's articulations into MusicXML articulation elements. The constructor walks
 * chord.getArticulations() in order and maps each articulation type to a marker object. The union
 * annotation then picks each object's element name from its class.
 */
package com.pelvidex.passacaglia.mxml.articulations;

import com.pelvidex.passacaglia.event.Articulation;
import com.pelvidex.passacaglia.event.chord.Chord;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root
public class Articulations
{
    @ElementListUnion(value={
            @ElementList(entry = "accent", type = Accent.class, inline = true),
            @ElementList(entry = "spiccato", type = Spiccato.class, inline = true),
            @ElementList(entry = "staccato", type = Staccato.class, inline = true),
            @ElementList(entry = "strong-accent", type = StrongAccent.class, inline = true),
            @ElementList(entry = "tenuto", type = Tenuto.class, inline = true)})
    public ArrayList<ArticulationXml> articulations = new ArrayList<>();

    public Articulations(Chord chord)
    {
        // Adds one entry per articulation, keeping the chord's order.
        for (Articulation articulation : chord.getArticulations())
        {
            articulations.add(getArticulationXml(articulation));
        }
    }

    private ArticulationXml getArticulationXml(Articulation articulation)
    {
        ArticulationXml result;
        // Each marker class is named for its element, except MARCATO, which maps to StrongAccent
        // and is written as strong-accent.
        switch (articulation.getArticulationType())
        {
            case ACCENT:
                result = new Accent();
                break;
            case STACCATO:
                result = new Staccato();
                break;
            case SPICCATO:
                result = new Spiccato();
                break;
            case TENUTO:
                result = new Tenuto();
                break;
            case MARCATO:
                result = new StrongAccent();
                break;
            // An articulation type without a case here gives null.
            default:
                result = null;
                break;
        }
        return result;
    }
}
