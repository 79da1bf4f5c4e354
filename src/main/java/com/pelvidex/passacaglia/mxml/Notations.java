/*
 * Collects the notations of a note: articulations, fermata and ornaments from its chord, plus ties
 * and slurs that start or stop at it. Each setter checks the score, chord or bar column and fills
 * its field only when something is present. Unset elements therefore stay null and the lists stay
 * empty. The tie and slur setters append rather than replace, so calling one twice adds its
 * entries again.
 */
package com.pelvidex.passacaglia.mxml;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.Ornament;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.event.linemarker.LineMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.SlurMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.TieMarkerEvent;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.mxml.articulations.Articulations;
import com.pelvidex.passacaglia.mxml.line.Slur;
import com.pelvidex.passacaglia.mxml.ornaments.Ornaments;
import com.pelvidex.passacaglia.segmentation.BarColumn;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 <notations>
 <slur type="start" number="1"/>
 </notations>
 <p/>
 <tied type = "start" number="1"/>
 </notations>
 */
@Root
public class Notations
{
    @Element(required = false)
    public Articulations articulations;

    @Element(required = false)
    public FermataXml fermata;

    @Element(required = false)
    public Ornaments ornaments;

    /**
     * Start and stop ties are kept in the order their setters are called.
     */
    @ElementList(inline = true, required = false)
    public ArrayList<Tied> mTies = new ArrayList<Tied>();

    @ElementList(inline = true, required = false)
    public ArrayList<Slur> mSlurs = new ArrayList<Slur>();

    public void setStartTie(PitchedNote note, Score score)
    {
        if (score.getTieRack().noteIsStartTie(note))
        {
            mTies.add(new Tied(true));
        }
    }

    public void setStopTie(PitchedNote note, Score score)
    {
        if (score.getTieRack().noteIsEndTie(note))
        {
            mTies.add(new Tied(false));
        }
    }

    public void setSlurs(EventAddress eventAddress, Score score)
    {
        // Slur starts are added before slur stops for the same address.
        setSlurs(eventAddress, score, true);
        setSlurs(eventAddress, score, false);
    }

    private void setSlurs(EventAddress eventAddress, Score score, boolean start)
    {
        ArrayList<LineMarkerEvent> events = score.getLineMarkerEventCache().
                getEventsAt(eventAddress, start);
        for (LineMarkerEvent event : events)
        {
            if (event instanceof SlurMarkerEvent)
            {
                // Tie markers are left out here because the tie setters write ties as tied
                // elements from the score's tie rack.
                if (!(event instanceof TieMarkerEvent))
                {
                    mSlurs.add(new Slur(start, event.isUp()));
                }
            }
        }
    }

    public void setOrnaments(Chord chord)
    {
        Ornament ornament = chord.getOrnament();
        if (ornament != null)
        {
            ornaments = new Ornaments(chord);
        }
    }

    public void setArticulations(Chord chord)
    {
        // An empty articulation list leaves the field null, so no articulations element is
        // written.
        if (chord.getArticulations().size() != 0)
        {
            articulations = new Articulations(chord);
        }
    }

    public void setFermata(BarColumn barColumn, EventAddress address)
    {
        // The fermata is taken from the bar column, not the chord, and is matched on the address's
        // duration offset alone.
        if (barColumn.isFermataAt(address.mDurationOffset))
        {
            fermata = new FermataXml();
        }
    }
}
