/*
 * Builds one MusicXML measure for a part from a bar column. The constructor writes the attributes
 * and a column-level direction first. It then walks each stave of the part and each voice of its
 * bar, appending directions, clef changes, line events, harmony and notes to one ordered event
 * list, which becomes the measure's children in that order. Voices follow one another through
 * backup elements: each voice returns its total played duration, and the next non-empty voice
 * first backs up by that amount. Every duration is scaled by the divisions of the attributes built
 * in the constructor.
 */
package com.pelvidex.passacaglia.mxml;

import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.address.DurationRegionMap;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.AcciaccaturaChord;
import com.pelvidex.passacaglia.event.ChordSymbolEvent;
import com.pelvidex.passacaglia.event.DurationEvent;
import com.pelvidex.passacaglia.event.Dynamic;
import com.pelvidex.passacaglia.event.Empty;
import com.pelvidex.passacaglia.event.ExpressionEvent;
import com.pelvidex.passacaglia.event.Navigation;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.Rest;
import com.pelvidex.passacaglia.event.TempoEvent;
import com.pelvidex.passacaglia.event.Tuplet;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.heirarchy.BarLineType;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.heirarchy.Stave;
import com.pelvidex.passacaglia.heirarchy.Voice;
import com.pelvidex.passacaglia.mxml.barline.BarLine;
import com.pelvidex.passacaglia.mxml.direction.Direction;
import com.pelvidex.passacaglia.mxml.harmony.Harmony;
import com.pelvidex.passacaglia.mxml.line.Slur;
import com.pelvidex.passacaglia.segmentation.BarColumn;
import com.pelvidex.passacaglia.segmentation.VoiceSegment;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

/**
 <measure number="1" width="207">
 <attributes>
 ...
 </attributes>
 <note>
 ...
 </note>
 <note>
 ...
 </note>
 </measure>
 */
@Root
public class Measure
{
    /**
     * The union maps each event class to its element name, and the inline list keeps insertion
     * order, so the order of adds in this class is the order of elements in the measure.
     */
    @ElementList(inline = true)
    @ElementListUnion({
            @ElementList(entry = "note", inline = true, type = Note.class),
            @ElementList(entry = "backup", inline = true, type = Backup.class),
            @ElementList(entry = "forward", inline = true, type = Forward.class),
            @ElementList(entry = "direction", inline = true, type = Direction.class),
            @ElementList(entry = "attributes", inline = true, type = Attributes.class),
            @ElementList(entry = "barline", inline = true, type = BarLine.class),
            @ElementList(entry = "slur", inline = true, type = Slur.class),
            @ElementList(entry = "harmony", inline = true, type = Harmony.class),})
    public ArrayList<BarEvent> barEvents = new ArrayList<BarEvent>();

    @Attribute
    public int number;

    public Attributes attributes;

    private boolean isTopStave;

    private LineEventWriter mLineEventWriter = new LineEventWriter();

    private Score mScore;

    public Measure(BarColumn barColumn, Stave staves, Score score)
    {
        mScore = score;
        // Bar numbers start at 0, so bar 0 becomes measure 1.
        number = barColumn.getBarNum() + 1;
        // Must be built before writeBars, which reads attributes.divisions for every duration.
        attributes = new Attributes(barColumn, staves);
        barEvents.add(attributes);
        barEvents.add(new Direction(score, barColumn));

        // Only the part whose first stave id is 0 carries navigation, tempo and harmony.
        isTopStave = staves.getStaves().get(0).getId() == 0;

        writeBars(barColumn, staves);
    }

    private void writeBars(BarColumn barColumn, Stave staves)
    {
        DurationOffset backup = new DurationOffset(0);
        // Staves of the part are numbered from 1; barlines, navigation, tempo and harmony are
        // written only for staff 1.
        int staffNum = 1;
        for (Stave stave : staves.getStaves())
        {
            Bar bar = barColumn.getBar(stave.getId());
            writeNavigations(bar, staffNum);
            writeTempo(bar, staffNum);
            if (staffNum == 1)
            {
                writeBarLines(bar);
            }
            for (Voice voice : bar.getVoices())
            {
                // The running backup is carried across every voice of every stave, so the first
                // voice of stave 2 backs up over the last voice written for stave 1.
                backup = writeVoice(voice, backup, staffNum, bar);
            }
            staffNum++;
        }
    }

    private void writeBarLines(Bar bar)
    {
        BarLineType type = bar.getBarColumn().getBarLineType();
        // A non-normal bar line and a start repeat can both be added for the same column.
        if (type != BarLineType.NORMAL)
        {
            barEvents.add(new BarLine(type));
        }
        if (bar.getBarColumn().isStartRepeat())
        {
            barEvents.add(new BarLine(BarLineType.START_REPEAT));
        }
    }

    private void writeNavigations(Bar bar, int staff)
    {
        if (isTopStave && staff == 1)
        {
            Navigation nav = bar.getBarColumn().getNavigation();
            if (nav != null)
            {
                barEvents.add(new Direction(nav, staff));
            }
        }
    }

    private void writeTempo(Bar bar, int staff)
    {
        if (isTopStave && staff == 1)
        {
            TempoEvent tempo = bar.getBarColumn().getTempoEvent();
            if (tempo != null)
            {
                barEvents.add(new Direction(tempo, staff));
            }
        }
    }

    private void writeHarmony(Bar bar, DurationOffset offset, int staff)
    {
        if (isTopStave && staff == 1)
        {
            ChordSymbolEvent chordSymbolEvent = bar.getBarColumn().getChordSymbol(offset);
            if (chordSymbolEvent != null)
            {
                barEvents.add(new Harmony(chordSymbolEvent));
            }
        }
    }

