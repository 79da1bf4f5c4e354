/*
 * Models a key by its signed sharp count, where negative values count flats. It maps that count to
 * the major root and tells which accidental each letter carries. It also computes cancellations
 * and drawing width against the previous key, and moves pitches by letter steps. Transposition
 * keeps a pitch at the same letter distance from the root and the same accidental offset from the
 * key. getKeySignatureFromSteps finds the key whose root lies a given number of semitones away.
 */
package com.pelvidex.passacaglia.pitch;

import com.pelvidex.passacaglia.Values;
import com.pelvidex.passacaglia.accidental.AccidentalType;
import com.pelvidex.passacaglia.clef.Clef;
import com.pelvidex.passacaglia.symbol.KeySignatureSymbol;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;

@Data
public class KeySignature implements Serializable
{
  private static final long serialVersionUID = -779227496813758810L;

  /**
   * These are the orders in which sharps and flats are added. A key with n sharps or flats affects
   * the first n letters of its list.
   */
  private static final NoteLetter[] sSharps =
      {NoteLetter.F, NoteLetter.C, NoteLetter.G, NoteLetter.D, NoteLetter.A, NoteLetter.E, NoteLetter.B};
  private static final NoteLetter[] sFlats =
      {NoteLetter.B, NoteLetter.E, NoteLetter.A, NoteLetter.D, NoteLetter.G, NoteLetter.C, NoteLetter.F};

  private int mSharps;
  private NoteName mRootMajor;

  /**
   * Maps the sharp count, from -7 to 7, to the major root; any other count gives null from get.
   */
  private static HashMap<Integer, NoteName> mRootMajorMap = new HashMap<>();

  static
  {
    mRootMajorMap.put(-7, new NoteName(NoteLetter.C, AccidentalType.FLAT));
    mRootMajorMap.put(-6, new NoteName(NoteLetter.G, AccidentalType.FLAT));
    mRootMajorMap.put(-5, new NoteName(NoteLetter.D, AccidentalType.FLAT));
    mRootMajorMap.put(-4, new NoteName(NoteLetter.A, AccidentalType.FLAT));
    mRootMajorMap.put(-3, new NoteName(NoteLetter.E, AccidentalType.FLAT));
    mRootMajorMap.put(-2, new NoteName(NoteLetter.B, AccidentalType.FLAT));
    mRootMajorMap.put(-1, new NoteName(NoteLetter.F, AccidentalType.NATURAL));
    mRootMajorMap.put(0, new NoteName(NoteLetter.C, AccidentalType.NATURAL));
    mRootMajorMap.put(1, new NoteName(NoteLetter.G, AccidentalType.NATURAL));
    mRootMajorMap.put(2, new NoteName(NoteLetter.D, AccidentalType.NATURAL));
    mRootMajorMap.put(3, new NoteName(NoteLetter.A, AccidentalType.NATURAL));
    mRootMajorMap.put(4, new NoteName(NoteLetter.E, AccidentalType.NATURAL));
    mRootMajorMap.put(5, new NoteName(NoteLetter.B, AccidentalType.NATURAL));
    mRootMajorMap.put(6, new NoteName(NoteLetter.F, AccidentalType.SHARP));
    mRootMajorMap.put(7, new NoteName(NoteLetter.C, AccidentalType.SHARP));

  }

  /**
   * Index equals semitones above C, with flat spellings except for F sharp. Each of the 12 names
   * shares its letter and accidental with one map entry.
   */
  public static final NoteName[] sCommonNoteNames = {
      new NoteName(NoteLetter.C, AccidentalType.NATURAL),
      new NoteName(NoteLetter.D, AccidentalType.FLAT),
      new NoteName(NoteLetter.D, AccidentalType.NATURAL),
      new NoteName(NoteLetter.E, AccidentalType.FLAT),
      new NoteName(NoteLetter.E, AccidentalType.NATURAL),
      new NoteName(NoteLetter.F, AccidentalType.NATURAL),
      new NoteName(NoteLetter.F, AccidentalType.SHARP),
      new NoteName(NoteLetter.G, AccidentalType.NATURAL),
      new NoteName(NoteLetter.A, AccidentalType.FLAT),
      new NoteName(NoteLetter.A, AccidentalType.NATURAL),
      new NoteName(NoteLetter.B, AccidentalType.FLAT),
      new NoteName(NoteLetter.B, AccidentalType.NATURAL)
  };

  public KeySignature(int sharps)
  {
    mSharps = sharps;
    // The root comes from the map, so it is null when sharps lies outside -7 to 7.
    mRootMajor = getRootMajor(sharps);
  }

