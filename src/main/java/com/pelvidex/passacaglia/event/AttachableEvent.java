/*
 * Is the abstract base for events drawn next to a note or stave. It keeps a placement and an
 * attach-to-note flag that subclasses set in their own constructors, and it gives default width,
 * spacing and distance from the note.
 */
package com.pelvidex.passacaglia.event;

import com.pelvidex.passacaglia.address.EventAddress;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Lombok generates accessors, toString, a no-argument constructor and equals and hashCode;
 * callSuper = true adds Event's fields to that equality.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
abstract public class AttachableEvent extends Event
{
    private static final long serialVersionUID = 5875005293863520291L;

    public enum Position
    {
        LEFT,
        RIGHT,
        ABOVE,
        BELOW,
        ABOVE_STAVE,
        BELOW_STAVE,
        FOLLOW_STEM
    }

    /**
     * Defaults to LEFT placement and not attached to a note; for example Articulation changes the
     * placement to FOLLOW_STEM and AccidentalEvent sets the attach flag.
     */
    protected Position mPosition = Position.LEFT;
    protected boolean mAttachToNote = false;

    /**
     * Marks the address as SUBEVENT granularity after Event's constructor has stored it.
     */
    public AttachableEvent(EventAddress address)
    {
        super(address);
        mEventAddress.mGranularity = EventAddress.Granularity.SUBEVENT;
    }

    public Position getPosition()
    {
        return mPosition;
    }

    /**
     * Is a fixed default that AccidentalEvent replaces with the width of its accidental type.
     */
    public int getWidth()
    {
        return 28;
    }

    public boolean isAttachToNote() {
        return mAttachToNote;
    }

    public int getSpacing()
    {
        return 32;
    }

    public int getDistanceFromNote() {
        return 32;
    }

    public void acceptDelete(DeleteVisitor deleteVisitor) {
        deleteVisitor.visit(this);
    }

}
