/*
 * Builds a MusicXML attributes element, either for the start of a bar column or for a clef change
 * inside a bar. The column constructor gathers the bar of each stave in the part. It derives
 * divisions from the smallest note duration and the tuplet numerators. It then fills key, time,
 * clefs and staves only where the column starts the piece or changes them. The clef-change
 * constructor fills clefs alone, and every field left null is omitted on output because each
 * element is marked not required.
 */
package com.pelvidex.passacaglia.mxml;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.clef.Clef;
import com.pelvidex.passacaglia.event.Tuplet;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.heirarchy.Stave;
import com.pelvidex.passacaglia.heirarchy.Voice;
import com.pelvidex.passacaglia.segmentation.BarColumn;
import com.pelvidex.passacaglia.time.TimeVal;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 <attributes>
 <divisions>3</divisions>
 <key>
 <fifths>-3</fifths>
 </key>
 <time>
 <beats>4</beats>
 <beat-type>4</beat-type>
 </time>
 <clef>
 <sign>F</sign>
 <line>4</line>
 </clef>
 </attributes>
 <p/>
 */
@Root
public class Attributes extends BarEvent
{
    @Element(required = false)
    public Key key = null;

    @Element(required = false)
    public Time time = null;

    /**
     * Created lazily, so it stays null and no clef element is written when no stave needs one.
     */
    @ElementList(inline = true, required = false)
    public ArrayList<ClefXml> clefs = null;

    @Element(required = false)
    public Integer staves = null;

    /**
     * Divisions per crotchet; Measure scales every note, backup and forward duration by it, so it
     * must be set before those are built.
     */
    @Element(required = false)
    public Integer divisions;

    /**
     * Constructor for actual start clefs
     *
     * @param bar
     */
    public Attributes(Bar bar, EventAddress address, int staff)
    {
        // Only clefs can be filled here; divisions, key, time and staves stay null.
        setClef(bar, address, staff);
    }

    public Attributes(BarColumn barColumn, Stave staves)
    {
        ArrayList<Bar> bars = new ArrayList<Bar>();
        for (Stave stave : staves.getStaves())
        {
            bars.add(barColumn.getBar(stave.getId()));
        }

        // Worked example, assuming a crotchet duration of 8 and a smallest duration of 4: 8 / 4
        // gives 2, and a tuplet numerator product of 3 then gives 6. Integer division truncates,
        // so a smallest duration longer than a crotchet gives 0, which the check below raises to
        // 1.
        divisions = TimeVal.CROTCHET.getDuration() / getSmallestDuration(bars);
        divisions *= getNumerator(bars);
        if (divisions < 1)
        {
            divisions = 1;
        }

        setKey(barColumn);
        setTime(barColumn);
        setClefs(bars);
        setStaves(barColumn, staves);
    }

    private void setKey(BarColumn barColumn)
    {
        // Bar 0 always states the key; later columns state it only when the signature changes.
        if (barColumn.getBarNum() == 0
                || barColumn.isNewKeySignature())
        {
            key = new Key(barColumn.getKeySignature());
        }
    }

    private void setTime(BarColumn barColumn)
    {
        // The first bar takes the score-wide time signature; later bars take their own column's
        // signature only when it changes.
        if (barColumn.getBarNum() == 0)
        {
            time = new Time(barColumn.getScore().getTimeSignature());
        }
        else if (barColumn.isNewTimeSignature())
        {
            time = new Time(barColumn.getTimeSignature());
        }
    }

    private void setClefs(ArrayList<Bar> bars)
    {
        // Clef numbers run from 1 in stave order, matching the staff numbers Measure uses.
        int num = 1;
        for (Bar bar : bars)
        {
            setClef(bar, num++);
        }
    }

    private void setClef(Bar bar, int number)
    {
        // A clef is written for the first bar, or when the stave holds a clef at the bar's own
        // start address.
        if ((bar.getBarNum() == 0)
                || (bar.getStave().isClefAt(bar.getEventAddress())))
        {
            if (clefs == null)
            {
                clefs = new ArrayList<ClefXml>();
            }
            clefs.add(new ClefXml(bar.getClef(), number));
        }
    }

    private void setClef(Bar bar, EventAddress address, int number)
    {
        // A clef at the very start of the bar belongs to the bar-start attributes, so only later
        // offsets are handled here.
        if (!address.mDurationOffset.isStart())
        {
            Clef clef = bar.getClefAt(address.mDurationOffset);
            if (clef != null)
            {
                clefs = new ArrayList<ClefXml>();
                clefs.add(new ClefXml(clef, number));
            }
        }
    }

    private void setStaves(BarColumn barColumn, Stave staves)
    {
        if (barColumn.getBarNum() == 0)
        {
            // The stave count is written only for the first bar.
            if (staves.getStaves().size() > 0)
            {
                this.staves = staves.getStaves().size();
            }
        }
    }

    private int getSmallestDuration(ArrayList<Bar> bars)
    {
        // Starting value that any smaller bar duration replaces; with no bars it is returned
        // unchanged.
        int smallest = 0xffff;
        for (Bar bar : bars)
        {
            int dur = bar.getSmallestDuration();
            if (dur < smallest)
            {
                smallest = dur;
            }
        }
        return smallest;
    }

    private int getNumerator(ArrayList<Bar> bars)
    {
        int numerator = 1;
        for (Bar bar : bars)
        {
            for (Voice voice : bar.getVoices())
            {
                for (Tuplet tuplet : voice.getTuplets())
                {

                    int next = tuplet.getRatioToReal().getNumerator();
                    // For positive values both remainders are zero only when the two numbers are
                    // equal, so a repeated numerator is not multiplied in again. Example:
                    // numerators 3, 3, 5, 3 give 3, then 3 kept, then 15, then 45, because 15 % 3
                    // is 0 but 3 % 15 is 3.
                    if (!((numerator % next == 0) && (next % numerator == 0)))
                    {
                        numerator *= next;
                    }
                }
            }
        }
        return numerator;
    }

}