  public boolean isSharp()
  {
    return mSharps > 0;
  }

  private NoteName getRootMajor(int sharps)
  {
    return mRootMajorMap.get(sharps);
  }

  public int getCancellations(KeySignature lastKeySignature)
  {
    int cancellations = 0;
    if (lastKeySignature != null)
    {
      // A change between sharp and non-sharp cancels every old accidental, and the result is
      // negative when the old key had flats. From 3 sharps to 1 sharp this gives 2. From 4 flats
      // to 1 flat it gives 3.
      if (lastKeySignature.isSharp() && !isSharp() || !lastKeySignature.isSharp() && isSharp())
      {
        cancellations = lastKeySignature.getSharps();
      }
      else if (lastKeySignature.isSharp() && lastKeySignature.getSharps() > mSharps)
      {
        cancellations = lastKeySignature.getSharps() - mSharps;
      }
      else if (!lastKeySignature.isSharp() && lastKeySignature.getSharps() < mSharps)
      {
        cancellations = mSharps - lastKeySignature.getSharps();
      }
    }

    return cancellations;
  }

  public Pitch getPitchFromSteps(Pitch from, int steps)
  {
    NoteLetter fromNoteLetter = from.getNoteName().mNoteLetter;
    int octave = getOctave(from, steps);
    // Adding 70 keeps the sum non-negative before the modulo for steps down to -70. E (2) plus 3
    // gives A, and B (6) plus 2 gives 8 % 7 = 1, which is D.
    NoteLetter newNoteLetter = NoteLetter.values()[(fromNoteLetter.ordinal() + 70 + steps) % 7];
    return new Pitch(newNoteLetter, octave, getAccidental(newNoteLetter));
  }

  private int getOctave(Pitch from, int steps)
  {
    int octave;
    Pitch fromNatural = from.toNatural();
    octave = fromNatural.getOctave();
    NoteLetter noteLetter = fromNatural.getNoteName().mNoteLetter;
    if (steps > 0)
    {
      int diff = noteLetter.ordinal() + steps;
      if (diff > NoteLetter.B.ordinal())
      {
        // B up 2 gives a diff of 8, which adds one octave.
        octave += diff / Values.STEPS_IN_SCALE;
      }
    }
    else
    {
      int diff = noteLetter.ordinal() + steps;
      if (diff < NoteLetter.C.ordinal())
      {
        // C down 1 gives a diff of -1, and (0 / 7) - 1 moves one octave down. C down 8 gives -2. D
        // down 1 gives a diff of 0 and leaves the octave unchanged.
        octave += ((diff + 1) / Values.STEPS_IN_SCALE) - 1;
      }
    }
    return octave;
  }

  public AccidentalType getAccidental(NoteLetter noteLetter)
  {
    NoteLetter[] noteLetters;
    if (isSharp())
    {
      noteLetters = sSharps;
    }
    else
    {
      noteLetters = sFlats;
    }

    // Only the first |mSharps| letters of the chosen order count. With 2 sharps, F and C are sharp
    // and G is natural.
    for (int i = 0; i < Math.abs(mSharps); i++)
    {
      NoteLetter n = noteLetters[i];
      if (n.equals(noteLetter))
      {
        return (isSharp() ? AccidentalType.SHARP : AccidentalType.FLAT);
      }
    }
    return AccidentalType.NATURAL;
  }

  public int getWidth(KeySignature lastKeySignature)
  {
    // Each sharp, flat or cancellation takes 28 units, a gap of 28 separates the cancellations,
    // and 8 units of padding follow. Three sharps after two flats give 84 + 56 + 28 + 8 = 176.
    int area = Math.abs(mSharps) * 28;
    int cancellationArea = Math.abs(getCancellations(lastKeySignature)) * 28;

    if (cancellationArea > 0)
    {
      area += cancellationArea + 28;
    }

    if (area > 0)
    {
      area += 8;
    }

    return area;
  }

  public KeySignatureSymbol getSymbol(int x, int y, KeySignature last, Clef clef)
  {
    return new KeySignatureSymbol(x, y, this, last, clef);
  }

  public Pitch transpose(Pitch oldPitch, KeySignature oldKeySignature, int steps)
  {
    // This fills in the old key's root when it is null, because getEquivalentDistanceFromRoot
    // reads it.
    if (oldKeySignature.mRootMajor == null)
    {
      oldKeySignature.mRootMajor = getRootMajor(oldKeySignature.mSharps);
    }
    Pitch newPitch = getEquivalentDistanceFromRoot(oldPitch, oldKeySignature, steps);

    AccidentalType equivalentAccidental = getEquivalentAccidental(oldPitch, newPitch, oldKeySignature, this);

    newPitch.setAccidental(equivalentAccidental);

    return newPitch;
  }


