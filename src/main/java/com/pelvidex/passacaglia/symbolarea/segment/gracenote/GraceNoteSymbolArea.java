/*
 * Lays out the grace notes attached to a segment's chords as an accidental area followed by a
 * central area. The constructor pulls each chord's acciaccatura out of the duration events and
 * builds a reduced segment descriptor that holds only those. Both sub-areas share that descriptor.
 * createSymbols fills the accidental area, then the central area, then calls createPositionMap.
 * getSymbolAreas lists the sub-areas in that same order.
 */
package com.pelvidex.passacaglia.symbolarea.segment.gracenote;

import com.pelvidex.passacaglia.event.AcciaccaturaChord;
import com.pelvidex.passacaglia.event.DurationEvent;
import com.pelvidex.passacaglia.event.StemDirection;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.symbolarea.SymbolArea;
import com.pelvidex.passacaglia.symbolarea.segment.SegmentDescriptor;
import com.pelvidex.passacaglia.symbolarea.segment.central.ChordInfo;
import com.pelvidex.passacaglia.symbolarea.segment.central.NotePositionMap;

import java.util.ArrayList;

public class GraceNoteSymbolArea extends SymbolArea {

    private GraceNoteCentralSymbolArea mGraceNoteCentralSymbolArea;
    private GraceNoteAccidentalSymbolArea mGraceNoteAccidentalSymbolArea;

    private SegmentDescriptor mAmendedSegmentedDescriptor;
    private ArrayList<ChordInfo> mMainChordInfos;
    private ArrayList<AcciaccaturaChord> mAcciaccaturaChords;

    public GraceNoteSymbolArea(SegmentDescriptor segmentDescriptor, ArrayList<ChordInfo> mainChordInfos) {
        mIdentifier = "GRACE_NOTE_CENTRAL";
        mMainChordInfos = mainChordInfos;
        // This must run before createSegmentDescriptor, which reads mAcciaccaturaChords.
        mAcciaccaturaChords = getAcciaccaturaChords(segmentDescriptor.getDurationEvents());
        mAmendedSegmentedDescriptor = createSegmentDescriptor(segmentDescriptor);
        mGraceNoteAccidentalSymbolArea = new GraceNoteAccidentalSymbolArea(mAmendedSegmentedDescriptor);
        mGraceNoteCentralSymbolArea = new GraceNoteCentralSymbolArea(mAmendedSegmentedDescriptor);
    }

    @Override
    protected ArrayList<SymbolArea> getSymbolAreas() {
        ArrayList<SymbolArea> symbolAreas = new ArrayList<>();
        symbolAreas.add(mGraceNoteAccidentalSymbolArea);
        symbolAreas.add(mGraceNoteCentralSymbolArea);
        return symbolAreas;
    }

    @Override
    public void createSymbols() {
        mGraceNoteAccidentalSymbolArea.createSymbols();
        mGraceNoteCentralSymbolArea.createSymbols();
        createPositionMap();
    }

    private SegmentDescriptor createSegmentDescriptor(SegmentDescriptor oldSegmentDescriptor) {
        SegmentDescriptor newSegmentDescriptor = new SegmentDescriptor();
        newSegmentDescriptor.setNumVoices(oldSegmentDescriptor.getNumVoices());

        // The copy widens the element type so the acciaccatura chords can serve as the new
        // descriptor's duration events.
        ArrayList<DurationEvent> acciaccaturaDurationEvents = new ArrayList<>(mAcciaccaturaChords);

        newSegmentDescriptor.setDurationEvents(acciaccaturaDurationEvents);

        ArrayList<StemDirection> stems = new ArrayList<>();
        // Adds one UP entry per main chord info, so every grace stem is requested up whatever the
        // main chords do. The count follows the chord infos, not the number of voices.
        for (ChordInfo chordInfo : mMainChordInfos) {
            stems.add(StemDirection.UP);
        }
        newSegmentDescriptor.setRequestedStemDirections(stems);

        ArrayList<Integer> beamTops = new ArrayList<>();
        // Adds one -1 beam top per voice; for example, two voices give [-1, -1].
        for (int voiceCount = 0; voiceCount < oldSegmentDescriptor.getNumVoices(); voiceCount++) {
            beamTops.add(-1);
        }
        newSegmentDescriptor.setBeamTops(beamTops);

        newSegmentDescriptor.setPad(6);
        newSegmentDescriptor.setClef(oldSegmentDescriptor.getClef());
        newSegmentDescriptor.setEventAddress(oldSegmentDescriptor.getEventAddress());

        newSegmentDescriptor.setAccidentalMapper(oldSegmentDescriptor.getAccidentalMapper());
        newSegmentDescriptor.setKeySignature(oldSegmentDescriptor.getKeySignature());


        // The map is computed from the acciaccatura chords alone, using the copied clef and event
        // address, so grace-note positions do not take the main chords into account.
        NotePositionMap notePositionMap = NotePositionMap.createCombinedNotePositionMap(acciaccaturaDurationEvents,
                newSegmentDescriptor.getClef(), newSegmentDescriptor.getEventAddress());

        newSegmentDescriptor.setCombinedNotePositionMap(notePositionMap);

        return newSegmentDescriptor;
    }

    private ArrayList<AcciaccaturaChord> getAcciaccaturaChords(ArrayList<DurationEvent> durationEvents) {
        ArrayList<AcciaccaturaChord> chords = new ArrayList<>();
        for (DurationEvent durationEvent : durationEvents) {
            // Non-chord events and chords without an acciaccatura are skipped; each chord adds at
            // most one.
            if (durationEvent instanceof Chord) {
                Chord chord = (Chord) durationEvent;
                AcciaccaturaChord acciaccaturaChord = chord.getAcciaccaturaChord();
                if (acciaccaturaChord != null) {
                    chords.add(acciaccaturaChord);
                }
            }
        }
        return chords;
    }
}
