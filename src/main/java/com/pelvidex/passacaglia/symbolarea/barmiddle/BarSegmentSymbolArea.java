/*
 * Lays out and draws the middle of one bar: one SegmentSymbolArea per segment, plus beams,
 * tuplets, expressions and a fermata that span segments. The constructor first groups chords into
 * beam groups, storing each chord's beam top and stem direction under a SEGMENT-granularity
 * address, then builds each segment's descriptor from those maps. After the master position map is
 * set, createTransientSymbols must run before draw: it rebuilds mSymbols against the segment
 * spacer and adds their bounds to the stave's EventPositionDirectory. draw then places the
 * segments at the spacer's positions or, for an empty bar, a centred whole-bar rest and any
 * fermata.
 */
package com.pelvidex.passacaglia.symbolarea.barmiddle;

import android.graphics.Canvas;

import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.beam.BeamGroup;
import com.pelvidex.passacaglia.beam.BeamGrouper;
import com.pelvidex.passacaglia.beam.BeamSet;
import com.pelvidex.passacaglia.beam.BeamSymbolDescriptor;
import com.pelvidex.passacaglia.clef.Clef;
import com.pelvidex.passacaglia.event.DurationEvent;
import com.pelvidex.passacaglia.event.FermataEvent;
import com.pelvidex.passacaglia.event.StemDirection;
import com.pelvidex.passacaglia.event.WholeBarRest;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.heirarchy.Voice;
import com.pelvidex.passacaglia.pagedirectory.ComparableRect;
import com.pelvidex.passacaglia.pagedirectory.EventPositionDirectory;
import com.pelvidex.passacaglia.segmentation.BarColumn;
import com.pelvidex.passacaglia.segmentation.SegmentPadder;
import com.pelvidex.passacaglia.segmentation.SegmentSpacer;
import com.pelvidex.passacaglia.symbol.BeamSymbol;
import com.pelvidex.passacaglia.symbol.FermataSymbol;
import com.pelvidex.passacaglia.symbol.RestSymbol;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbolarea.SymbolArea;
import com.pelvidex.passacaglia.symbolarea.segment.SegmentDescriptor;
import com.pelvidex.passacaglia.symbolarea.segment.SegmentSymbolArea;
import com.pelvidex.passacaglia.symbolarea.segment.central.NotePositionMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The symbol area for the portion of a bar containing all the segments.
 * Consists of a SegmentSymbolArea for each segment.
 */
public class BarSegmentSymbolArea extends SymbolArea
{
    private Bar mBar;
    /**
     * Kept in the bar's segment-address order, which draw relies on to match each area with the
     * spacer position at the same index.
     */
    private ArrayList<SegmentSymbolArea> mSegmentSymbolAreas;

    /**
     * Mapping from EventAddress to beam top
     */
    private HashMap<EventAddress, Integer> mBeamTopMap;

    /**
     * Mapping from EventAddress to Stem Directions
     */
    private HashMap<EventAddress, StemDirection> mStemDirectionMap;

    /**
     * EventPositionDirectory for the symbols created by this area only (not by child areas)
     */
    private EventPositionDirectory mLocalEventPositionDirectory;

    /**
     * Symbol for fermata (if present)
     */
    private Symbol mFermataSymbol = null;

    /**
     * Filled once by createBeamGroups in the constructor and read again by createBeamSymbols each
     * time the transient symbols are rebuilt.
     */
    private ArrayList<BeamGroup> mBeamGroups;

    public BarSegmentSymbolArea(Bar bar)
    {
        // Both maps and mBar must be set before createSegmentSymbolAreas runs, because it calls
        // createBeamGroups, which reads mBar and writes the maps.
        mSegmentSymbolAreas = new ArrayList<SegmentSymbolArea>();
        mBeamTopMap = new HashMap<EventAddress, Integer>();
        mStemDirectionMap = new HashMap<EventAddress, StemDirection>();
        mBar = bar;
        mEventAddress = bar.getEventAddress();
        createSegmentSymbolAreas(bar);
        mIdentifier = "BAR_SEGMENT";
    }

