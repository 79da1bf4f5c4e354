/*
 * Walks a voice's base events in order and splits them into runs that can share a beam, returning
 * one BeamGroup for each run holding at least two chords. Each neighbouring pair is tested by
 * areGrouped. A passing pair extends the current run, first seeding it with the earlier event if
 * it is empty, and a failing pair closes the run. areGrouped applies hard breaks first: a crotchet
 * or longer, a tuplet boundary or a clef change. It then runs a metre test that compares the two
 * offsets against a shared span.
 */
package com.pelvidex.passacaglia.beam;

import com.pelvidex.passacaglia.address.DurationEventMap;
import com.pelvidex.passacaglia.event.DurationEvent;
import com.pelvidex.passacaglia.event.Event;
import com.pelvidex.passacaglia.event.Tuplet;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.time.TimeSignature;
import com.pelvidex.passacaglia.time.TimeVal;

import java.util.ArrayList;

/**
 * Takes a series of notes from a bar / voice, no matter how long, and splits them down into
 * separate beam groups (e.g. groups of less than a minim long that can be beamed together).
 */

public class BeamGrouper
{
    public static ArrayList<BeamGroup> getBeamGroups(Bar bar, int voiceNum){

        ArrayList<BeamGroup> beamGroups = new ArrayList<BeamGroup>();

        DurationEventMap map = bar.getDurationEventMap(voiceNum);

        ArrayList<Event> currentGroup = new ArrayList<Event>();

        // Holds the previous event. The first event only primes it, since every test needs a pair.
        DurationEvent lastChord = null;
        for(DurationEvent durationEvent : map.getBaseEvents()){
            if(lastChord == null){
                lastChord = durationEvent;
                continue;
            }
            if(areGrouped(lastChord, durationEvent, map, map.getTimeSignature(), bar)){
                if(currentGroup.size() == 0) {
                    currentGroup.add(lastChord);
                }
                currentGroup.add(durationEvent);
            }
            else{
                // A run is kept only with two or more chords. BeamGroup stores the chords in its
                // own list, so clearing currentGroup afterwards does not affect it.
                if(enoughChords(currentGroup)){
                    BeamGroup beamGroup = new BeamGroup(bar, voiceNum, currentGroup);
                    beamGroups.add(beamGroup);
                }
                currentGroup.clear();
            }
           lastChord = durationEvent;
        }

        // The final run has no failing pair to close it, so it is flushed here.
        if(enoughChords(currentGroup))
        {
            BeamGroup beamGroup = new BeamGroup(bar, voiceNum, currentGroup);
            beamGroups.add(beamGroup);
        }

        return beamGroups;
    }

    private static boolean enoughChords(ArrayList<Event> durationEvents)
    {
        // Only Chord instances are counted, so other events inside a run do not make it beamable.
        int numChords = 0;
        for(Event durationEvent : durationEvents) {
            if (durationEvent instanceof Chord) {
                numChords++;
            }
        }
        return (numChords > 1);
    }

    protected static boolean areGrouped(DurationEvent first, DurationEvent second, DurationEventMap map, TimeSignature timeSignature, Bar bar){

        boolean grouped = false;

        if(tooLong(first) || tooLong(second)){
            return false;
        }

        // Breaks when exactly one event is in a tuplet, or when each is in a different one;
        // areDifferent compares by identity.
        if(differentTuplets(first, second, map)){
            return false;
        }

        // Inside one tuplet, the tuplet's own time signature replaces the bar's for the tests
        // below.
        if(sameTuplets(first, second, map)){
            Tuplet tuplet = (Tuplet)map.getEventVaguelyAt(first.getEventAddress().getDurationOffset());
            timeSignature = tuplet.getTimeSignature();
        }

        if(bar.isClefChange(second.getEventAddress().getDurationOffset())){
            return false;
        }

        int shorter = (first.getDuration() < second.getDuration()) ? first.getDuration(): second.getDuration();
        int longer  = (first.getDuration() < second.getDuration()) ? second.getDuration(): first.getDuration();

        // When the shorter note is at least half a beat, a numerator of 3, a compound metre and an
        // irregular metre each decide here. Any other metre falls through to the dot-based tests.
        if(shorter >= timeSignature.getBeatDuration() /2){
            if(timeSignature.mNumerator == 3) {
                return true;
            }
            else if(timeSignature.isCompound()){
                return evalCompound(timeSignature, first, second);
            }
            else if(timeSignature.isIrregular()){
                return evalIrregular(timeSignature, first, second);
            }
        }

        // The control duration follows the dots of the longer note. It is half the longer note
        // when that note has one dot, twice the shorter when it has more dots, and otherwise the
        // shorter itself.
        grouped =
            TimeVal.getNumDots(longer) == 1 ? evalSingleDotted(shorter, longer, first, second) :
            TimeVal.getNumDots(longer) > 1 ? evalDoubleDotted(shorter, longer, first, second) :
                        doEvalSameGroup(shorter, first, second);

        return grouped;
    }

