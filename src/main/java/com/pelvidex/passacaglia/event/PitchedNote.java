/*
 * A note with a pitch and duration that sits inside a larger event as a SUBEVENT, carrying tie
 * state, an optional accidental event and attachable events. The copy constructor backs copy(),
 * copy(EventAddress, int) and the one-argument constructor, which differ only in the address and
 * duration they pass. getSymbol caches one drawing symbol in mSymbol, and setDuration clears it so
 * the next call builds a fresh one. Notes sort by descending pitch, then by reversed address
 * order.
 */
package com.pelvidex.passacaglia.event;

import com.pelvidex.passacaglia.accidental.AccidentalType;
import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.pitch.Pitch;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbol.chord.TadpoleHeadSymbol;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class PitchedNote extends DurationEvent implements Serializable, Comparable<PitchedNote>
{
    private static final long serialVersionUID = 3841178560146439580L;

    private Pitch mPitch;

    private AccidentalEvent mAccidentalEvent = null;

    private boolean mTied = false;

    /**
     * Field initializers run after the superclass constructor, so this takes whatever mDuration
     * holds at that point.
     */
    private int mTiedDuration = mDuration;

    private boolean mUserRequestedAccidental = false;

    private boolean mMute = false;

    public PitchedNote(PitchedNote pitchedNote, EventAddress eventAddress, int duration)
    {
        super(eventAddress, duration);
        mEventAddress.mGranularity = EventAddress.Granularity.SUBEVENT;
        // Pitch is rebuilt from the source's pitch, but mAccidentalEvent below is the same object
        // the source holds.
        mPitch = new Pitch(pitchedNote.getPitch());
        mAccidentalEvent = pitchedNote.mAccidentalEvent;
        mDuration = duration;
        mTied = pitchedNote.mTied;
        mTiedDuration = pitchedNote.mTiedDuration;
        // Attachable events are copied and the copies readdressed to eventAddress, so the source
        // note keeps its own. mUserRequestedAccidental and mMute are not copied and start false.
        for (AttachableEvent attachableEvent : pitchedNote.mAttachableEvents)
        {
            AttachableEvent copy = (AttachableEvent) attachableEvent.copy();
            mAttachableEvents.add(copy);
            copy.setEventAddress(eventAddress);
        }
    }

    public PitchedNote(Pitch pitch, EventAddress eventAddress, int duration)
    {
        super(eventAddress, duration);
        mEventAddress.mGranularity = EventAddress.Granularity.SUBEVENT;
        // The pitch is stored as given, so setAccidentalType also changes the caller's Pitch
        // object.
        mPitch = pitch;
    }

    public PitchedNote(PitchedNote pitchedNote)
    {
        this(pitchedNote, pitchedNote.mEventAddress, pitchedNote.getDuration());
    }

    public AccidentalType getAccidentalType()
    {
        return mPitch.getAccidental();
    }

    public void setAccidentalType(AccidentalType accidentalType)
    {
        mPitch.setAccidental(accidentalType);
    }

    @Override
    public Symbol getSymbol(StemDirection stemDirection, int posX, int posY)
    {
        // Reuses the cached symbol and only moves it; stemDirection is not used here.
        if (mSymbol != null)
        {
            mSymbol.setPosition(posX, posY);
        }
        else
        {
            mSymbol = new TadpoleHeadSymbol(posX, posY, this);
        }

        return mSymbol;

    }

    @Override
    public Event copy(EventAddress eventAddress, int duration)
    {
        return new PitchedNote(this, eventAddress, duration);
    }

    public StemDirection getStemDirection(Bar bar, DurationOffset offset)
    {
        // Uses the clef in force at the given offset within the bar.
        return bar.getClefAt(offset).getStemDirection(this);
    }

    @Override
    public int compareTo(PitchedNote otherPitchedNote)
    {
        // Higher pitch sorts first: this at MIDI 60 against another note at 64 gives 4, which
        // places this note after it.
        int compare = otherPitchedNote.getPitch().getMidiVal() - getPitch().getMidiVal();
        if (compare == 0)
        {
            // Equal pitches fall back to address order, reversed because the other note's address
            // is compared to this one.
            compare = otherPitchedNote.getEventAddress().compareTo(mEventAddress);
        }

        return compare;
    }

    @Override
    public void acceptDelete(DeleteVisitor deleteVisitor)
    {
        deleteVisitor.visit(this);
    }

    @Override
    public Object copy()
    {
        return new PitchedNote(this);
    }

    @Override
    public void setDuration(int duration)
    {
        super.setDuration(duration);
        mSymbol = null; // so we don't get displayed with the wrong duration
    }

    public void setAccidentalEvent(AccidentalEvent accidentalEvent)
    {
        mAccidentalEvent = accidentalEvent;
    }


}
