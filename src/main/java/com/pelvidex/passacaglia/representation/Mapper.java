/*
 * Turns a screen point into an event address at the requested granularity by querying one of three
 * position directories. Event-level granularities look up the event at the point and take its
 * address. Bar, score and noteless-event granularities take the bar space directory's address.
 * Segment and stave-line granularities use the segment directory. A missed event lookup, or a
 * granularity not listed, leaves the result null.
 */
package com.pelvidex.passacaglia.representation;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.Event;
import com.pelvidex.passacaglia.pagedirectory.BarSpacePositionDirectory;
import com.pelvidex.passacaglia.pagedirectory.EventPositionDirectory;
import com.pelvidex.passacaglia.pagedirectory.SegmentPositionDirectory;

public class Mapper {

    public EventAddress getEventAddress(int x, int y, EventAddress.Granularity granularity) {
        EventAddress eventAddress = null;
        switch (granularity) {
            case SUBEVENT:
                Event event = EventPositionDirectory.getInstance().getValue(x, y);
                if (event != null) {
                    eventAddress = event.getEventAddress();
                }
                break;
            case VOICE:
                event = EventPositionDirectory.getInstance().getValue(x, y);
                if (event != null) {
                    eventAddress = event.getEventAddress();
                }
                break;
            case BAR:
                eventAddress = BarSpacePositionDirectory.getInstance().getValue(x, y);
                break;
            // The found address gets BAR_COLUMN granularity and is then replaced by a new address
            // built from its bar number alone. The returned object carries only the bar.
            case BAR_COLUMN:
                eventAddress = BarSpacePositionDirectory.getInstance().getValue(x, y);
                if (eventAddress != null) {
                    eventAddress.mGranularity = EventAddress.Granularity.BAR_COLUMN;
                    eventAddress = new EventAddress(eventAddress.mBarNum);
                }
                break;
            case SEGMENT:
                eventAddress = SegmentPositionDirectory.getInstance().getValue(x, y);
                break;
            case STAVE_LINE:
                eventAddress = SegmentPositionDirectory.getInstance().getStaveLineAddress(x, y);
                break;
            case SCORE:
                eventAddress = BarSpacePositionDirectory.getInstance().getValue(x, y);
                break;
            case NOTELESS_EVENT:
                eventAddress = BarSpacePositionDirectory.getInstance().getValue(x, y);
                break;
        }
        return eventAddress;
    }

}
