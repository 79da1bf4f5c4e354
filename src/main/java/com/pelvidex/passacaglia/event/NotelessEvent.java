/*
 * Base for events without a note, sharing a placement value and NOTELESS_EVENT granularity.
 * Subclasses may override both after this constructor runs.
 */
package com.pelvidex.passacaglia.event;

import com.pelvidex.passacaglia.address.EventAddress;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public abstract class NotelessEvent extends Event
{

    private static final long serialVersionUID = 7765506755140865547L;
    /**
     * Stays LEFT unless a subclass sets another position.
     */
    protected Position mPosition = Position.LEFT;

    public NotelessEvent(EventAddress eventAddress)
    {
        super(eventAddress);
        mEventAddress.mGranularity = EventAddress.Granularity.NOTELESS_EVENT;
    }

    public enum Position
    {
        LEFT, RIGHT, ABOVE, BELOW, ABOVE_STAVE, BELOW_STAVE, FOLLOW_STEM
    }
}
