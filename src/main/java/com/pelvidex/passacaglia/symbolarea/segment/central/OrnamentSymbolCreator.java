/*
 * Builds one ornament symbol for each chord that carries an ornament. All of them are placed
 * against the single ChordYPosition given to the constructor, above or below it, and every x is
 * left at 0.
 */
package com.pelvidex.passacaglia.symbolarea.segment.central;

import com.pelvidex.passacaglia.event.Ornament;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.geography.ChordYPosition;
import com.pelvidex.passacaglia.symbol.OrnamentSymbol;
import com.pelvidex.passacaglia.symbol.Symbol;

import java.util.ArrayList;

/**
 * Class responsible for creating ornament symbols
 */
public class OrnamentSymbolCreator
{
  private ArrayList<ChordInfo> mChordInfos;
  private ChordYPosition mChordYPosition;
  private int mNumVoices;

  /**
   * Ctor
   * @param chordInfos
   * @param chordYPosition
   * @param numVoices
   */
  public OrnamentSymbolCreator(ArrayList<ChordInfo> chordInfos, ChordYPosition chordYPosition, int numVoices)
  {
    mChordInfos = chordInfos;
    mChordYPosition = chordYPosition;
    mNumVoices = numVoices;
  }

  /**
   * Create and return list of ornament symbols
   * @return ornament symbols
   */
  public ArrayList<Symbol> createOrnamentSymbols()
  {
    ArrayList<Symbol> symbols = new ArrayList<>();
    for (ChordInfo chordInfo : mChordInfos)
    {
      Chord chord = chordInfo.mChord;
      if (chord.getOrnament() != null)
      {
        symbols.add(getSymbol(chord.getOrnament(), mChordYPosition));
      }
    }
    return symbols;
  }

  private Symbol getSymbol(Ornament ornament, ChordYPosition chordYPosition)
  {
    boolean up = true;
    // With one voice, ornaments always go above; with several voices, voice 0 goes above and every
    // other voice below.
    if (mNumVoices > 1)
    {
      up = ornament.getEventAddress().mVoiceNum == 0;
    }
    // Above means 48 plus the ornament's distance over the higher of the top note and the stave
    // top, so a top of -32 with distance 8 gives -88. Below means the distance under the lower of
    // the bottom note and the stave bottom.
    int y = up ? chordYPosition.getHighestOrStaveTop() - 48 - ornament.getDistanceFromNote() :
            chordYPosition.getLowestOrStaveBottom() + (ornament.getDistanceFromNote());

    return new OrnamentSymbol(0, y, ornament);
  }
}
