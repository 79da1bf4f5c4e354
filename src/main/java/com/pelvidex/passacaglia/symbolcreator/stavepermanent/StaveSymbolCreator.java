/*
 * Collects the fixed symbols of one stave line: a header of clef, key signature and time signature
 * laid out left to right, then stave lines across mWidth. Each create helper adds its symbol to
 * mHeaderSymbols at the running x offset and returns the width it used, so the next symbol starts
 * after it. The header symbols are then appended to mSymbols, which draw renders in list order at
 * the given position.
 */
package com.pelvidex.passacaglia.symbolcreator.stavepermanent;

import android.graphics.Canvas;

import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.representation.StaveSpace;
import com.pelvidex.passacaglia.symbol.ClefSymbol;
import com.pelvidex.passacaglia.symbol.KeySignatureSymbol;
import com.pelvidex.passacaglia.symbol.StaveSymbol;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.time.TimeSignature;

import java.util.ArrayList;

public class StaveSymbolCreator
{
  protected int mHeaderWidth;
  protected int mPreStaveWidth;
  protected int mWidth;

  protected StaveSpace mStaveSpace;
  ArrayList<Symbol> mSymbols = new ArrayList<>();
  protected ArrayList<Symbol> mHeaderSymbols = new ArrayList<>();
  protected ArrayList<Symbol> mPreSymbols = new ArrayList<>(); // Before stave symbols

  public StaveSymbolCreator(int width, StaveSpace staveSpace)
  {
    mWidth = width;
    mStaveSpace = staveSpace;
  }

  public int getHeaderWidth()
  {
    return mHeaderWidth;
  }

  public int getPreStaveWidth()
  {
    return mPreStaveWidth;
  }

  public void draw(Canvas canvas, int xPos, int yPos, float density)
  {
    for (Symbol symbol : mSymbols)
    {
      symbol.draw(canvas, xPos, yPos);
    }
  }

  public ArrayList<Symbol> getPreStaveSymbols()
  {
    return mPreSymbols;
  }

  /**
   * Example: with a key signature 40 wide and a time signature 30 wide, the offset runs 8 → 112 →
   * 160 → 198, and 198 becomes the header width.
   */
  public void createHeaderSymbols(Bar firstBar)
  {
    mHeaderSymbols.clear();
    int offset = 8;
    offset += createClefSymbol(firstBar, offset);
    offset += createKeySignatureSymbol(firstBar, offset);
    offset += createTimeSignatureSymbol(firstBar, offset);
    mSymbols.addAll(mHeaderSymbols);
    mHeaderWidth = offset;
  }

  /**
   * Adds a new stave symbol to mSymbols at the new width rather than replacing one already in the
   * list.
   */
  public void createWidthSymbols(int width)
  {
    mWidth = width;
    createStaveSymbol();
  }

  protected int createClefSymbol(Bar startBar, int offset)
  {
    ClefSymbol clefSymbol = startBar.getClef().getSymbol(offset, 0);
    mHeaderSymbols.add(clefSymbol);

    // The clef always reserves a fixed 104, whatever the width of the clef symbol itself.
    return 104;
  }

  protected int createKeySignatureSymbol(Bar startBar, int offset)
  {
    KeySignatureSymbol keySignature = new KeySignatureSymbol(offset, 0,
        startBar.getKeySignature(), null, startBar.getClef());
    mHeaderSymbols.add(keySignature);
    // An empty key signature (width 0) takes no space and no gap. Otherwise it takes its width
    // plus an 8 gap.
    int width = keySignature.getWidth() != 0 ? keySignature.getWidth() + 8 : 0;

    return width;
  }

  protected int createTimeSignatureSymbol(Bar startBar, int offset)
  {
    int width = 0;
    // The time signature is added only when the bar column asks for it at the stave start.
    // Otherwise this returns 0 and nothing is added.
    if (startBar.getBarColumn().drawTimeSignatureStartStave())
    {
      TimeSignature timeSignature = getTimeSignature(startBar);
      Symbol symbol = timeSignature.getSymbol(offset, 0);
      mHeaderSymbols.add(symbol);
      width = timeSignature.getWidth() + 8;
    }

    return width;
  }

  private TimeSignature getTimeSignature(Bar startBar)
  {
    // If the first bar's time signature is hidden and there is a following bar, the time signature
    // is read from the next bar's column instead.
    Bar realStart = (startBar.getBarColumn().isHiddenTimeSignature() && startBar.getNextBar() != null)
        ? startBar.getNextBar() : startBar;

    return realStart.getBarColumn().getTimeSignature();
  }

  public void createStaveSymbol()
  {
    mSymbols.add(new StaveSymbol(0, 0, mWidth));
  }

}
