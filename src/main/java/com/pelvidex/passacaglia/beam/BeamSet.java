/*
 * Turns a run of chords with a known stem direction and beam height into drawable beam data, one
 * beam level per note value from a quaver down. At each level, consecutive chords whose undotted
 * duration is at most that value form a run. A run of two or more becomes a BeamSymbolDescriptor
 * spanning the first to the last stem, and a lone chord gets a short MiniBeamSymbol stored under
 * its offset. Horizontal positions come from the shared SegmentGeographyDirectory. Each deeper
 * level sits 16 units further from the beam height, toward the notes.
 */
package com.pelvidex.passacaglia.beam;

import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.StemDirection;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.geography.SegmentGeography;
import com.pelvidex.passacaglia.geography.SegmentGeographyDirectory;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.symbol.MiniBeamSymbol;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.time.TimeVal;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Contains descriptors required to draw beams
 */

public class BeamSet {
    private StemDirection mStemDirection;
    private ArrayList<Chord> mChords;
    private int mTop;
    private ArrayList<BeamSymbolDescriptor> mBeams;

    private EventAddress mEventAddress;
    /**
     * Created at declaration so it is ready when the constructor's call to createBeams fills it.
     */
    private HashMap<DurationOffset, ArrayList<Symbol>> mMiniBeamSymbols = new HashMap();
    protected Bar mBar;


    public BeamSet(Bar bar, ArrayList<Chord> chords, StemDirection stemDirection, int top, int voiceNum){
        mBar = bar;
        mEventAddress = new EventAddress(mBar.getEventAddress());
        mEventAddress.mVoiceNum = voiceNum;
        mChords = chords;
        mStemDirection = stemDirection;
        mTop = top;
        // Runs last because createBeams reads the chords, direction, height and voice number set
        // above.
        mBeams = createBeams();
    }

    public ArrayList<BeamSymbolDescriptor> getBeams(){
        return mBeams;
    }

    public HashMap<DurationOffset, ArrayList<Symbol>> getMiniBeamSymbols(){
        return mMiniBeamSymbols;
    }

    private ArrayList<BeamSymbolDescriptor> createBeams()
    {
        ArrayList<BeamSymbolDescriptor> miniBeams = new ArrayList();

        // Halves until integer division reaches 0, so every shorter level is visited down to a
        // duration of 1.
        for(int currentDuration = TimeVal.QUAVER.getDuration();
            currentDuration > 0; currentDuration /= 2){

            ArrayList<BeamSymbolDescriptor> beams = getBeamsForDuration(mChords, currentDuration);
            miniBeams.addAll(beams);
        }

        return miniBeams;
    }

    private ArrayList<BeamSymbolDescriptor> getBeamsForDuration(ArrayList<Chord> chords, int duration)
    {
        // Starts as the caller's list itself, but it is only read and later replaced, never
        // changed.
        ArrayList<Chord> remainingChords = chords;
        ArrayList<BeamSymbolDescriptor> beams = new ArrayList();
        do {
            ArrayList<Chord> beamedChords = getJoinedChords(remainingChords, duration);
            // An empty run means no remaining chord is short enough, so this level is done; an
            // empty chord list ends here at once.
            if (beamedChords.size() == 0) {
                break;
            } else if (beamedChords.size() == 1) {
                // The stub's side depends on whether this chord is first in the whole set, not
                // first among the remaining chords.
                boolean left = (chords.indexOf(beamedChords.get(0)) == 0);
                putMiniBeamSymbol(
                    getMiniBeamSymbol(beamedChords.get(0), getBeamNum(duration), left),
                    beamedChords.get(0).getEventAddress().mDurationOffset);
            } else {
                beams.add(getBeamDescriptor(beamedChords, getBeamNum(duration)));
            }
            // The next search resumes after the run's last chord, found by its position in the
            // full list.
            Chord lastChord = beamedChords.get(beamedChords.size() - 1);
            remainingChords = new ArrayList(chords.subList(chords.indexOf(lastChord) + 1,
                chords.size()));
        }
        while (remainingChords.size() > 0);

        return beams;
    }

    private ArrayList<Chord> getJoinedChords(ArrayList<Chord> chords, int duration){
        ArrayList<Chord> joinedChords = new ArrayList();
        // Skips leading chords too long for this level, collects the first unbroken run of
        // short-enough ones, and stops at the next longer chord.
        for(Chord chord : chords){
            int baseChordDuration = TimeVal.unDot(chord.getDuration());
            if(baseChordDuration <= duration){
                joinedChords.add(chord);
            }
            else if(joinedChords.size() > 0){
                break;
            }
            else{
                continue;
            }
        }
        return joinedChords;
    }

    private int getBeamNum(int duration){
        // Returns 5 minus the number of bits in duration. 8 gives 1 and 4 gives 2, so each halving
        // moves one level along the stem.
        int num = 5;
        while(duration != 0){
            duration >>= 1;
            num--;
        }
        return num;
    }

    private void putMiniBeamSymbol(Symbol symbol, DurationOffset durationOffset){

        EventAddress eventAddress = new EventAddress(mEventAddress);
        eventAddress.mDurationOffset = durationOffset;

        // A list is created on first use, so stubs from several levels at one offset accumulate.
        ArrayList<Symbol> beamSymbols = mMiniBeamSymbols.get(eventAddress.mDurationOffset);
        if(beamSymbols == null){
            beamSymbols = new ArrayList<Symbol>();

            mMiniBeamSymbols.put(eventAddress.mDurationOffset, beamSymbols);
        }
        beamSymbols.add(symbol);
    }

    private BeamSymbolDescriptor getBeamDescriptor(ArrayList<Chord> chords, int num){

        Chord first = chords.get(0);
        Chord last = chords.get(chords.size() - 1);

        SegmentGeography firstGeo =
            SegmentGeographyDirectory.getInstance().getSegmentGeography(chords.get(0).getEventAddress(), true);
        SegmentGeography lastGeo =
            SegmentGeographyDirectory.getInstance().getSegmentGeography(chords.get(chords.size()-1).getEventAddress(), true);

        int left = firstGeo.mChordXPosition.mStems[mEventAddress.mVoiceNum];
        int right = lastGeo.mChordXPosition.mStems[mEventAddress.mVoiceNum] + 4;

        int top;

        // Distances grow downward. With stems up, level 1 from a height of 94 lands at 110, toward
        // the noteheads; with stems down it moves up instead.
        if (mStemDirection == StemDirection.UP) {
            top = mTop + (num * 16);
        } else {
            top = mTop - (num * 16);
        }
        BeamSymbolDescriptor descriptor = new BeamSymbolDescriptor(first.getDurationOffset(),
            last.getDurationOffset(), left, right, top);
        return descriptor;
    }


    private MiniBeamSymbol getMiniBeamSymbol(Chord chord, int num, boolean left){

        int relX = SegmentGeographyDirectory.getInstance().getSegmentGeography(chord.getEventAddress(), true).mChordXPosition.
            getStems()[chord.getEventAddress().mVoiceNum];

        // The stub starts 4 to the right of the stem for the set's first chord, and 24 to the left
        // of it otherwise.
        if(left){
            relX += 4;
        }
        else{
            relX -= 24;
        }

        int y;
        if (mStemDirection == StemDirection.UP) {
            y = mTop + (num * 16);
        } else {
            y = mTop - (num * 16);
        }
        MiniBeamSymbol miniBeamSymbol = new MiniBeamSymbol(relX, y);
        return miniBeamSymbol;
    }
}