  private Pitch getEquivalentDistanceFromRoot(Pitch oldPitch, KeySignature oldKeySignature, int steps)
  {
    // The letter distance from the old root ranges from -6 to 6, and the same distance is then
    // applied from the new root.
    int diffFromRoot = oldPitch.getNoteName().getNoteLetter().ordinal() - oldKeySignature.getRootMajor().getNoteLetter().ordinal();

    int midiVal = oldPitch.getMidiVal() + steps;

    int octave = Pitch.getOctave(midiVal);

    int naturalOctave = oldPitch.getNaturalOctave();

    // Wrapping the letter past B or below C moves the natural octave. The following check adds a
    // shift when the root letter moves against the step direction. For B in G major moved up 5
    // steps to C, the distance is 2, giving E, and because 4 > 0 with steps > 0 the natural octave
    // rises by one.
    int newLetterOrdinal = mRootMajor.getNoteLetter().ordinal() + diffFromRoot;
    if (newLetterOrdinal > 6)
    {
      newLetterOrdinal -= 7;
      naturalOctave++;
    }
    else if (newLetterOrdinal < 0)
    {
      newLetterOrdinal += 7;
      naturalOctave--;
    }
    if (oldKeySignature.getRootMajor().getNoteLetter().ordinal() < getRootMajor().getNoteLetter().ordinal() && steps < 0)
    {
      naturalOctave--;
    }
    else if (oldKeySignature.getRootMajor().getNoteLetter().ordinal() > getRootMajor().getNoteLetter().ordinal() && steps > 0)
    {
      naturalOctave++;
    }
    Pitch pitch = new Pitch(NoteLetter.values()[newLetterOrdinal], octave, naturalOctave, oldPitch.getAccidental());
    return pitch;
  }

  private AccidentalType getEquivalentAccidental(Pitch oldPitch, Pitch newPitch, KeySignature oldKeySignature, KeySignature newKeySignature)
  {
    AccidentalType accidentalForKey = getAccidentalForKey(oldPitch.getNoteName().mNoteLetter, oldKeySignature.mSharps);
    // diff is the pitch's offset from the key's accidental, counted in AccidentalType ordinal
    // positions. For example, F sharp in D major gives 0, so C moved into G major stays natural.
    int diff = oldPitch.getAccidental().ordinal() - accidentalForKey.ordinal();
    accidentalForKey = getAccidentalForKey(newPitch.getNoteName().mNoteLetter, newKeySignature.mSharps);
    int newOrdinal = accidentalForKey.ordinal() + diff;
    // When the shifted ordinal passes the last constant, the pitch moves up one letter and the
    // offset drops by two positions.
    if (newOrdinal > AccidentalType.values().length - 1)
    {
      newPitch.incrementNoteLetter(1, newKeySignature);
      diff -= 2;
    }
    return AccidentalType.values()[accidentalForKey.ordinal() + diff];
  }

  private AccidentalType getAccidentalForKey(NoteLetter noteLetter, int sharps)
  {
    if (sharps != 0)
    {
      NoteLetter[] accidentals;

      if (sharps > 0)
      {
        accidentals = sSharps;
      }
      else
      {
        accidentals = sFlats;
      }

      for (int i = 0; i < Math.abs(sharps); i++)
      {
        if (accidentals[i].equals(noteLetter))
        {
          return sharps > 0 ? AccidentalType.SHARP : AccidentalType.FLAT;
        }
      }
      return AccidentalType.NATURAL;
    }
    else
    {
      return AccidentalType.NATURAL;
    }
  }


  public KeySignature getKeySignatureFromSteps(int steps)
  {
    int pos = 0;
    for (NoteName noteName : sCommonNoteNames)
    {
      if (noteName.equals(mRootMajor))
      {
        break;
      }
      pos++;
    }
    pos += steps;
    // With D major at pos 2, steps +3 give F, which is -1 sharps. When no entry equals mRootMajor,
    // pos is 12 before the shift.
    if (pos > 11)
    {
      pos = pos % 12;
    }
    else if (pos < 0)
    {
      pos = pos + 12;
    }

    NoteName noteName = sCommonNoteNames[pos];
    // Each common name matches only one map value, so HashMap iteration order doesn't change the
    // result.
    for (Map.Entry<Integer, NoteName> entry : mRootMajorMap.entrySet())
    {
      if (entry.getValue().equals(noteName))
      {
        return (new KeySignature(entry.getKey()));
      }
    }
    return null;
  }
}
