/*
 * Creates the slash marks drawn across acciaccatura stems, at most one per voice. For each voice
 * index it finds the first duration event in that voice and treats it as an acciaccatura chord. A
 * slash is added only when that chord is slashed, and it is placed from the voice's stem x and the
 * chord's vertical extent.
 */
package com.pelvidex.passacaglia.symbolarea.segment.gracenote;

import com.pelvidex.passacaglia.event.AcciaccaturaChord;
import com.pelvidex.passacaglia.event.DurationEvent;
import com.pelvidex.passacaglia.event.StemDirection;
import com.pelvidex.passacaglia.geography.ChordXPosition;
import com.pelvidex.passacaglia.geography.ChordYPosition;
import com.pelvidex.passacaglia.symbol.DotSymbol;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbol.chord.SlashSymbol;
import com.pelvidex.passacaglia.time.TimeVal;

import java.util.ArrayList;

public class SlashSymbolCreator {

    private ChordXPosition mChordXPosition;
    private ChordYPosition mChordYPosition;
    private ArrayList<StemDirection> mStemDirections;
    private int mNumVoices;
    private ArrayList<DurationEvent> mDurationEvents;

    public SlashSymbolCreator(ChordXPosition chordXPosition, ChordYPosition chordYPosition, int numVoices, ArrayList<StemDirection> stemDirections,
                              ArrayList<DurationEvent> durationEvents) {
        mChordXPosition = chordXPosition;
        mChordYPosition = chordYPosition;
        mNumVoices = numVoices;
        mStemDirections = stemDirections;
        mDurationEvents = durationEvents;
    }

    public ArrayList<Symbol> createSymbols() {
        return getSlashSymbols(mChordXPosition, mChordYPosition, mNumVoices, mStemDirections);
    }

    protected ArrayList<Symbol> getSlashSymbols(ChordXPosition chordXPosition, ChordYPosition chordYPosition,
                                                int numVoices, ArrayList<StemDirection> stemDirections) {

        ArrayList<Symbol> symbols = new ArrayList<>();
        for (int i = 0; i < numVoices; i++) {

            AcciaccaturaChord acciaccaturaChord = getAcciaccaturaChord(i);
            // A voice with no event, or whose chord has no slash, produces nothing.
            if (acciaccaturaChord == null || !acciaccaturaChord.isSlash()) continue;

            // stemDirections needs an entry for every voice index below numVoices, or get throws.
            boolean up = stemDirections.get(i) == StemDirection.UP;

            // With an up stem the slash sits 16 below the chord top. With a down stem it sits 80
            // above the bottom; for example, bottom 300 gives y 220. It is always placed 10 left
            // of the stem x.
            int y = up ? chordYPosition.getTop() + 16 : chordYPosition.getBottom() - 32 - 48;

            Symbol symbol = new SlashSymbol(chordXPosition.mStems[i] - 10, y, up);
            symbols.add(symbol);
        }

        return symbols;
    }

    private AcciaccaturaChord getAcciaccaturaChord(int voice) {
        for (DurationEvent durationEvent : mDurationEvents) {
            if (durationEvent.getEventAddress().mVoiceNum == voice) {
                // Precondition: every event in the list is an acciaccatura chord, since the first
                // match in the voice is cast without a check.
                return (AcciaccaturaChord) durationEvent;
            }
        }
        return null;
    }

    /**
     * Makes one dot per dot in the duration. The first dot is 8 right of x, and each later dot
     * follows the previous one's width plus 8; all dots sit 16 above y. For example, two dots 6
     * wide get offsets 8 and 22.
     */
    protected ArrayList<Symbol> getDotSymbolsForNote(int x, int y, int duration) {
        ArrayList<Symbol> symbols = new ArrayList<>();
        int numDots = TimeVal.getNumDots(duration);
        int xoffset = 8;

        for (int count = 0; count < numDots; count++) {
            DotSymbol newSymbol = new DotSymbol(x + xoffset, y - 16);
            xoffset += newSymbol.getWidth() + 8;
            symbols.add(newSymbol);
        }
        return symbols;
    }
}
