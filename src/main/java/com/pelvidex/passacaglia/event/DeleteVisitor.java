/*
 * Each visit overload finds the structure that owns the event, through the AddressDirectory
 * singleton by event address or through the score from Loader, and removes the event there. Java
 * picks the overload from the static type passed in, so an event's acceptDelete calling
 * visit(this) reaches the overload for its own class. Some deletions hide the event or reset a bar
 * column setting instead of removing anything. Line marker deletions refresh caches derived from
 * the line marker list afterwards.
 */
package com.pelvidex.passacaglia.event;

import android.util.Log;

import com.pelvidex.passacaglia.address.AddressDirectory;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.event.linemarker.LineMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.LongTrillMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.OctaveMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.TieMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.VoltaMarkerEvent;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.heirarchy.BarLineType;
import com.pelvidex.passacaglia.heirarchy.Stave;
import com.pelvidex.passacaglia.segmentation.BarColumn;
import com.pelvidex.passacaglia.store.Loader;

/**
 * Removes a deleted event from the structures that hold it. Events implement acceptDelete to give
 * a hook for this visitor to perform that work.
 */
public class DeleteVisitor
{
  private static final String TAG = "DeleteVisitor";

  /**
   * Fallback that does nothing for acceptors with no more specific overload.
   */
  public void visit(IDeleteAcceptor the_delete_acceptor)
  {

  }

  /**
   * Plain text events are left in place; ChordSymbolEvent, although a TextEvent, reaches its own
   * overload because its acceptDelete passes its own type.
   */
  public void visit(TextEvent the_text_event)
  {

  }

  /**
   * The main event at the note's address is cast to Chord, so a non-chord owner throws
   * ClassCastException. Once the last note is gone, the empty chord is also removed from its bar.
   */
  public void visit(PitchedNote the_pitched_note)
  {
    Chord chord = (Chord) AddressDirectory.getInstance().getMainEvent(the_pitched_note.getEventAddress());
    chord.deleteEvent(the_pitched_note.mEventAddress);
    if (chord.getNotes().size() == 0)
    {
      Bar bar = AddressDirectory.getInstance().getBar(chord.mEventAddress);
      bar.deleteEvent(chord);
    }
  }

  /**
   * Only the grace note is removed; the chord stays in its bar.
   */
  public void visit(AcciaccaturaPitchedNote the_acciaccatura_pitched_note)
  {
    Chord chord = (Chord) AddressDirectory.getInstance().getMainEvent(the_acciaccatura_pitched_note.getEventAddress());
    chord.removeAcciaccatura(the_acciaccatura_pitched_note);
  }

  public void visit(Rest the_rest)
  {
    Bar bar = AddressDirectory.getInstance().getBar(the_rest.mEventAddress);
    bar.deleteEvent(the_rest);
  }

  public void visit(WholeBarRest the_whole_bar_rest)
  {
    // A whole-bar rest is not removed; its bar is marked hidden.
    AddressDirectory.getInstance().getBar(the_whole_bar_rest.mEventAddress).setHidden(true);
  }

  public void visit(AttachableEvent the_attachable_event)
  {
    EventAddress address = the_attachable_event.getEventAddress();
    Event main_event = AddressDirectory.getInstance().getMainEvent(address);

    main_event.removeAttachableEvent(the_attachable_event);
  }

  /**
   * Only chords hold ornaments; for any other owner the call does nothing.
   */
  public void visit(Ornament the_ornament)
  {
    EventAddress address = the_ornament.getEventAddress();
    Event main_event = AddressDirectory.getInstance().getMainEvent(address);
    if (main_event instanceof Chord)
    {
      ((Chord) main_event).removeOrnament();
    }
  }

  /**
   * A non-chord owner is logged as an error instead of throwing.
   */
  public void visit(Articulation the_articulation)
  {
    EventAddress address = the_articulation.getEventAddress();
    Event main_event = AddressDirectory.getInstance().getMainEvent(address);
    if (main_event instanceof Chord)
    {
      ((Chord) main_event).removeArticulation(the_articulation);
    }
    else
    {
      Log.e(TAG, "Articulation belonging to " + main_event);
    }
  }

