/*
 * Accidental area for grace notes. It reuses the normal accidental layout at 0.8 size under its
 * own identifier.
 */
package com.pelvidex.passacaglia.symbolarea.segment.gracenote;

import com.pelvidex.passacaglia.symbolarea.segment.SegmentDescriptor;
import com.pelvidex.passacaglia.symbolarea.segment.accidental.AccidentalSymbolArea;

public class GraceNoteAccidentalSymbolArea extends AccidentalSymbolArea {


    public GraceNoteAccidentalSymbolArea(SegmentDescriptor segmentDescriptor) {
        super(segmentDescriptor);
        mIdentifier = "GRACE_NOTE_ACCIDENTAL";
    }

    @Override
    protected float getSize() {
        return 0.8f;
    }
}
