/*
 * Wraps the held score in a ScorePartwise and serializes it with Simple XML's Persister into a
 * string. The Format indents by two spaces and writes PROLOG in place of the plain XML
 * declaration, so the output opens with the declaration and the partwise DOCTYPE.
 */
package com.pelvidex.passacaglia.mxml;

import com.pelvidex.passacaglia.heirarchy.Score;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

import java.io.StringWriter;

/**
 * Writes a score as a MusicXML 3.0 partwise document.
 */
public class MxmlWriter
{
    // The DOCTYPE goes straight after the XML declaration.
    private static final String PROLOG =
            "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n"
            + "<!DOCTYPE score-partwise PUBLIC "
            + "\"-//Recordare//DTD MusicXML 3.0 Partwise//EN\" "
            + "\"http://www.musicxml.org/dtds/partwise.dtd\">";

    private Score mScore;

    public MxmlWriter(Score score)
    {
        mScore = score;
    }

    /**
     * Each call builds a new ScorePartwise from the score as it is now, so repeated calls follow
     * later edits.
     */
    public String writeScore() throws Exception
    {
        StringWriter writer = new StringWriter();
        new Persister(new Format(2, PROLOG)).write(new ScorePartwise(mScore), writer);
        return writer.toString();
    }
}
