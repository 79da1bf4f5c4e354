/*
 * Represents a chord symbol as a text event built from a root note name, optional extension text
 * and an optional inversion note. setText rebuilds the displayed text mText from these three
 * fields whenever they change: on construction, on copying and after transposing. When an object
 * is deserialized without these fields, readObject recovers them by parsing the stored text with
 * getNoteName.
 */
package com.pelvidex.passacaglia.event;

import com.pelvidex.passacaglia.accidental.AccidentalType;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.pitch.KeySignature;
import com.pelvidex.passacaglia.pitch.NoteLetter;
import com.pelvidex.passacaglia.pitch.NoteName;
import com.pelvidex.passacaglia.pitch.Pitch;

import java.io.IOException;
import java.io.ObjectInputStream;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(prefix = "m")
public class ChordSymbolEvent extends TextEvent
{
  private static final long serialVersionUID = -6430217466455548878L;
  private NoteName mNoteName;
  private String mExtension;
  private NoteName mInversion;

  /**
   * The superclass first gets only the extension text, then setText replaces mText with the full
   * symbol; the_note_name must be non-null because setText calls getText on it.
   */
  public ChordSymbolEvent(NoteName the_note_name, String the_extension_text,
                          NoteName the_inversion, EventAddress the_address)
  {
    super(the_extension_text, the_address);
    mNoteName = the_note_name;
    mExtension = the_extension_text;
    mInversion = the_inversion;
    setText();
  }

  /**
   * The copy holds the same NoteName references as the source, and its text is rebuilt from them
   * rather than taken over.
   */
  public ChordSymbolEvent(ChordSymbolEvent chordSymbolEvent)
  {
    super(chordSymbolEvent.getText(), chordSymbolEvent.getEventAddress());
    mNoteName = chordSymbolEvent.mNoteName;
    mExtension = chordSymbolEvent.mExtension;
    mInversion = chordSymbolEvent.mInversion;
    setText();
  }

  /**
   * Octave 5 only serves to build a Pitch for the key's transpose; only the note name of the
   * result is kept as the new root.
   */
  public void transpose(KeySignature oldKey, KeySignature newKey, int steps)
  {
    Pitch pitch = new Pitch(mNoteName.mNoteLetter , 5, mNoteName.mAccidentalType);
    Pitch newPitch = newKey.transpose(pitch, oldKey, steps);
    mNoteName = newPitch.getNoteName();
    setText();
  }

  @Override
  public void acceptDelete(DeleteVisitor the_delete_visitor)
  {
    the_delete_visitor.visit(this);
  }

  @Override
  public ChordSymbolEvent copy()
  {
    return new ChordSymbolEvent(this);
  }

  /**
   * The text is the root's text, then the extension (empty when null), then "/" and the
   * inversion's text when an inversion is set.
   */
  private void setText()
  {
    StringBuilder end = mExtension == null ? new StringBuilder("") :
        new StringBuilder(mExtension);
    if (mInversion != null)
    {
      end.append("/").append(mInversion.getText());
    }
    mText = mNoteName.getText() + end.toString();
  }

  private void readObject(ObjectInputStream aInputStream) throws IOException,
      ClassNotFoundException
  {
    aInputStream.defaultReadObject();
    // rebuild the note name, extension and inversion from the text when they were not stored
    if (mNoteName == null)
    {
      mNoteName = getNoteName(mText);
      // The offset skips the letter plus one accidental character, e.g. "Bbm7" parses to B flat,
      // offset 2, extension "m7"; a slash part stays in the extension here until the next block
      // splits it off.
      int offset = mNoteName.getAccidentalType() != AccidentalType.NATURAL ? 2 : 1;
      mExtension = mText.substring(offset);
    }
    // For "Bbm7/D" the parts are "Bbm7" and "D", giving extension "m7" and inversion D natural;
    // any exception, such as an unknown letter from valueOf, restores the previous extension and
    // leaves no inversion.
    if (mInversion == null && mText.contains("/"))
    {
      String oldExtension = mExtension;
      try
      {
        String[] parts = mText.split("/");
        int noteOffset = mNoteName.getAccidentalType() != AccidentalType.NATURAL ? 2 : 1;
        mExtension = parts[0].substring(noteOffset);
        mInversion = getNoteName(parts[1]);
      }
      catch (Exception e)
      {
        mExtension = oldExtension;
        mInversion = null;
      }
    }
  }


  /**
   * Empty text yields null. The first character must name a NoteLetter constant, or valueOf throws
   * IllegalArgumentException; a second character "b" gives FLAT, "#" gives SHARP and anything else
   * NATURAL, so "F#" is F sharp and "Am" is A natural.
   */
  public static NoteName getNoteName(String the_text)
  {
    NoteName noteName;
    if (the_text.length() == 0)
    {
      noteName = null;
    }
    else
    {
      NoteLetter noteLetter = NoteLetter.valueOf(the_text.substring(0, 1));
      AccidentalType accidentalType;
      if (the_text.length() < 2)
      {
        accidentalType = AccidentalType.NATURAL;
      }
      else
      {
        String flat_sharp = the_text.substring(1, 2);
        switch (flat_sharp)
        {
          case "b":
            accidentalType = AccidentalType.FLAT;
            break;
          case "#":
            accidentalType = AccidentalType.SHARP;
            break;
          default:
            accidentalType = AccidentalType.NATURAL;
        }
      }
      noteName = new NoteName(noteLetter, accidentalType);
    }
    return noteName;
  }
}
