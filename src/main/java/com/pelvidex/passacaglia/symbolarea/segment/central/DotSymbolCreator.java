/*
 * Creates the augmentation dots for one chord, giving each note's y position
 * TimeVal.getNumDots(duration) dots laid left to right from a shared start x.
 */
package com.pelvidex.passacaglia.symbolarea.segment.central;

import com.pelvidex.passacaglia.symbol.DotSymbol;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.time.TimeVal;

import java.util.ArrayList;

public class DotSymbolCreator {

  private int mStartX;
  private NotePositionMap mNotePositionMap;
  private int mDuration;

  public DotSymbolCreator(int startX, NotePositionMap notePositionMap, int duration) {
    mStartX = startX;
    mNotePositionMap = notePositionMap;
    mDuration = duration;
  }

  public ArrayList<Symbol> createSymbols() {
    return getDotSymbols(mStartX, mNotePositionMap, mDuration);
  }

  protected ArrayList<Symbol> getDotSymbols(int startX, NotePositionMap notePositionMap,
      int duration) {
    ArrayList<Symbol> dotSymbols = new ArrayList<>();
    // Every note gets the same dots, since all notes of a chord share one duration.
    for (int y : notePositionMap.getYPositions().values()) {
      dotSymbols.addAll(getDotSymbolsForNote(startX, y, duration));
    }
    return dotSymbols;
  }

  protected ArrayList<Symbol> getDotSymbolsForNote(int x, int y, int duration) {
    ArrayList<Symbol> symbols = new ArrayList<>();
    int numDots = TimeVal.getNumDots(duration);
    int xPos = getStartDots(duration);
    for (int count = 0; count < numDots; count++) {
      // Dots sit 16 above the note's y and are spaced by the dot width plus 8; for example, a
      // double-dotted minim gets dots at x+8 and x+8+width+8.
      DotSymbol dotSymbol = new DotSymbol(x + xPos, y - 16);
      xPos += dotSymbol.getWidth() + 8;
      symbols.add(dotSymbol);
    }
    return symbols;
  }

  private int getStartDots(int duration) {
    // Longer notes push the first dot further right: 8 below a semibreve, 24 from a semibreve up
    // to below a breve, 40 from a breve up.
    return (duration < TimeVal.SEMIBREVE.getDuration()) ? 8 :
        (duration < TimeVal.BREVE.getDuration()) ? 24 : 40;
  }
}
