/*
 * A rest fixed at a semibreve's duration, with its own copy and delete overloads so its type
 * survives copying and deletion dispatch.
 */
package com.pelvidex.passacaglia.event;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.time.TimeVal;

public class WholeBarRest extends Rest {

    public WholeBarRest(EventAddress eventAddress) {
        super(eventAddress, TimeVal.SEMIBREVE.getDuration());
    }

    @Override
    public void acceptDelete(DeleteVisitor deleteVisitor) {
        deleteVisitor.visit(this);
    }

    @Override
    public Object copy() {
        // Only the address is passed on, because the duration is always reset to a semibreve.
        return new WholeBarRest(mEventAddress);
    }
}
