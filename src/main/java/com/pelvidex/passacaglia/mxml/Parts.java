/*
 * Builds one PartXml per stave from score.getStaves(), in that order. ScorePartwise copies this
 * list into its own parts field.
 */
package com.pelvidex.passacaglia.mxml;

import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.heirarchy.Stave;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;

public class Parts extends ScoreHeaderItem
{
    @ElementList(inline = true)
    public ArrayList<PartXml> parts = new ArrayList<>();

    public Parts(Score score)
    {
        for (Stave stave : score.getStaves())
        {
            parts.add(new PartXml(stave, score));
        }
    }
}
