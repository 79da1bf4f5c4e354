/*
 * Builds the MusicXML part-list header, adding one ScorePart for each stave from
 * score.getStaves(), in that order.
 */
package com.pelvidex.passacaglia.mxml;

import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.heirarchy.Stave;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;

public class PartList extends ScoreHeaderItem
{
    @ElementList(inline = true)
    public ArrayList<ScorePart> partList = new ArrayList<>();

    public PartList(Score score)
    {
        for (Stave stave : score.getStaves())
        {
            partList.add(new ScorePart(stave));
        }
    }
}
