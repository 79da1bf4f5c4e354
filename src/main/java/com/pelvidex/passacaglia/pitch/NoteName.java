/*
 * Pairs a note letter with an accidental, rendering it as letter plus accidental text for display
 * or as both separated by a space in toString; Pitch uses its two-argument match for spelling
 * checks.
 */
package com.pelvidex.passacaglia.pitch;

import com.pelvidex.passacaglia.accidental.AccidentalType;

import java.io.Serializable;

import lombok.Data;

@Data
public class NoteName implements Serializable{

    private static final long serialVersionUID = -4565659169133790441L;

    public NoteLetter mNoteLetter;

    public AccidentalType mAccidentalType;

    public NoteName(NoteLetter noteLetter, AccidentalType accidentalType){
        mNoteLetter = noteLetter;
        mAccidentalType = accidentalType;
    }

    public NoteName(NoteName noteName){
        mAccidentalType = noteName.mAccidentalType;
        mNoteLetter = noteName.mNoteLetter;
    }

    public String getText(){
        return mNoteLetter + mAccidentalType.getText();
    }

    public String toString(){
        return mNoteLetter + " " + mAccidentalType;
    }

    /**
     * An overload, not equals(Object); the accidental is compared with ==, the letter with equals.
     */
    public boolean equals(NoteLetter noteLetter, AccidentalType accidentalType){
        return mNoteLetter.equals(noteLetter) && mAccidentalType == accidentalType;
    }
}
