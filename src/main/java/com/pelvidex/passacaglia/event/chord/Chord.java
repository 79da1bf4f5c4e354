/*
 * Models a chord as a duration event whose notes, articulations, ornament and acciaccaturas are
 * kept as sub-events or attached events. mNoteIds keeps note ids in insertion order, and mNotes is
 * rebuilt from the event map by getNoteList after each add or delete, so both lists follow the
 * same order. The copy constructor copies the event map and looks up articulations and notes again
 * in that copy. setDuration, setEventAddress and syncBarStaveNum pass each change down to the
 * contained notes and, for the last two, to the articulations, ornament and acciaccatura chord.
 */
package com.pelvidex.passacaglia.event.chord;

import com.pelvidex.passacaglia.address.Copyable;
import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.AcciaccaturaChord;
import com.pelvidex.passacaglia.event.AcciaccaturaPitchedNote;
import com.pelvidex.passacaglia.event.Articulation;
import com.pelvidex.passacaglia.event.ArticulationType;
import com.pelvidex.passacaglia.event.AttachableEvent;
import com.pelvidex.passacaglia.event.DummyInterface;
import com.pelvidex.passacaglia.event.DurationEvent;
import com.pelvidex.passacaglia.event.Event;
import com.pelvidex.passacaglia.event.Ornament;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.StemDirection;
import com.pelvidex.passacaglia.pitch.Pitch;
import com.pelvidex.passacaglia.symbol.Symbol;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;

// Represents a vertical group of notes at a single point in time
@Data
@EqualsAndHashCode(callSuper = true)
public class Chord extends DurationEvent implements Serializable, DummyInterface, Copyable
{
	private static final long serialVersionUID = -8456721306857437302L;

	/**
	 * Ids of the chord's notes in event-map order; mNotes is derived from these.
	 */
	private ArrayList<Integer> mNoteIds = new ArrayList<>();

	private ArrayList<PitchedNote> mNotes = new ArrayList<>();

	private ClusterSet mClusterSet;

	private AccidentalClusterSet mAccidentalClusterSet;

	private StemDirection mStemDirection = StemDirection.UNSPECIFIED;

	protected ArrayList<Articulation> mArticulations = new ArrayList<>();

	protected Ornament mOrnament = null;

	private AcciaccaturaChord mAcciaccaturaChord = null;

	private int mLastHash = 0;

	public Chord(EventAddress eventAddress, int duration)
	{
		super(eventAddress, duration);
	}

	public Chord(EventAddress eventAddress, ArrayList<PitchedNote> notes, int duration)
	{
		super(eventAddress);
		// A chord built from a note list gets segment granularity, while the single-note
		// constructor below sets voice granularity.
		mEventAddress.mGranularity = EventAddress.Granularity.SEGMENT;
		mDuration = duration;

		// addNote drops any note whose pitch is already in the chord.
		for (PitchedNote note : notes)
		{
			addNote(note);
		}
	}

	public Chord(PitchedNote pitchedNote)
	{
		super(pitchedNote.getEventAddress());
		mEventAddress.mGranularity = EventAddress.Granularity.VOICE;
		mDuration = pitchedNote.getDuration();

		addNote(pitchedNote);
	}

	public Chord(Chord chord)
	{
		super(chord.mEventAddress);
		mDuration = chord.mDuration;
		mNoteIds = new ArrayList<>(chord.mNoteIds);
		// The map is copied before the lookups below, since articulations and notes are read back
		// from it.
		mEventHashMap = chord.copyEventMap(mEventAddress);
		mAttachableEvents = new ArrayList<>(chord.mAttachableEvents);

		mArticulations = new ArrayList<>();
		for (Articulation articulation : chord.mArticulations)
		{
			// Each articulation is fetched by its event id from the copied map, so the copy's list
			// matches its own map entries.
			mArticulations.add((Articulation) mEventHashMap.get(articulation.getEventAddress().mEventId));
		}
		if (chord.mOrnament != null)
		{
			mOrnament = (Ornament) chord.mOrnament.copy();
		}
		// Notes are rebuilt from the copied ids and the copied map.
		mNotes = getNoteList();
		mLastEventId = chord.mLastEventId;

		if (chord.mAcciaccaturaChord != null)
		{
			mAcciaccaturaChord = new AcciaccaturaChord(chord.mAcciaccaturaChord);
		}
	}

