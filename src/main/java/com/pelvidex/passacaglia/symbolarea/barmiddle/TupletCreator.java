/*
 * Creates bracket symbols for the visible tuplets of one voice and collects them in mSymbols;
 * hidden tuplets get no symbol. For each tuplet, the spacer maps the start and end events'
 * duration offsets to x positions. The end is widened past the end event, getUp picks the side,
 * and the event position directory supplies the final y for the bracket's bounds.
 */
package com.pelvidex.passacaglia.symbolarea.barmiddle;

import android.graphics.Rect;

import com.pelvidex.passacaglia.event.Event;
import com.pelvidex.passacaglia.event.Tuplet;
import com.pelvidex.passacaglia.geography.Geography;
import com.pelvidex.passacaglia.geography.RelativityX;
import com.pelvidex.passacaglia.heirarchy.Voice;
import com.pelvidex.passacaglia.heirarchy.VoiceMap;
import com.pelvidex.passacaglia.pagedirectory.EventPositionDirectory;
import com.pelvidex.passacaglia.segmentation.SegmentSpacer;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbol.TupletBracketSymbol;

import java.util.ArrayList;

import lombok.Data;

@Data
public class TupletCreator
{
    private Voice mVoice;

    /**
     * Each createTuplets call appends to this list, and this class never clears it.
     */
    private ArrayList<Symbol> mSymbols = new ArrayList<>();

    public TupletCreator(Voice voice)
    {
        mVoice = voice;
    }

    public void createTuplets(SegmentSpacer segmentSpacer,
                              VoiceMap voiceMap, EventPositionDirectory eventPositionDirectory)
    {
        ArrayList<Tuplet> tuplets = mVoice.getTuplets();
        for (Tuplet tuplet : tuplets)
        {
            if (!tuplet.isHidden()) {
                Symbol tupletSymbol = getTupletSymbol(tuplet, segmentSpacer, voiceMap,
                        eventPositionDirectory);
                mSymbols.add(tupletSymbol);
            }
        }
    }

    private Symbol getTupletSymbol(Tuplet tuplet, SegmentSpacer segmentSpacer,
                                   VoiceMap voiceMap, EventPositionDirectory eventPositionDirectory)
    {
        Event startEvent = tuplet.getStartEvent();
        Event endEvent = tuplet.getEndEvent();

        int start = segmentSpacer.getSegmentSpacePosition(startEvent.getEventAddress()
                .mDurationOffset);

        int end = segmentSpacer.getSegmentSpacePosition(endEvent.getEventAddress()
                .mDurationOffset);

        // Extends the bracket past the end event's x by its right tadpoles, measured from the
        // segment start, plus a fixed 37. For example, start 100, end 300 and tadpoles 20 give end
        // 357 and a width of 257.
        end += Geography.getInstance().getRightTadpoles(endEvent.getEventAddress(),
                RelativityX.SEGMENT_START, true) + 37;

        boolean up = getUp(voiceMap, tuplet);

        // The width is end - start, and the seed y (-64 or 144) only shapes the bounds that
        // getYPos searches with.
        Symbol tupletBracketSymbol = new TupletBracketSymbol(start, up ? -64 : 144, end - start, tuplet, up);
        tupletBracketSymbol.setYPos(getYPos(up, tupletBracketSymbol.getBounds(), eventPositionDirectory));
        return tupletBracketSymbol;
    }

    /**
     * Above, the search starts at 0 and the result is lifted 16. Below, the search is given 128
     * and the result gets a 16 gap.
     */
    protected int getYPos(boolean up, Rect bounds, EventPositionDirectory eventPositionDirectory)
    {
        int val = 0;
        if (up)
        {
            val = eventPositionDirectory.getFirstFreeY(bounds, 0);
            val -= 16;
        }
        else
        {
            val = eventPositionDirectory.getFirstFreeYDown(bounds, 128);
            val += 16;
        }
        return val;
    }

    /**
     * The bracket goes above when only one voice sounds across the tuplet's span or when the
     * tuplet belongs to voice 0. So two voices with the tuplet in voice 1 puts it below.
     */
    protected boolean getUp(VoiceMap voiceMap, Tuplet tuplet)
    {
        int numVoices = voiceMap.getNumVoicesAt(tuplet.getStartEvent().getEventAddress().mDurationOffset,
                tuplet.getEndEvent().getEventAddress().getDurationOffset());

        return (numVoices == 1 || tuplet.getEventAddress().mVoiceNum == 0);
    }
}
