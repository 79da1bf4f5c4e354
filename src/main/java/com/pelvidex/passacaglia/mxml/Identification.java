/*
 * Writes the identification header, holding a single creator entry built from the score's composer
 * name.
 */
package com.pelvidex.passacaglia.mxml;

import com.pelvidex.passacaglia.heirarchy.Score;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 <identification>
 <creator type="composer">J.S.Bach</creator>
 </identification>
 */
@Root
public class Identification extends ScoreHeaderItem
{

    @Element
    public Creator creator;

    public Identification(Score score)
    {
        creator = new Creator(score.getComposer());
    }


}