	@Override
	public int getDuration()
	{
		return mDuration;
	}

	public DurationOffset getDurationOffset()
	{
		return mEventAddress.mDurationOffset;
	}

	public void addNote(PitchedNote pitchedNote)
	{
		// A note with a pitch already present is ignored, so each pitch appears at most once.
		if (getNote(pitchedNote.getPitch()) == null)
		{
			int id = addSubEvent(pitchedNote);
			mNoteIds.add(id);
			mNotes = getNoteList();
		}
	}

	/**
	 * Unlike the other overload, this one does no duplicate-pitch check and keeps the id the
	 * caller gives.
	 */
	public void addNote(PitchedNote pitchedNote, int id)
	{
		addSubEvent(pitchedNote, id);
		mNoteIds.add(id);
		mNotes = getNoteList();
	}

	public void deleteEvent(EventAddress eventAddress)
	{
		// The Integer cast makes the list remove by value, not by index.
		mNoteIds.remove((Integer) eventAddress.mEventId);
		mEventHashMap.remove(eventAddress.mEventId);
		mNotes = getNoteList();
	}

	@Override
	public ArrayList<Event> getSubEvents()
	{
		// The super list is copied first so that adding notes leaves it unchanged.
		ArrayList<Event> events = new ArrayList<>(super.getSubEvents());
		events.addAll(getNotes());
		return events;
	}

	private ArrayList<PitchedNote> getNoteList()
	{
		ArrayList<PitchedNote> notes = new ArrayList<>();

		for (int id : mNoteIds)
		{
			notes.add((PitchedNote) mEventHashMap.get(id));

		}
		return notes;

	}

	public void removeTopNote()
	{
		mNotes.remove(0);
	}

	public PitchedNote getNote(Pitch pitch)
	{
		// Linear search using Pitch.equals; returns null when no note has the pitch.
		for (PitchedNote note : getNotes())
		{
			if (note.getPitch().equals(pitch))
			{
				return note;
			}
		}
		return null;
	}

	public void addArticulation(Articulation articulation)
	{
		// At most one articulation of each type is kept.
		if (!haveArticulation(articulation.getArticulationType()))
		{
			addSubEvent(articulation);
			mArticulations.add(articulation);
		}
	}

	private boolean haveArticulation(ArticulationType articulationType)
	{
		for (Articulation articulation : mArticulations)
		{
			if (articulation.getArticulationType() == articulationType)
			{
				return true;
			}
		}
		return false;
	}

	public void removeArticulation(Articulation articulation)
	{
		removeAttachableEvent(articulation);
		mArticulations.remove(articulation);
	}

	public void addOrnament(Ornament ornament)
	{
		this.mOrnament = ornament;
		addSubEvent(ornament);
	}

	public void removeOrnament()
	{
		mOrnament = null;
	}

	@Override
	public Symbol getSymbol(StemDirection stemDirection, int startX, int startY)
	{
		return null;
	}

	@Override
	public Event copy(EventAddress eventAddress, int duration)
	{
		// Setting the address and duration after copying also pushes them down to the copied notes
		// and attached events.
		Chord chord = new Chord(this);
		chord.setEventAddress(eventAddress);
		chord.setDuration(duration);
		return chord;
	}

	public boolean isClustered()
	{
		// mClusterSet must already be assigned before this is called.
		return mClusterSet.isClustered();
	}

	@Override
	public void setDuration(int duration)
	{
		mDuration = duration;
		// Each note takes on the chord's duration.
		for (PitchedNote pitchedNote : mNotes)
		{
			pitchedNote.setDuration(duration);
		}
	}

