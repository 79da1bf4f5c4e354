/*
 * Turns editing commands aimed at an EventAddress into changes on the score model. Each method
 * finds its target through the AddressDirectory singleton (bar, stave, bar column or event),
 * through the score from Loader, or through BarKeeper for structural changes, and then hands the
 * work to that target. The note-entry methods share one order of steps: they get the pitch from
 * the stave line and offset, build the note, insert it, and then play it through NoteInputSounder
 * on the part's instrument. Line-marker methods register the marker on the score before they
 * refresh the stave or volta state that depends on it. The only state held is one DeleteVisitor,
 * which every deletion reuses.
 */
package com.pelvidex.passacaglia.dispatcher;

import com.pelvidex.passacaglia.accidental.AccidentalMapper;
import com.pelvidex.passacaglia.accidental.AccidentalType;
import com.pelvidex.passacaglia.address.AddressDirectory;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.clef.Clef;
import com.pelvidex.passacaglia.event.AcciaccaturaPitchedNote;
import com.pelvidex.passacaglia.event.Articulation;
import com.pelvidex.passacaglia.event.AttachableEvent;
import com.pelvidex.passacaglia.event.ChordSymbolEvent;
import com.pelvidex.passacaglia.event.DeleteVisitor;
import com.pelvidex.passacaglia.event.Dynamic;
import com.pelvidex.passacaglia.event.Event;
import com.pelvidex.passacaglia.event.ExpressionEvent;
import com.pelvidex.passacaglia.event.Navigation;
import com.pelvidex.passacaglia.event.Ornament;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.Rest;
import com.pelvidex.passacaglia.event.TempoEvent;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.event.linemarker.LineMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.LongTrillMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.OctaveMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.VoltaMarkerEvent;
import com.pelvidex.passacaglia.geography.BarKeeper;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.heirarchy.BarLineType;
import com.pelvidex.passacaglia.heirarchy.Part;
import com.pelvidex.passacaglia.heirarchy.Stave;
import com.pelvidex.passacaglia.midi.NoteInputSounder;
import com.pelvidex.passacaglia.pitch.KeySignature;
import com.pelvidex.passacaglia.pitch.NoteName;
import com.pelvidex.passacaglia.pitch.Pitch;
import com.pelvidex.passacaglia.pitch.Transposer;
import com.pelvidex.passacaglia.segmentation.BarColumn;
import com.pelvidex.passacaglia.store.Loader;
import com.pelvidex.passacaglia.tie.TieGroup;
import com.pelvidex.passacaglia.time.TimeSignature;

import java.util.ArrayList;

public class Dispatcher
{
	/**
	 * The only instance state. This one visitor is passed to every event that deleteEvent removes.
	 */
	private DeleteVisitor mDeleteVisitor = new DeleteVisitor();


	public Dispatcher()
	{

	}

	/**
	 * Add a pitched note
	 * @param eventAddress The place to add the note
	 */
	public PitchedNote addPitchedNote(EventAddress eventAddress, int duration)
	{
		Bar bar = AddressDirectory.getInstance().getBar(eventAddress);

		// The bar works out the pitch from both the stave line and the duration offset of the
		// address, not from the line alone.
		Pitch pitch = bar.getPitchFromSteps(eventAddress.mStaveLine, eventAddress.mDurationOffset);

		PitchedNote pitchedNote = new PitchedNote(pitch, eventAddress, duration);


		// The accidental comes from the stave's mapper, which is given the pitch, the address and
		// the bar's key signature. It is set before the note is inserted into the bar.
		AccidentalMapper accidentalMapper = bar.getStave().getAccidentalMapper();

		pitchedNote.setAccidentalType(
				accidentalMapper.getAccidentalForPlacement(
						pitchedNote.getPitch(), eventAddress,
						bar.getKeySignature()));

		bar.addPitchedNote(pitchedNote, eventAddress.mDurationOffset);

		// Entry is heard at once, using the General MIDI id of the instrument that owns this
		// stave's part.
		NoteInputSounder.soundNote(pitchedNote.getPitch().getMidiVal(),
				bar.getStave().getPart().getInstrument().getGMidiId());

		return pitchedNote;
	}

