package com.pelvidex.passacaglia.clef;

import com.pelvidex.passacaglia.accidental.AccidentalType;
import com.pelvidex.passacaglia.pitch.NoteLetter;
import com.pelvidex.passacaglia.pitch.Pitch;
import com.pelvidex.passacaglia.symbol.ClefSymbol;
import com.pelvidex.passacaglia.symbol.TrebleClefSymbol;

import java.io.IOException;

public class TrebleClef extends Clef {

    public TrebleClef() {
        setTopNote( new Pitch(NoteLetter.F, 5, AccidentalType.NATURAL) );
        setMiddleNote( new Pitch(NoteLetter.B, 4, AccidentalType.NATURAL) );
        // Staff steps below F5: the first sharp sits on the top line at 0, and the third sharp, G,
        // is -1, one step above that line.
        setSharpPlacements(new int[]{0, 3, -1, 2, 5, 1, 4});
        setFlatPlacements(new int[]{4, 1, 5, 2, 6, 3, 7});
        setSign("G");
        setLine(2);
    }

    @Override
    public ClefSymbol getSymbol(int x, int y)
    {
        return new TrebleClefSymbol(x, y);
    }

    /**
     * The constructor is not run on deserialization, so the fixed sign and line are reapplied
     * after the fields are read.
     */
    private void readObject(java.io.ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        this.setSign("G");
        this.setLine(2);
    }
}