    /**
     * Create beams, tuplets, expressions etc.
     *
     * @param segmentSpacer
     * @param stavePositionDirectory The EventPositionDirectory for the entire stave. Our own symbols
     *                               will be added to this
     * @param startX                 In pixels. The offset of this area from the left margin of stave
     */
    public void createTransientSymbols(SegmentSpacer segmentSpacer,
            EventPositionDirectory stavePositionDirectory, int startX)
    {
        // Clearing first lets createTransientSymbols be called again for a new spacer or stave
        // position without keeping symbols from an earlier call.
        mSymbols.clear();
        mLocalEventPositionDirectory = new EventPositionDirectory();

        // Add child symbols to local EPD
        createEventPositionDirectory(0, mLocalEventPositionDirectory);

        // Create fermata if necessary
        createFermata(segmentSpacer);

        // Create all the symbols specific to this class
        createBeamSymbols(segmentSpacer, mLocalEventPositionDirectory, startX);
        // Tuplets and expressions receive the local directory, which holds the positions of child
        // segment symbols measured from this area's own origin (startX 0).
        createTuplets(segmentSpacer, mLocalEventPositionDirectory, startX);
        createExpressions(segmentSpacer, mLocalEventPositionDirectory, startX);

        // Add our own symbols to stave EPD
        updateEventPositionDirectory(mSymbols, stavePositionDirectory, startX);
    }

    /**
     * Symbol bounds here are relative to this area, so each entry is paired with startX, the
     * area's offset from the stave's left margin, before it is keyed to the symbol's event.
     */
    private void updateEventPositionDirectory(ArrayList<Symbol> symbols,
            EventPositionDirectory eventPositionDirectory, int startX)
    {
        for (Symbol symbol : symbols)
        {
            eventPositionDirectory.addEntry(
                    new ComparableRect(symbol.getBounds(), startX, 0),
                    symbol.getEvent());
        }
    }

    public void draw(Canvas canvas, int xSoFar, int y, SegmentSpacer segmentSpacer)
    {
        // If we are empty display a rest and nothing more
        if (mBar.isEmpty())
        {
            drawEmpty(canvas, xSoFar, y, segmentSpacer);
        }
        else
        {
            // Display the segment symbol areas at their allocated space positions
            int idx = 0;
            // The i-th spacer position belongs to the i-th segment area; the spacer list is
            // expected to match mSegmentSymbolAreas in length and order. Positions are relative to
            // the area, so xSoFar is added.
            for (Integer segmentSpacePosition : segmentSpacer.getSegmentSpacePositionsList())
            {
                mSegmentSymbolAreas.get(idx)
                        .draw(canvas, segmentSpacePosition + xSoFar, y, null);
                ++idx;
            }

            // Display child symbols
            for (Symbol symbol : mSymbols)
            {
                // Beams, tuplets, expressions and a fermata all store x relative to this area, so
                // they share xSoFar as their origin.
                symbol.draw(canvas, xSoFar, y);
            }
        }
    }

    /**
     * Display a rest and fermata if present
     *
     * @param canvas
     * @param xSoFar
     * @param y
     * @param segmentSpacer
     */
    public void drawEmpty(Canvas canvas, int xSoFar, int y, SegmentSpacer segmentSpacer)
    {

        // A hidden empty bar draws nothing at all, including any fermata.
        if (!mBar.isHidden())
        {
            // A fresh WholeBarRest is made on every draw, addressed at SUBEVENT granularity under
            // the bar's address; it is placed at (0,0) and then moved.
            RestSymbol restSymbol = new RestSymbol(0, 0,
                    new WholeBarRest(new EventAddress(mBar.getEventAddress(),
                            EventAddress.Granularity.SUBEVENT)));
            int mid =
                    segmentSpacer.getSegmentSpaceMidPoint(mBar.getBarColumn().allEmpty());
            // The rest is centred on the spacer midpoint and moved a further 8 left; for example,
            // midpoint 200 and width 40 give 200 - (20 + 8) = 172.
            mid -= (restSymbol.getWidth() / 2) + 8;
            restSymbol.setXPos(mid);
            restSymbol.draw(canvas, xSoFar, y);
            // mFermataSymbol is set only by createFermata, for an empty bar whose column has a
            // fermata.
            if (mFermataSymbol != null)
            {
                mFermataSymbol.draw(canvas, xSoFar, y);
            }
        }
    }