	/**
	 * Add a rest.
	 */
	public void addRest(EventAddress eventAddress, int duration)
	{
		Bar bar = AddressDirectory.getInstance().getBar(eventAddress);

		Rest rest = new Rest(eventAddress, duration);

		bar.addRest(rest, eventAddress.mDurationOffset);
	}

	/**
	 * Add/change tuplet in this bar.
	 */
	public void addTuplet(EventAddress eventAddress, int tupletCount, boolean hidden)
	{
		Bar bar = AddressDirectory.getInstance().getBar(eventAddress);

		bar.setTuplet(tupletCount, eventAddress, hidden);
	}

	public void deleteEvent(EventAddress eventAddress)
	{
		// An address that resolves to nothing is ignored. Otherwise the event carries out its own
		// removal through the shared visitor.
		Event event = (Event) AddressDirectory.getInstance().getAddressable(eventAddress);

		if (event != null)
		{
			event.acceptDelete(mDeleteVisitor);
		}
	}

	public void deleteRange(EventAddress start, EventAddress end)
	{
		AddressDirectory.getInstance().deleteRange(start, end);
	}

	public void addLineMarkerEvent(LineMarkerEvent lineMarkerEvent)
	{
		Loader.getScore().addLineMarkerEvent(lineMarkerEvent);
	}

	public void addTie(EventAddress first, EventAddress second, boolean up)
	{
		// Both ends are looked up as pitched notes, and the score links them in the chosen
		// direction.
		PitchedNote pitchedNoteStart = AddressDirectory.getInstance().getPitchedNote(first);
		PitchedNote pitchedNoteEnd = AddressDirectory.getInstance().getPitchedNote(second);

		Loader.getScore().addTie(pitchedNoteStart, pitchedNoteEnd, up);
	}

	public void addOctaveRange(OctaveMarkerEvent octaveMarkerEvent)
	{
		// The marker goes into the score's line-marker cache first, so the octave refresh that
		// follows sees it.
		addLineMarkerEvent(octaveMarkerEvent);

		Stave stave = AddressDirectory.getInstance().getStave(octaveMarkerEvent.getEventAddress());
		stave.refreshOctaves(Loader.getScore().getLineMarkerEventCache());
	}

	public void addLongTrillRange(LongTrillMarkerEvent longTrillMarkerEvent)
	{
		addLineMarkerEvent(longTrillMarkerEvent);
		// Same order as addOctaveRange: register the marker first, then rebuild the stave's long
		// trills from the updated cache.
		Stave stave = AddressDirectory.getInstance().getStave(longTrillMarkerEvent.getEventAddress());
		stave.refreshLongTrills(Loader.getScore().getLineMarkerEventCache());
	}

	public void addVolta(VoltaMarkerEvent voltaMarkerEvent)
	{
		addLineMarkerEvent(voltaMarkerEvent);
		// Volta refresh is score-wide, because repeats span every stave, so no single stave is
		// looked up here.
		Loader.getScore().refreshVoltas();
	}

	public void addAccidental(EventAddress eventAddress, AccidentalType accidentalType)
	{
		ArrayList<EventAddress> noteAddresses;

		// Tied notes all take the same accidental
		TieGroup tieGroup = Loader.getScore().getTieRack().getTieGroup(eventAddress);
		// When the note belongs to a tie group, every note address in the group (the keys of its
		// note map) gets the same accidental. Otherwise the list holds just this one address.
		if (tieGroup != null)
			noteAddresses = new ArrayList<>(tieGroup.getNotes().keySet());
		else
		{
			noteAddresses = new ArrayList<>();
			noteAddresses.add(eventAddress);
		}

		for (EventAddress ea : noteAddresses)
		{
			Event subEvent = AddressDirectory.getInstance().getEvent(ea);
			// Addresses that do not resolve to a PitchedNote are skipped.
			if (subEvent instanceof PitchedNote)
			{
				PitchedNote pitchedNote = (PitchedNote) subEvent;
				pitchedNote.setAccidentalType(accidentalType);

				// Each note that changes is played, so a tie group of three notes plays three
				// times.
				NoteInputSounder.soundNote(pitchedNote.getPitch().getMidiVal(), AddressDirectory.getInstance().getStave(ea).getPart().getInstrument().getGMidiId());
			}
		}
	}

