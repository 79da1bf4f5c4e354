/*
 * Turns a pitch into its vertical distance below the clef's top note, at 16 units per staff step.
 */
package com.pelvidex.passacaglia.clef;

import com.pelvidex.passacaglia.pitch.KeySignature;
import com.pelvidex.passacaglia.pitch.Pitch;

import lombok.AllArgsConstructor;
import lombok.Data;

@AllArgsConstructor
@Data
public class NotePositionCalculator {
    private Clef mClef;
    private KeySignature mKeySignature;

    public int getStepsBelowTop(Pitch pitch)
    {
        return -Pitch.getStepsFromPitch(mClef.getTopNote(), pitch);
    }

    public int getDistanceBelowTop(Pitch pitch)
    {
        // For example, a pitch three steps below the top note gives 48, and pitches above the top
        // note give negative values.
        return getStepsBelowTop(pitch) * 16;
    }

}