    private void createSegmentSymbolAreas(Bar bar)
    {
        // Beam groups have to exist before any segment is created, because
        // createSegmentDescription reads the beam-top and stem-direction maps they fill.
        createBeamGroups();
        for (EventAddress address : bar.getSegmentAddresses())
        {
            mSegmentSymbolAreas.add(createSegmentSymbolArea(bar, address));
        }
    }

    /**
     * The segment's duration offset is taken from its address and used to build the descriptor;
     * the same address is handed to the area.
     */
    private SegmentSymbolArea createSegmentSymbolArea(Bar bar, EventAddress eventAddress)
    {
        SegmentSymbolArea segmentSymbolArea = new SegmentSymbolArea(
                createSegmentDescription(bar, eventAddress.mDurationOffset),
                eventAddress);
        return segmentSymbolArea;
    }

    protected ArrayList<SymbolArea> getSymbolAreas()
    {
        // Returns a new list, so callers that change it do not change mSegmentSymbolAreas.
        ArrayList<SymbolArea> symbolAreas = new ArrayList<SymbolArea>(mSegmentSymbolAreas);
        return symbolAreas;
    }

    /**
     * Creates a description class which assembles all necessary information about this segment
     *
     * @param bar
     * @param segmentOffset
     * @return
     */
    public SegmentDescriptor createSegmentDescription(Bar bar, DurationOffset segmentOffset)
    {

        // Collects everything one segment needs: its events, the clef in force there, padding from
        // the column's SegmentPadder, per-voice stem directions and beam tops, and whether any bar
        // in the column clusters at this offset.
        SegmentPadder segmentPadder = bar.getBarColumn().getSegmentPadder();
        ArrayList<DurationEvent> events = bar.getEventsPreciselyAt(segmentOffset);
        Clef clef = bar.getClefAt(segmentOffset);
        EventAddress eventAddress = new EventAddress(bar.getEventAddress(), segmentOffset);


        return new SegmentDescriptor(
                bar.getNumVoices(segmentOffset),
                getStemDirections(segmentOffset),
                bar.getEventsPreciselyAt(segmentOffset),
                getClusterShifted(bar.getBarColumn(), segmentOffset),
                clef,
                bar.isClefChange(segmentOffset),
                segmentPadder.getPad(segmentOffset),
                eventAddress,

                bar.getStave().getAccidentalMapper(),
                bar.getKeySignature(),
                bar.getGraceGroups(segmentOffset),
                getBeamTops(segmentOffset),
                bar.getDynamics(segmentOffset),
                bar.getExpressionEvents(segmentOffset),
                NotePositionMap.createCombinedNotePositionMap(events, clef,
                        eventAddress),
                bar.getArpeggioAt(segmentOffset),
                bar.getFermata(segmentOffset)
        );

    }

    /**
     * One entry per voice, with -1 where no beam group covers that voice at this offset. A lookup
     * hits only when this SEGMENT key equals a chord's key stored by createBeamGroups.
     */
    private ArrayList<Integer> getBeamTops(DurationOffset segmentOffset)
    {
        ArrayList<Integer> beamTops = new ArrayList<Integer>();
        for (int i = 0; i < mBar.getNumVoices(); i++)
        {
            EventAddress eventAddress = new EventAddress(mBar.getEventAddress(), segmentOffset);
            eventAddress.mGranularity = EventAddress.Granularity.SEGMENT;
            eventAddress.mVoiceNum = i;
            Integer beamTop = mBeamTopMap.get(eventAddress);
            // Voices with no stored beam top get -1; for example, with two voices where only voice
            // 1 is beamed with top 30, the list is [-1, 30].
            beamTop = (beamTop != null) ? beamTop : -1;
            beamTops.add(beamTop);
        }
        return beamTops;
    }