  public void visit(Arpeggio the_arpeggio)
  {
    Bar bar = AddressDirectory.getInstance().getBar(the_arpeggio.getEventAddress());
    bar.deleteArpeggio(the_arpeggio);
  }

  public void visit(Dynamic the_dynamic)
  {
    EventAddress address = the_dynamic.getEventAddress();
    Bar bar = AddressDirectory.getInstance().getBar(address);
    bar.deleteDynamic(the_dynamic);
  }
  public void visit(Navigation the_navigation)
  {
    BarColumn bar_column = AddressDirectory.getInstance().getBarColumn(the_navigation.getEventAddress());
    bar_column.deleteNavigation(the_navigation);
  }

  public void visit(TempoEvent the_tempo_event)
  {
    // The tempo is removed from the score by address, not by object.
    Loader.getScore().removeTempo(the_tempo_event.getEventAddress());
  }

  public void visit(FermataEvent the_fermata_event)
  {
    EventAddress address = the_fermata_event.getEventAddress();
    BarColumn bar_column = AddressDirectory.getInstance().getBarColumn(address);
    bar_column.deleteFermata(the_fermata_event);
  }

  public void visit(ExpressionEvent the_expression_event)
  {
    EventAddress address = the_expression_event.getEventAddress();
    Bar bar = AddressDirectory.getInstance().getBar(address);
    bar.deleteExpression(the_expression_event);
  }
  public void visit(TempoTextEvent the_tempo_text_event)
  {
    // Clearing the marking to an empty string stands for deletion.
    AddressDirectory.getInstance().getBarColumn(the_tempo_text_event.getEventAddress()).setTempoMarking("");
  }

  public void visit(ChordSymbolEvent the_chord_symbol_event)
  {
    AddressDirectory.getInstance().getBarColumn(the_chord_symbol_event.getEventAddress()).
        deleteChordSymbol(the_chord_symbol_event);
  }

  public void visit(LineMarkerEvent the_line_marker_event)
  {
    Loader.getScore().deleteLineMarkerEvent(the_line_marker_event);
  }

  /**
   * The marker is deleted before the refresh so the rebuilt tie rack no longer includes it.
   */
  public void visit(TieMarkerEvent the_tie_marker_event)
  {
    Loader.getScore().deleteLineMarkerEvent(the_tie_marker_event);
    Loader.getScore().getTieRack().refresh(Loader.getScore().getLineMarkerEventCache());
  }

  /**
   * After the marker is removed, the stave's octave spans are recomputed from the updated cache.
   */
  public void visit(OctaveMarkerEvent the_octave_marker_event)
  {
    Loader.getScore().deleteLineMarkerEvent(the_octave_marker_event);
    Stave stave = AddressDirectory.getInstance().getStave(the_octave_marker_event.getEventAddress());
    stave.refreshOctaves(Loader.getScore().getLineMarkerEventCache());
  }

  /**
   * Same order as octave markers: delete first, then rebuild the stave's long trills from the
   * cache.
   */
  public void visit(LongTrillMarkerEvent the_long_trill_marker_event)
  {
    Loader.getScore().deleteLineMarkerEvent(the_long_trill_marker_event);
    Stave stave = AddressDirectory.getInstance().getStave(the_long_trill_marker_event.getEventAddress());
    stave.refreshLongTrills(Loader.getScore().getLineMarkerEventCache());
  }

  public void visit(Tuplet the_tuplet_event)
  {
    // Tuplets are hidden, not removed.
    the_tuplet_event.setHidden(true);
  }

  public void visit(VoltaMarkerEvent the_volta_event)
  {
    Loader.getScore().deleteLineMarkerEvent(the_volta_event);
    Loader.getScore().refreshVoltas();
  }

  /**
   * Deleting a bar line reverts the column to a NORMAL bar line.
   */
  public void visit(BarLineEvent the_bar_line_event)
  {
    AddressDirectory.getInstance().getBarColumn(the_bar_line_event.getEventAddress()).setBarLineEvent(BarLineType
        .NORMAL);
  }
  public void visit(StartRepeatEvent the_repeat_event)
  {
    // Deleting a start repeat clears the column's start-repeat flag.
    AddressDirectory.getInstance().getBarColumn(the_repeat_event.getEventAddress()).setStartRepeat(false);
  }
}