	public PitchedNote getLowest()
	{
		// The chord needs at least one note, because get(0) throws on an empty list. On equal MIDI
		// values the earlier note is kept.
		PitchedNote lowest = mNotes.get(0);
		for (int i = 1; i < mNotes.size(); i++)
		{
			if (mNotes.get(i).getPitch().getMidiVal() < lowest.getPitch().getMidiVal())
			{
				lowest = mNotes.get(i);
			}
		}
		return lowest;
	}

	public PitchedNote getHighest()
	{
		// The same rules as getLowest apply, with the highest MIDI value winning.
		PitchedNote highest = mNotes.get(0);
		for (int i = 1; i < mNotes.size(); i++)
		{
			if (mNotes.get(i).getPitch().getMidiVal() > highest.getPitch().getMidiVal())
			{
				highest = mNotes.get(i);
			}
		}
		return highest;
	}

	public int getStemPos()
	{
		int pos = 0;
		// UP gives 33 + 8 = 41, and any other direction gives 8.
		if (mStemDirection == StemDirection.UP)
		{
			pos = 33;
		}
		pos += 8;
		return pos;
	}

	/**
	 * Attaches the event to the given event, not to this chord.
	 */
	public void addAttachableEvent(Event event, AttachableEvent attachableEvent)
	{
		event.addAttachableEvent(attachableEvent);
	}



	public void addAcciaccatura(AcciaccaturaPitchedNote acciaccatura, int duration, boolean slash)
	{
		// The acciaccatura chord is created on first use with this duration and slash; later calls
		// keep those first values.
		if (mAcciaccaturaChord == null)
		{
			mAcciaccaturaChord = new AcciaccaturaChord(mEventAddress, duration, slash);
		}
		addAttachableEvent(acciaccatura);
		mAcciaccaturaChord.addNote(acciaccatura, acciaccatura.getEventAddress().mEventId);
	}

	public void removeAcciaccatura(AcciaccaturaPitchedNote acciaccaturaPitchedNote)
	{
		if (mAcciaccaturaChord != null)
		{
			mAcciaccaturaChord.deleteEvent(acciaccaturaPitchedNote.getEventAddress());
			// The acciaccatura chord is dropped once its last note is removed.
			if (mAcciaccaturaChord.getNotes().size() == 0)
			{
				mAcciaccaturaChord = null;
			}
		}
		// The note is detached from this chord whether or not an acciaccatura chord existed.
		removeAttachableEvent(acciaccaturaPitchedNote);
	}

	@Override
	public Object copy()
	{
		return new Chord(this);
	}

	@Override
	public void syncBarStaveNum(int barNum, int staveNum)
	{
		// The chord's own address is updated first, then each contained event in turn.
		super.syncBarStaveNum(barNum, staveNum);
		if (mAcciaccaturaChord != null)
		{
			mAcciaccaturaChord.syncBarStaveNum(barNum, staveNum);
		}
		if (mOrnament != null)
		{
			mOrnament.syncBarStaveNum(barNum, staveNum);
		}
		for (PitchedNote pitchedNote : mNotes)
		{
			pitchedNote.syncBarStaveNum(barNum, staveNum);
		}
		for (Articulation articulation : mArticulations)
		{
			articulation.syncBarStaveNum(barNum, staveNum);
		}
	}

	@Override
	public void setEventAddress(EventAddress eventAddress)
	{
		// The new address is applied to this chord and then to the acciaccatura chord, ornament,
		// notes and articulations.
		modifyEventAddress(eventAddress);
		if (mAcciaccaturaChord != null)
		{
			mAcciaccaturaChord.modifyEventAddress(eventAddress);
		}
		if (mOrnament != null)
		{
			mOrnament.modifyEventAddress(eventAddress);
		}
		for (PitchedNote pitchedNote : mNotes)
		{
			pitchedNote.modifyEventAddress(eventAddress);
		}
		for (Articulation articulation : mArticulations)
		{
			articulation.modifyEventAddress(eventAddress);
		}
	}
}