    /**
     * Gives one entry per voice, in voice order. Unlike getBeamTops there is no default, so a
     * voice with no beam group at this offset gets a null entry.
     */
    private ArrayList<StemDirection> getStemDirections(DurationOffset segmentOffset)
    {
        ArrayList<StemDirection> stemDirections = new ArrayList<StemDirection>();
        for (int i = 0; i < mBar.getNumVoices(); i++)
        {
            EventAddress eventAddress = new EventAddress(mBar.getEventAddress(), segmentOffset);
            eventAddress.mGranularity = EventAddress.Granularity.SEGMENT;
            eventAddress.mVoiceNum = i;
            StemDirection stemDirection = mStemDirectionMap.get(eventAddress);
            stemDirections.add(stemDirection);
        }
        return stemDirections;
    }

    /**
     * Returns true as soon as any bar in the column is clustered at this offset, so a cluster in
     * another bar of the column also marks this bar's segment as shifted.
     */
    private boolean getClusterShifted(BarColumn barColumn, DurationOffset segmentOffset)
    {
        for (Bar bar : barColumn.getBars())
        {
            if (bar.isClustered(segmentOffset))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Interrogate bar and create groups of chords which should be beamed together.
     * Fill mBeamTopMap and mStemDirectionMap while we are at it
     */
    private void createBeamGroups()
    {
        // Beam groups are collected voice by voice from BeamGrouper, so mBeamGroups lists every
        // group of voice 0 before any group of the next voice.
        mBeamGroups = new ArrayList<BeamGroup>();
        for (Voice voice : mBar.getVoices())
        {
            mBeamGroups.addAll(BeamGrouper.getBeamGroups(mBar, voice.getNumber()));
        }
        for (BeamGroup beamGroup : mBeamGroups)
        {
            // Each chord is keyed by bar address, its duration offset, SEGMENT granularity and its
            // voice number; if two groups hold a chord under the same key, the later put wins.
            for (Chord chord : beamGroup.getChords())
            {
                // Keyed as getBeamTops and getStemDirections look them up.
                EventAddress eventAddress = new EventAddress(mBar.getEventAddress(), chord.getDurationOffset());
                eventAddress.mGranularity = EventAddress.Granularity.SEGMENT;
                eventAddress.mVoiceNum = chord.getEventAddress().mVoiceNum;
                mBeamTopMap.put(eventAddress, beamGroup.getTop());
                mStemDirectionMap.put(eventAddress, beamGroup.getStemDirection());
            }
        }
    }

    /**
     * Creates all beams symbols in this bar
     *
     * @param segmentSpacer
     * @param eventPositionDirectory
     * @param startX
     */
    private void createBeamSymbols(SegmentSpacer segmentSpacer,
            EventPositionDirectory eventPositionDirectory, int startX)
    {
        // Each group is rebuilt as a BeamSet. Full beams span segments and are converted through
        // the spacer, while mini-beams are grouped by segment offset and shifted by that segment's
        // spacer position.
        ArrayList<Symbol> symbols = new ArrayList<Symbol>();
        for (BeamGroup beamGroup : mBeamGroups)
        {
            BeamSet beamSet = new BeamSet(mBar, beamGroup.getChords(), beamGroup.getStemDirection(),
                                          beamGroup.getTop(), beamGroup.getVoiceNum());
            for (BeamSymbolDescriptor beamDescriptor : beamSet.getBeams())
            {
                BeamSymbol beamSymbol = beamDescriptorToSymbol(beamDescriptor, segmentSpacer);
                symbols.add(beamSymbol);
            }
            for (Map.Entry<DurationOffset, ArrayList<Symbol>> miniBeamSymbols :
                    beamSet.getMiniBeamSymbols().entrySet())
            {
                for (Symbol symbol : miniBeamSymbols.getValue())
                {
                    int segmentOffset = segmentSpacer
                            .getSegmentSpacePosition(miniBeamSymbols.getKey());
                    // Mini-beam x values come relative to their own segment; adding the segment's
                    // space position makes them relative to this area.
                    symbol.setXPos(symbol.getXPos() + segmentOffset);
                    symbols.add(symbol);
                }
            }
        }
        mSymbols.addAll(symbols);
    }

    /**
     * Converts a beam descriptor as returned by BeamSet to a BeamSymbol
     *
     * @param descriptor
     * @param segmentSpacer
     * @return
     */
    private BeamSymbol beamDescriptorToSymbol(BeamSymbolDescriptor descriptor,
            SegmentSpacer segmentSpacer)
    {
        int leftPos =
                segmentSpacer.getSegmentSpacePosition(descriptor.mFirstSegmentOffset);
        int rightPos =
                segmentSpacer.getSegmentSpacePosition(descriptor.mLastSegmentOffset);

        // x is the first segment's position plus the descriptor's left offset, and the width runs
        // to the last segment's position plus the right offset; for example, leftPos 100, left
        // offset 5, rightPos 180 and right offset 10 give x 105 and width 85.
        int left = 0 + leftPos;
        int x =
                left + descriptor.mLeftOffset;
        int width =
                rightPos + descriptor.mRightOffset - x;
        BeamSymbol beamSymbol = new BeamSymbol(x, descriptor.mTop, width);

        return beamSymbol;
    }

    /**
     * Creates all tuplet symbols in this bar
     *
     * @param segmentSpacer
     * @param eventPositionDirectory
     * @param startX
     */
    private void createTuplets(SegmentSpacer segmentSpacer,
            EventPositionDirectory eventPositionDirectory, int startX)
    {
        // One TupletCreator is used per voice; each one gets the bar's voice map and the local
        // directory, and its symbols are appended after the beams.
        ArrayList<Symbol> symbols = new ArrayList<Symbol>();

        for (Voice voice : mBar.getVoices())
        {
            TupletCreator tupletCreator = new TupletCreator(voice);
            tupletCreator.createTuplets(segmentSpacer, mBar.getVoiceMap(), eventPositionDirectory);
            symbols.addAll(tupletCreator.getSymbols());
        }
        mSymbols.addAll(symbols);
    }

    private void createExpressions(SegmentSpacer segmentSpacer,
            EventPositionDirectory eventPositionDirectory, int startX)
    {
        ArrayList<Symbol> symbols = new ArrayList<Symbol>();

        // Unlike tuplets, expressions are made by a single creator for the whole bar and appended
        // last.
        ExpressionCreator creator = new ExpressionCreator(mBar);
        creator.createExpressions(segmentSpacer, eventPositionDirectory);
        symbols.addAll(creator.getSymbols());
        mSymbols.addAll(symbols);
    }

    /**
     * Each segment area's entries are offset by its x in mMasterPositionMap, so
     * setMasterPositionMap must have run first; createTransientSymbols calls this with startX 0 to
     * get positions local to the bar.
     */
    @Override
    public void createEventPositionDirectory(int startX,
            EventPositionDirectory eventPositionDirectory)
    {
        for (SymbolArea symbolArea : getSymbolAreas())
        {
            symbolArea.createEventPositionDirectory(
                    startX + mMasterPositionMap.getPosition(symbolArea).getXPos(),
                    eventPositionDirectory);
        }
    }

    /**
     * A fermata is made only for an empty bar whose column has one, and it uses the first entry of
     * the column's fermata map.
     */
    public void createFermata(SegmentSpacer segmentSpacer)
    {
        if (mBar.isEmpty())
        {
            BarColumn barColumn = mBar.getBarColumn();
            if (barColumn.hasFermata())
            {

                int mid =
                        segmentSpacer.getSegmentSpaceMidPoint(mBar.getBarColumn().allEmpty());
                FermataEvent fermataEvent = mBar.getBarColumn()
                        .getFermataMap().firstEntry().getValue();
                // The symbol is made at the midpoint and y -48 so that its width is known, then it
                // is moved left by half its width plus 8, the same centring as the rest; for
                // example, midpoint 200 and width 20 give 182.
                mFermataSymbol = new FermataSymbol(mid, -48,
                        fermataEvent);
                mid -= (mFermataSymbol.getWidth() / 2) + 8;
                mFermataSymbol.setXPos(mid);
                // Adding it to mSymbols puts its bounds into the stave directory, while drawEmpty
                // draws it separately through mFermataSymbol.
                mSymbols.add(mFermataSymbol);
            }
        }
    }
}
