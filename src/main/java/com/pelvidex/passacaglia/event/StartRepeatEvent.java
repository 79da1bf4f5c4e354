/*
 * Marks the start-repeat bar line; the address is re-tagged to START_BAR_LINE granularity after
 * the BarLineEvent constructor runs.
 */
package com.pelvidex.passacaglia.event;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.heirarchy.BarLineType;

public class StartRepeatEvent extends BarLineEvent {

    public StartRepeatEvent(EventAddress address) {
        super(address, BarLineType.START_REPEAT);
        mEventAddress.mGranularity = EventAddress.Granularity.START_BAR_LINE;
    }

    @Override
    public void acceptDelete(DeleteVisitor deleteVisitor) {
        deleteVisitor.visit(this) ;
    }
}
