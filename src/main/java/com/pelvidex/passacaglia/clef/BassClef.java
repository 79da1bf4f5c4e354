package com.pelvidex.passacaglia.clef;

import com.pelvidex.passacaglia.accidental.AccidentalType;
import com.pelvidex.passacaglia.pitch.NoteLetter;
import com.pelvidex.passacaglia.pitch.Pitch;
import com.pelvidex.passacaglia.symbol.BassClefSymbol;
import com.pelvidex.passacaglia.symbol.ClefSymbol;

import java.io.IOException;

public class BassClef extends Clef {

    public BassClef() {
        setTopNote( new Pitch(NoteLetter.A, 3, AccidentalType.NATURAL) );
        setMiddleNote( new Pitch(NoteLetter.D, 3, AccidentalType.NATURAL) );
        // Staff steps below A3: the first sharp, F, is two steps down at F3, and the first flat,
        // B, is six steps down at B2.
        setSharpPlacements(new int[]{2, 5, 1, 4, 7, 3, 6});
        setFlatPlacements(new int[]{6, 3, 7, 4, 8, 5, 9});
        setSign("F");
        setLine(4);
    }

    @Override
    public ClefSymbol getSymbol(int x, int y)
    {
        return new BassClefSymbol(x, y);
    }

    /**
     * Deserialization skips the constructor, so the fixed sign and line are restored here.
     */
    private void readObject(java.io.ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        this.setSign("F");
        this.setLine(4);
    }
}
