package com.pelvidex.passacaglia.clef;

import com.pelvidex.passacaglia.accidental.AccidentalType;
import com.pelvidex.passacaglia.pitch.NoteLetter;
import com.pelvidex.passacaglia.pitch.Pitch;
import com.pelvidex.passacaglia.symbol.AltoClefSymbol;
import com.pelvidex.passacaglia.symbol.ClefSymbol;

import java.io.IOException;

public class AltoClef extends Clef {

    public AltoClef() {
        setTopNote( new Pitch(NoteLetter.G, 4, AccidentalType.NATURAL) );
        setMiddleNote( new Pitch(NoteLetter.C, 4, AccidentalType.NATURAL) );
        // Staff steps below G4: the first sharp, F, sits one step down, at F4.
        setSharpPlacements(new int[]{1, 4, 0, 3, 6, 2, 5});
        setFlatPlacements(new int[]{5, 2, 6, 3, 7, 4, 8});
        setSign("C");
        setLine(3);
    }

    @Override
    public ClefSymbol getSymbol(int x, int y) {
        return new AltoClefSymbol(x, y);
    }

    /**
     * Constructors do not run on deserialization, so sign and line are reset to the fixed values
     * after the fields are read.
     */
    private void readObject(java.io.ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        this.setSign("C");
        this.setLine(3);
    }
}