    private DurationOffset writeVoice(Voice voice, DurationOffset backup, int staff, Bar bar)
    {
        ArrayList<DurationEvent> durationEvents = voice.getDurationEvents();
        // A voice holding just one Empty event is skipped and the incoming backup is passed on
        // unchanged, so no backup is written for it.
        if (!((durationEvents.size() == 1) && (durationEvents.get(0) instanceof Empty)))
        {
            DurationOffset newBackup = new DurationOffset(0);
            // Zero for the first voice written, so no backup precedes it.
            if ((backup.mWholeNumber > 0) || (backup.mNumerator > 0))
            {
                barEvents.add(new Backup(backup, attributes.divisions));
            }
            for (VoiceSegment segment : voice.getSegments().values())
            {
                // Dynamics, expressions, clef changes, line events and harmony are written only
                // with voice 0. They are added before that segment's note, so they sit at the
                // note's point in time.
                if (voice.getNumber() == 0)
                {
                    DurationOffset offset = segment.getEventAddress().mDurationOffset;
                    writeDynamics(bar, offset, staff);
                    writeExpressions(bar, offset, staff);
                    writeAttributes(bar, offset, staff);
                    writeLineEvents(segment.getEventAddress(), staff);
                    writeHarmony(bar, offset, staff);
                }
                // The tuplet is looked up at each segment's offset, so notes inside and outside a
                // tuplet in the same voice scale differently.
                Tuplet tuplet = voice.getDurationEventMap().getTuplet(segment.getEventAddress().mDurationOffset);
                DurationEvent event = segment.getEvent();
                if (event != null)
                {
                    // Example: three notes written as quavers in a tuplet whose real length is two
                    // thirds of the written one add up to one crotchet in the backup for the next
                    // voice.
                    newBackup = newBackup.add(writeDurationEvent(event, bar, staff, tuplet));
                }
            }
            backup = newBackup;
        }
        return backup;
    }

    private void writeDynamics(Bar bar, DurationOffset offset, int staff)
    {
        // Up and down maps are checked separately, so one offset can give two dynamics directions.
        writeDynamicsDirection(bar.getDynamicMapUp(), offset, staff);
        writeDynamicsDirection(bar.getDynamicMapDown(), offset, staff);
    }

    private void writeExpressions(Bar bar, DurationOffset offset, int staff)
    {
        writeExpressionsDirection(bar.getExpressionMapUp(), offset, staff);
        writeExpressionsDirection(bar.getExpressionMapDown(), offset, staff);
    }

    private void writeAttributes(Bar bar, DurationOffset offset, int staff)
    {
        if (bar.isClefChange(offset))
        {
            // The address pairs this bar's number with the segment offset, which the clef-change
            // constructor uses to find the clef.
            barEvents.add(new Attributes(bar, new EventAddress(bar.getBarNum(), offset), staff));
        }
    }

    private void writeLineEvents(EventAddress address, int staff)
    {
        barEvents.addAll(mLineEventWriter.writeEvents(mScore, address, staff));
    }

    private void writeDynamicsDirection(DurationRegionMap<Dynamic> map, DurationOffset offset, int staff)
    {
        Dynamic dynamic = map.getThingPreciselyAt(offset);
        if (dynamic != null)
        {
            barEvents.add(new Direction(dynamic, staff));
        }
    }

    private void writeExpressionsDirection(DurationRegionMap<ExpressionEvent> map, DurationOffset offset, int staff)
    {
        ExpressionEvent expression = map.getThingPreciselyAt(offset);
        if (expression != null)
        {
            barEvents.add(new Direction(expression, staff));
        }
    }

    private DurationOffset writeDurationEvent(DurationEvent event, Bar bar, int staff, Tuplet tuplet)
    {
        if (event instanceof Chord)
        {
            writeChord((Chord) event, bar, staff, tuplet);
        }
        else if (event instanceof Rest)
        {
            writeRest((Rest) event, bar, staff, tuplet);
        }
        else if (event instanceof Empty)
        {
            writeEmpty((Empty) event, staff);
        }
        // Returns the played length, which is the tuplet's real duration when present and the
        // written duration otherwise. An event of any other type writes nothing but still counts
        // toward the backup.
        return tuplet != null ? tuplet.getRealDuration(event.getDuration()) : new DurationOffset(event.getDuration());
    }

    private void writeChord(Chord chord, Bar bar, int staff, Tuplet tuplet)
    {
        // Grace notes are added ahead of the main chord's notes.
        writeGraceChord(chord.getAcciaccaturaChord(), staff);
        boolean chordFlag = false;
        // chordFlag is false only for the first note of the chord and true for each note after it.
        for (PitchedNote note : chord.getNotes())
        {
            barEvents.add(new Note(note, chord, bar, chordFlag, attributes.divisions, mScore, staff, tuplet));
            chordFlag = true;
        }
    }

    private void writeRest(Rest rest, Bar bar, int staff, Tuplet tuplet)
    {
        barEvents.add(new Note(rest, bar, attributes.divisions, staff, tuplet));
    }

    private void writeEmpty(Empty empty, int staffNum)
    {
        // Empty time becomes a forward, which moves the cursor without printing a rest.
        barEvents.add(new Forward(empty.getDuration(), attributes.divisions));
    }

    private void writeGraceChord(AcciaccaturaChord chord, int staffNum)
    {
        if (chord != null)
        {
            boolean chordFlag = false;
            for (PitchedNote note : chord.getNotes())
            {
                barEvents.add(new Note(note, chordFlag, chord.isSlash(), staffNum,
                        attributes.divisions, mScore));
                chordFlag = true;
            }
        }
    }
}