    private static boolean doEvalSameGroup(int controlDuration, DurationEvent first, DurationEvent second){
        // Two events share a group when the single bit chosen by getBitToShift is equal in both
        // whole-number offsets. With a mask of 32, offsets 0 and 24 match but 24 and 40 do not.
        int bitToShift = getBitToShift(controlDuration);

        int firstOffset = (first.getEventAddress().mDurationOffset.mWholeNumber &
            bitToShift);
        int secondOffset = (second.getEventAddress().mDurationOffset.mWholeNumber &
            bitToShift);
        return (firstOffset ^ secondOffset) == 0;
    }

    private static int getBitToShift(int duration) {
        // Counts the bits in duration and returns the bit two places above the top one. 8 has four
        // bits, so the mask is 1 << 5 = 32; a duration of 0 gives 2.
        int shift = 0;
        while (duration > 0) {
            duration >>= 1;
            shift ++;
        }
        return 1 << (shift + 1);
    }

    private static boolean evalSingleDotted(int shorterDuration, int longerDuration, DurationEvent first, DurationEvent second){
        int doubledShort = shorterDuration << 1;

        return doEvalSameGroup(longerDuration >> 1, first, second);
    }

    private static boolean evalDoubleDotted(int shorterDuration, int longerDuration, DurationEvent first, DurationEvent second){
       return doEvalSameGroup(shorterDuration << 1, first, second);
    }

    private static boolean sameTuplets(DurationEvent first, DurationEvent second, DurationEventMap map) {
        DurationEvent tuplet1 = map.getEventVaguelyAt(first.getEventAddress().mDurationOffset);
        DurationEvent tuplet2 = map.getEventVaguelyAt(second.getEventAddress().mDurationOffset);
        return areSame(tuplet1, tuplet2);
    }

    private static boolean areSame(DurationEvent tuplet1, DurationEvent tuplet2){
        return tuplet1 instanceof Tuplet && tuplet2 instanceof Tuplet && tuplet1 == tuplet2;
    }

    private static boolean differentTuplets(DurationEvent first, DurationEvent second, DurationEventMap map) {
        DurationEvent tuplet1 = map.getEventVaguelyAt(first.getEventAddress().mDurationOffset);
        DurationEvent tuplet2 = map.getEventVaguelyAt(second.getEventAddress().mDurationOffset);
        return areDifferent(tuplet1, tuplet2);
    }

    private static boolean areDifferent(DurationEvent tuplet1, DurationEvent tuplet2){
        return (tuplet1 instanceof Tuplet || tuplet2 instanceof Tuplet) && tuplet1 != tuplet2;
    }

    private static boolean evalCompound(TimeSignature timesignature, DurationEvent first, DurationEvent second){
        // Checks whether both offsets fall in the same span of duration / subdivision. With 48 / 2
        // = 24, offsets 6 and 18 share span 0, but 18 and 30 do not.
        int bitToShift = timesignature.getDuration() / timesignature.getSubdivision();
        return ((first.getEventAddress().mDurationOffset.mWholeNumber / bitToShift) ==
            (second.getEventAddress().mDurationOffset.mWholeNumber / bitToShift));
    }

    private static boolean evalIrregular(TimeSignature timesignature, DurationEvent first, DurationEvent second){
        return true;
    }

    private static boolean tooLong(DurationEvent event){
        // Any event a crotchet long or longer, dotted or not, never joins a beam.
        return event.getDuration() >= TimeVal.CROTCHET.getDuration();
    }

}
