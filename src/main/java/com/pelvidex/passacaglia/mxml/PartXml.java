package com.pelvidex.passacaglia.mxml;

import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.heirarchy.Stave;
import com.pelvidex.passacaglia.segmentation.BarColumn;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "part")
public class PartXml
{
    @Attribute
    public String id;

    @ElementList(inline = true)
    public ArrayList<Measure> measures = new ArrayList<>();

    public PartXml(Stave stave, Score score)
    {
        // Ids start at P1 for a part whose first stave id is 0. They must match the id that
        // ScorePart builds for the same stave.
        id = "P" + (stave.getStaves().get(0).getId() + 1);
        createMeasures(stave, score);
    }

    private void createMeasures(Stave stave, Score score)
    {
        // One measure per bar column, so every part has the same measure count.
        for (BarColumn barColumn : score.getBarColumns()) {
            measures.add(new Measure(barColumn, stave, score));
        }
    }
}
