/*
 * Turns one of the program's note or rest events into a MusicXML note element that the Simple XML
 * library serializes from these public fields. The first constructor handles a pitched note in a
 * bar, with optional chord membership and tuplet. The second handles a grace note, and the third
 * handles a rest. Each one fills in the duration, type, voice and staff. Optional fields left
 * null, such as pitch for a rest or grace for an ordinary note, are left out of the written XML.
 */
package com.pelvidex.passacaglia.mxml;

import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.Rest;
import com.pelvidex.passacaglia.event.Tuplet;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.time.TimeVal;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "note")
public class Note extends BarEvent
{
    /**
     * Set to the empty string only when the note is a later member of a chord, which writes an
     * empty chord element; otherwise it stays null and is omitted.
     */
    @Element(required = false)
    public String chord = null;

    /**
     * Set to the empty string only by the rest constructor, which marks the element as a rest.
     */
    @Element(required = false)
    public String rest = null;

    /**
     * Created up front so the constructors can call its setters without a null check.
     */
    @Element
    public Notations notations = new Notations();

    @Element(required = false)
    public PitchXml pitch;

    @Element
    public int duration;
    @Element
    public String type;
    @Element
    public int voice;
    @Element
    public int staff;
    /**
     * Stays null for an undotted value. Otherwise it holds one Dot per dot, each written as its
     * own inline element.
     */
    @ElementList(inline = true, required = false)
    public ArrayList<Dot> dots;
    @Element(name = "time-modification", required = false)
    public TimeModification timeModification;
    @Element(required = false)
    public Grace grace;

    /**
     * When chord is true, the note follows the first note of its chord. Slurs, ornaments,
     * articulations and the fermata are then skipped so that they appear only once per chord.
     */
    public Note(PitchedNote pitchedNote, Chord originChord, Bar bar, boolean chord, int divisions,
                Score score, int staveNum, Tuplet tuplet)
    {
        pitch = getPitchXml(pitchedNote, score);
        duration = getDuration(pitchedNote.getDuration(), tuplet, divisions);
        type = TimeVal.getName(pitchedNote.getDuration()).durationToType();
        // The event's voice number counts from 0 and is shifted by one, so voice 0 is written as
        // 1.
        voice = pitchedNote.getEventAddress().getVoiceNum() + 1;
        // Tie ends are checked for every note, including chord members, since each pitch carries
        // its own tie.
        notations.setStopTie(pitchedNote, score);
        notations.setStartTie(pitchedNote, score);
        if (!chord) {
            notations.setSlurs(pitchedNote.getEventAddress(), score);
            notations.setOrnaments(originChord);
            notations.setArticulations(originChord);
            // The fermata is looked up by the chord's address within the bar column, not by this
            // note's address.
            notations.setFermata(bar.getBarColumn(), originChord.getEventAddress());
        }
        staff = staveNum;
        dots = getDots(pitchedNote.getDuration());
        if (chord) {
            this.chord = "";
        }
        if (tuplet != null) {
            timeModification = new TimeModification(tuplet);
        }
    }

    /**
     * Grace notes get no tuplet scaling, dots or notations; the slash flag is passed straight to
     * Grace.
     */
    public Note(PitchedNote pitchedNote, boolean chord, boolean slash, int staff, int divisions,
                Score score)
    {
        pitch = getPitchXml(pitchedNote, score);
        duration = getDuration(pitchedNote.getDuration(), null, divisions);
        type = TimeVal.getName(pitchedNote.getDuration()).durationToType();
        voice = pitchedNote.getEventAddress().getVoiceNum() + 1;
        if (chord) {
            this.chord = "";
        }
        grace = new Grace(slash);
        this.staff = staff;
    }

    /**
     * MusicXML pitch data is the sounding pitch, so an octave line's shift is added to the octave.
     */
    private static PitchXml getPitchXml(PitchedNote pitchedNote, Score score)
    {
        // Starts from the written pitch, then adds the stave's octave adjustment at this note's
        // event address.
        PitchXml pitchXml = new PitchXml(pitchedNote.getPitch());
        pitchXml.octave += score.getStave(pitchedNote.getEventAddress().mStaveId)
                .getOctaveAdjustment(pitchedNote.getEventAddress());
        return pitchXml;
    }

    public Note(Rest pRest, Bar bar, int divisions, int staveNum, Tuplet tuplet)
    {
        rest = "";

        duration = getDuration(pRest.getDuration(), tuplet, divisions);
        type = TimeVal.getName(pRest.getDuration()).durationToType();
        voice = pRest.getEventAddress().getVoiceNum() + 1;
        staff = staveNum;
        dots = getDots(pRest.getDuration());
        if (tuplet != null)
        {
            timeModification = new TimeModification(tuplet);
        }
        // A rest's fermata is found from its own event address in the bar column.
        notations.setFermata(bar.getBarColumn(),pRest.getEventAddress());
    }

    /**
     * Asks TimeVal for the dot count of the duration. Zero gives null, while, for example, two
     * dots give a list of two Dot objects.
     */
    private ArrayList<Dot> getDots(int duration)
    {
        ArrayList<Dot> result;
        int nDots = TimeVal.getNumDots(duration);
        if (nDots == 0)
        {
            result = null;
        }
        else
        {
            result = new ArrayList<>();
            for (int i = 0; i < nDots; i++)
            {
                result.add(new Dot());
            }
        }
        return result;
    }

}