	public void addAttachableEvent(EventAddress eventAddress, AttachableEvent attachableEvent)
	{
		// The attachable event goes on the main event at this address, with no type check.
		Event event = AddressDirectory.getInstance().getMainEvent(eventAddress);

		event.addAttachableEvent(attachableEvent);
	}

	public void addOrnament(EventAddress eventAddress, Ornament ornament)
	{
		Event event = AddressDirectory.getInstance().getMainEvent(eventAddress);


		// Ornaments apply only when the main event is a Chord. Any other event leaves the call
		// without effect.
		if (event instanceof Chord)
		{
			((Chord)event).addOrnament(ornament);
		}
	}

	public void addNavigation(EventAddress eventAddress, Navigation navigation)
	{
		// Navigation belongs to the whole bar column, not to one stave's bar.
		BarColumn barColumn = AddressDirectory.getInstance().getBarColumn(eventAddress);

		barColumn.addNavigation(navigation);
	}

	public void addArpeggio(EventAddress eventAddress)
	{
		Bar bar = AddressDirectory.getInstance().getBar(eventAddress);
		bar.addArpeggio(eventAddress.mDurationOffset);
	}

	public void addArticulation(EventAddress eventAddress, Articulation articulation)
	{
		Event event = AddressDirectory.getInstance().getMainEvent(eventAddress);


		// As with ornaments, the articulation is dropped unless the main event is a Chord.
		if (event instanceof Chord)
		{
			((Chord)event).addArticulation(articulation);
		}
	}

	public void addFermata(EventAddress eventAddress)
	{
		BarColumn barColumn = AddressDirectory.getInstance().getBarColumn(eventAddress);

		barColumn.addFermata(eventAddress);
	}

	public void setClef(EventAddress eventAddress, Clef clef)
	{
		Bar bar = AddressDirectory.getInstance().getBar(eventAddress);

		// The clef is placed at a new address built from just the bar number and duration offset.
		bar.setClef(clef, new EventAddress(eventAddress.mBarNum, eventAddress.mDurationOffset));
	}

	public void setChordSymbol(EventAddress eventAddress, NoteName noteName, String extension, NoteName inversion)
	{
		BarColumn barColumn = AddressDirectory.getInstance().getBarColumn(eventAddress);

		barColumn.addChordSymbol(eventAddress, new ChordSymbolEvent(noteName, extension, inversion, eventAddress));
	}

	public void moveNote(PitchedNote pitchedNote, EventAddress eventAddress, boolean up)
	{
		Bar bar = AddressDirectory.getInstance().getBar(eventAddress);
		// The note letter moves one step up or down within the bar's key signature. The accidental
		// is then worked out again for the new pitch.
		pitchedNote.getPitch().incrementNoteLetter(up ? 1 : -1, bar.getKeySignature());

		AccidentalMapper accidentalMapper = bar.getStave().getAccidentalMapper();

		pitchedNote.setAccidentalType(
				accidentalMapper.getAccidentalForPlacement(
						pitchedNote.getPitch(), eventAddress,
						bar.getKeySignature()));

		NoteInputSounder.soundNote(pitchedNote.getPitch().getMidiVal(),
				AddressDirectory.getInstance().getStave(eventAddress)
						.getPart().getInstrument().getGMidiId());

	}

	public void addDynamic(Dynamic dynamic)
	{
		// The bar is found from the address stored in the dynamic itself.
		Bar bar = AddressDirectory.getInstance().getBar(dynamic.getEventAddress());
		bar.setDynamic(dynamic);
	}

	public void addBarLine(EventAddress eventAddress, BarLineType barLineType)
	{
		BarColumn barColumn = AddressDirectory.getInstance().getBarColumn(eventAddress);
		// A start repeat is a flag on the column. Every other type replaces the column's bar-line
		// event.
		if (barLineType == BarLineType.START_REPEAT)
		{
			barColumn.setStartRepeat(true);
		}
		else
		{
			barColumn.setBarLineEvent(barLineType);
		}
	}

	public void setTimeSignature(EventAddress eventAddress, TimeSignature timeSignature)
	{
		// The score applies the signature starting from this bar number.
		Loader.getScore().setTimeSignatureFrom(timeSignature, eventAddress.mBarNum);
	}

