/*
 * Is a PitchedNote kind used inside acciaccatura chords; it adds only delete handling on top of
 * PitchedNote's constructors.
 */
package com.pelvidex.passacaglia.event;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.pitch.Pitch;

public class AcciaccaturaPitchedNote extends PitchedNote
{
    private static final long serialVersionUID = 7236307194437182500L;

    public AcciaccaturaPitchedNote(Pitch pitch, EventAddress address, int duration)
    {
        super(pitch, address, duration);
    }

    public AcciaccaturaPitchedNote(PitchedNote pitchedNote, EventAddress address, int duration)
    {
        super(pitchedNote, address, duration);
    }

    public AcciaccaturaPitchedNote(PitchedNote pitchedNote)
    {
        super(pitchedNote);
    }

    /**
     * Passing this picks the DeleteVisitor overload for AcciaccaturaPitchedNote at compile time,
     * so the visitor can treat it apart from other notes.
     */
    public void acceptDelete(DeleteVisitor deleteVisitor)
    {
        deleteVisitor.visit(this);
    }
}
