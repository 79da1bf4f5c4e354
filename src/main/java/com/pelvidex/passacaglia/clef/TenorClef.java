package com.pelvidex.passacaglia.clef;

import com.pelvidex.passacaglia.accidental.AccidentalType;
import com.pelvidex.passacaglia.pitch.NoteLetter;
import com.pelvidex.passacaglia.pitch.Pitch;
import com.pelvidex.passacaglia.symbol.ClefSymbol;
import com.pelvidex.passacaglia.symbol.TenorClefSymbol;

import java.io.IOException;

public class TenorClef extends Clef {

    public TenorClef() {
        setTopNote( new Pitch(NoteLetter.E, 4, AccidentalType.NATURAL) );
        setMiddleNote( new Pitch(NoteLetter.A, 3, AccidentalType.NATURAL) );
        // Staff steps below E4: the first sharp, F, is six steps down at F3, and the first flat,
        // B, is three steps down at B3.
        setSharpPlacements(new int[]{6, 2, 5, 1, 4, 0, 3});
        setFlatPlacements(new int[]{3, 0, 4, 1, 5, 2, 6});
        setSign("C");
        setLine(4);
    }

    @Override
    public ClefSymbol getSymbol(int x, int y) {
        return new TenorClefSymbol(x, y);
    }

    /**
     * Deserialization bypasses the constructor, so the fixed sign and line are written again here.
     */
    private void readObject(java.io.ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        this.setSign("C");
        this.setLine(4);
    }
}