	public void setTimeSignatureHidden(EventAddress eventAddress, TimeSignature timeSignature)
	{
		Loader.getScore().setTimeSignatureHidden(timeSignature, eventAddress.mBarNum);
	}

	public void setKeySignature(EventAddress eventAddress, KeySignature keySignature)
	{
		Loader.getScore().setKeySignatureFrom(keySignature, eventAddress.mBarNum);
	}

	public void setTempoText(EventAddress eventAddress, String marking)
	{
		BarColumn barColumn = AddressDirectory.getInstance().getBarColumn(eventAddress);

		// The tempo text is set on the whole bar column rather than on one stave.
		barColumn.setTempoMarking(marking);
	}

	public void setTempo(EventAddress eventAddress, TempoEvent tempoEvent)
	{
		// Unlike the text marking, the tempo event is stored on the score at the full address.
		Loader.getScore().setTempoAt(tempoEvent, eventAddress);
	}

	public void addExpression(EventAddress eventAddress, String expression, boolean up)
	{
		Bar bar = AddressDirectory.getInstance().getBar(eventAddress);

		bar.setExpression(new ExpressionEvent(expression, eventAddress, up));
	}

	public void addGraceNote(EventAddress eventAddress, int duration, boolean slash)
	{
		Bar bar = AddressDirectory.getInstance().getBar(eventAddress);

		// Same pitch lookup as addPitchedNote, but the note goes into the bar's grace-note
		// handling and no accidental is assigned here.
		Pitch pitch = bar.getPitchFromSteps(eventAddress.mStaveLine, eventAddress.mDurationOffset);

		PitchedNote pitchedNote = new PitchedNote(pitch, eventAddress, duration);

		bar.addGraceNote( pitchedNote );

		NoteInputSounder.soundNote(pitchedNote.getPitch().getMidiVal(),
				AddressDirectory.getInstance().getStave(eventAddress)
						.getPart().getInstrument().getGMidiId());
	}

	public PitchedNote addAcciaccatura(EventAddress eventAddress, int duration, boolean slash)
	{
		AcciaccaturaPitchedNote pitchedNote = null;

		// The address is reduced to SEGMENT granularity to find the chord at that position. The
		// acciaccatura is stored with that chord address.
		EventAddress chordAddress = new EventAddress(eventAddress, EventAddress.Granularity.SEGMENT);

		Event event = AddressDirectory.getInstance().getEvent(chordAddress);

		// When no Chord is found there, nothing is added and null is returned.
		if (event instanceof Chord)
		{
			Chord chord = (Chord)event;

			Bar bar = AddressDirectory.getInstance().getBar(eventAddress);

			Pitch pitch = bar.getPitchFromSteps(eventAddress.mStaveLine, eventAddress.mDurationOffset);

			pitchedNote = new AcciaccaturaPitchedNote(pitch, chordAddress, duration);

			chord.addAcciaccatura(pitchedNote, duration, slash);

			NoteInputSounder.soundNote(pitchedNote.getPitch().getMidiVal(),
					bar.getStave().getPart().getInstrument().getGMidiId());
		}

		return pitchedNote;
	}

	public void addBars(int after, int num)
	{
		// Inserts num bars after bar number after through BarKeeper.
		BarKeeper.getInstance().addBars(after, num);
	}

	public void addPart(Part part, int after)
	{
		BarKeeper.getInstance().addPart(part, after);
	}

	public void removeStave(int staveId)
	{
		BarKeeper.getInstance().removeStave(staveId);
	}

	public void removeBar(int barNum)
	{
		// Removes exactly one bar, starting at barNum.
		BarKeeper.getInstance().removeBars(barNum, 1);
	}

	public void transpose(EventAddress start, EventAddress end, int steps)
	{
		Transposer transposer = new Transposer();
		// Only the bar numbers of the two addresses are used, so whole bars from start to end are
		// transposed.
		transposer.transpose(start.getBarNum(), end.getBarNum(), steps);
	}

	public void transposeAll(int steps)
	{
		Transposer transposer = new Transposer();
		// Bars are counted from zero, so a score with 32 bars is transposed over bars 0 to 31.
		transposer.transpose(0, Loader.getScore().getNumBars() - 1, steps);
	}


}
