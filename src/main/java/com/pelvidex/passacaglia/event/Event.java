/*
 * Models a score event that owns sub-events, keyed by integer id in mEventHashMap, next to a list
 * of attachable events. addAttachableEvent stores an event in both collections. addSubEvent gives
 * each sub-event an address built from the parent's, with SUBEVENT granularity and the new id. The
 * parent's address is shared state: modifyEventAddress changes it, and syncBarStaveNum pushes bar
 * and stave into the direct sub-events.
 */
package com.pelvidex.passacaglia.event;

import com.pelvidex.passacaglia.address.Addressable;
import com.pelvidex.passacaglia.address.Copyable;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.symbol.Symbol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.TreeMap;

import lombok.Data;

@Data
public abstract class Event implements Serializable, IDeleteAcceptor, Addressable, Copyable
{
    private static final long serialVersionUID = -1427803860157494448L;

    /**
     * Sub-events by id; the TreeMap keeps keys ascending, so values() walks them from the lowest
     * id.
     */
    protected TreeMap<Integer, Event> mEventHashMap = new TreeMap<>();

    protected transient Symbol mSymbol = null;

    protected ArrayList<AttachableEvent> mAttachableEvents = new ArrayList<>();

    protected EventAddress mEventAddress;

    /**
     * Next id handed out by addSubEvent(Event); post-increment means the first id is 0, then 1, 2
     * and so on.
     */
    protected int mLastEventId = 0;

    public abstract Symbol getSymbol(StemDirection stemDirection, int posX, int posY);

    public Event(EventAddress eventAddress)
    {

        // Builds a new EventAddress from the argument instead of holding the caller's object.
        mEventAddress = new EventAddress(eventAddress);
    }

    /**
     * Leaves mEventAddress null, so an address must be set before addSubEvent, modifyEventAddress
     * or syncBarStaveNum.
     */
    public Event()
    {

    }

    public ArrayList<Event> getSubEvents()
    {
        // Only attachable events go in; the list is new, so changing it leaves mAttachableEvents
        // as it is.
        ArrayList<Event> events = new ArrayList<>();
        events.addAll(getAttachableEvents());
        return events;
    }

    public Event getSubEvent(int id)
    {
        return mEventHashMap.get(id);
    }

    public Event copy(EventAddress eventAddress, int duration)
    {
        return null;
    }

    public void modifyEventAddress(EventAddress eventAddress)
    {
        EventAddress newAddress = new EventAddress(eventAddress);
        // Bar, stave and the rest come from the argument, but this event's granularity and id are
        // kept.
        newAddress.mGranularity = mEventAddress.mGranularity;
        newAddress.mEventId = mEventAddress.mEventId;
        mEventAddress = newAddress;
    }


    public void addAttachableEvent(AttachableEvent attachableEvent)
    {
        mAttachableEvents.add(attachableEvent);
        addSubEvent(attachableEvent);
    }


    protected int addSubEvent(Event event)
    {
        int eventId = mLastEventId++;
        return addSubEvent(event, eventId);
    }

    protected int addSubEvent(Event event, int eventId)
    {
        // Example: with mLastEventId at 2, the sub-event gets a copy of the parent address with
        // SUBEVENT granularity and id 2.
        EventAddress ea = new EventAddress(mEventAddress);
        ea.mGranularity = EventAddress.Granularity.SUBEVENT;
        ea.mEventId = eventId;

        event.setEventAddress(ea);

        mEventHashMap.put(eventId, event);

        return eventId;
    }


    public void removeAttachablEvent(Articulation articulation)
    {
        mAttachableEvents.remove(articulation);
    }


    public void removeAttachableEvent(AttachableEvent attachableEvent)
    {
        mAttachableEvents.remove(attachableEvent);
        // Removes only the first equal value in id order; equality is Lombok's field-based equals,
        // not identity.
        mEventHashMap.values().remove(attachableEvent);
    }

    @Override
    public void acceptDelete(DeleteVisitor deleteVisitor)
    {
        deleteVisitor.visit(this);
    }

    public void syncBarStaveNum(int barNum, int staveId)
    {
        mEventAddress.mBarNum = barNum;
        mEventAddress.mStaveId = staveId;
        // Goes one level down only; sub-events of sub-events keep their old bar and stave.
        for (Event subEvent : mEventHashMap.values())
        {
            subEvent.mEventAddress.mBarNum = barNum;
            subEvent.mEventAddress.mStaveId = staveId;
        }

    }
}
