/*
 * A TextEvent subtype for tempo wording; copying goes through the copy constructor and keeps the
 * type, so deletion still reaches the tempo-text visit overload.
 */
package com.pelvidex.passacaglia.event;

import com.pelvidex.passacaglia.address.EventAddress;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class TempoTextEvent extends TextEvent {
    private static final long serialVersionUID = -448372251319775010L;

    public TempoTextEvent(String text, EventAddress eventAddress) {
        super(text, eventAddress);
    }

    public TempoTextEvent(TempoTextEvent tempoTextEvent) {
        // Goes through the TextEvent constructor, so the copy's address gets BAR_COLUMN_EVENT
        // granularity like the original.
        super(tempoTextEvent.getText(), tempoTextEvent.getEventAddress());
    }

    @Override
    public void acceptDelete(DeleteVisitor deleteVisitor) {
        deleteVisitor.visit(this);
    }

    @Override
    public Object copy() {
        return new TempoTextEvent(this);
    }
}
