/*
 * Models a pitch as a MIDI number plus its spelling, keeping two octaves: the natural octave of
 * the bare letter and the octave after the accidental's semitone adjustment, which differ for
 * spellings such as B sharp or C flat. setValues fills all four fields, and setAccidental and
 * incrementNoteLetter rebuild through it from the natural octave.
 */
package com.pelvidex.passacaglia.pitch;

import com.pelvidex.passacaglia.Values;
import com.pelvidex.passacaglia.accidental.AccidentalType;

import java.io.Serializable;

import lombok.Data;

@Data
public class Pitch implements Serializable {
    private static final long serialVersionUID = 2298584099922877529L;

    public static final int MIDI_START = 12;
    public static final int MIDI_END = 108;

    private int mMidiVal;
    private int mOctave;
    private int mNaturalOctave;
    private NoteName mNoteName;

    /**
     * Octave counts from one here: octave 1 with midiMval 0 gives MIDI_START, 12; octaves and note
     * name stay unset.
     */
    public Pitch(int midiMval, int octave) {
        mMidiVal = MIDI_START + (((octave - 1)) * Values.SEMITONES_IN_SCALE) + midiMval;
    }

    public Pitch(NoteLetter noteLetter, int octave, AccidentalType accidentalType) {
        setValues(noteLetter, octave, accidentalType);
    }

    public Pitch(NoteLetter noteLetter, int octave, int naturalOctave, AccidentalType accidentalType) {
        mNaturalOctave = naturalOctave;
        mOctave = octave;
        mMidiVal = getMidiValFromSimpleOctave(octave);
        mNoteName = new NoteName(noteLetter, accidentalType);
    }

    /**
     * The natural octave is taken before the accidental adjustment and the sounding octave after,
     * so a spelling that crosses a C boundary leaves them one apart.
     */
    private void setValues(NoteLetter noteLetter, int octave, AccidentalType accidentalType) {
        mMidiVal = getMidiVal(noteLetter, octave, accidentalType);
        mNaturalOctave = getOctaveFromMidiVal(mMidiVal);
        mMidiVal += accidentalType.getAdjustment();
        mOctave = getOctaveFromMidiVal(mMidiVal);
        mNoteName = new NoteName(noteLetter, accidentalType);
    }

    /**
     * The accidental argument is unused; setValues adds its adjustment afterwards.
     */
    private int getMidiVal(NoteLetter noteLetter, int octave, AccidentalType accidentalType) {
        int midi_val =
                (octave * Values.SEMITONES_IN_SCALE) + noteLetter.getStepsFromC() + (MIDI_START);
       return  midi_val;
    }

    private int getMidiValFromSimpleOctave(int octave) {
        return  (octave * Values.SEMITONES_IN_SCALE) + (MIDI_START);
    }

    /**
     * The natural pitch is built in the sounding octave, then only mOctave is shifted back for B
     * sharps and forward for C flats; mMidiVal is untouched.
     */
    public Pitch toNatural(){
        Pitch newPitch = new Pitch(mNoteName.mNoteLetter, mOctave, AccidentalType.NATURAL);
        if(getNoteName().equals(NoteLetter.B, AccidentalType.SHARP) || getNoteName().equals(NoteLetter.B, AccidentalType.DOUBLE_SHARP)){
            newPitch.mOctave--;
        }
        if(getNoteName().equals(NoteLetter.C, AccidentalType.FLAT) || getNoteName().equals(NoteLetter.C, AccidentalType.DOUBLE_FLAT)){
            newPitch.mOctave++;
        }
        return newPitch;
    }

    protected int getOctaveFromMidiVal(int midi_val) {
        int octave = (int) Math.floor(midi_val / Values.SEMITONES_IN_SCALE);
        return octave - 1;
    }

    public Pitch(Pitch original) {
        mMidiVal = original.getMidiVal();
        mNoteName = new NoteName(original.getNoteName());
        mOctave = original.getOctave();
        mNaturalOctave = original.getNaturalOctave();
    }


    /**
     * Rebuilding from the natural octave keeps the letter's own octave, so returning B sharp to
     * natural does not move it up.
     */
    public void setAccidental(AccidentalType accidental) {
        setValues(mNoteName.mNoteLetter, mNaturalOctave, accidental);
    }

    public AccidentalType getAccidental() {
        return mNoteName.mAccidentalType;
    }

    public void incrementNoteLetter(int steps, KeySignature keySignature) {
        Pitch newPitch = keySignature.getPitchFromSteps(this, steps);
        setValues(newPitch.getNoteName().mNoteLetter, newPitch.mNaturalOctave, newPitch.getAccidental());
    }

    /**
     * Counts letter steps, not semitones; e.g. with seven steps per scale, the same letter one
     * octave up gives 0 + 7 = 7.
     */
    public static int getStepsFromPitch(Pitch oldPitch, Pitch pitch) {
        int numOctaves = getOctaveDiff(oldPitch, pitch);

        int numSteps = pitch.getNoteName().mNoteLetter.ordinal() - (oldPitch.getNoteName().mNoteLetter.ordinal());

        return numSteps + (numOctaves * Values.STEPS_IN_SCALE);
    }

    private static int getOctaveDiff(Pitch from, Pitch to) {
        from = from.toNatural();
        to = to.toNatural();
        return to.getOctave() - from.getOctave();
    }


    public static int getOctave(int midiVal) {
        int octave = (int) Math.floor(midiVal / Values.SEMITONES_IN_SCALE);
        return octave - 1;
    }
}
