/*
 * Diminuendo hairpin marker. A copy keeps the same start, end and placement, its line symbol is a
 * DiminuendoSymbol of the given width, and line-symbol visitors are sent to their diminuendo
 * overload. It reserves 48 units of clearance above and 16 below, and the stem-based getSymbol and
 * the address-based copy both return null.
 */
package com.pelvidex.passacaglia.event.linemarker;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.Event;
import com.pelvidex.passacaglia.event.StemDirection;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbol.line.DiminuendoSymbol;
import com.pelvidex.passacaglia.symbol.line.LineSymbol;
import com.pelvidex.passacaglia.symbolcreator.stavetransient.LineSymbolVisitor;

public class DiminuendoMarkerEvent extends HairpinMarkerEvent {

  private static final long serialVersionUID = -8924885592753417424L;

  public DiminuendoMarkerEvent(EventAddress start, EventAddress end, boolean up) {
    super(start, end, up);
  }

  /**
   * The constructor wraps the stored addresses in new EventAddress objects and re-sorts them, so
   * the copy shares no address with the original.
   */
  @Override public LineMarkerEvent copy() {
    return new DiminuendoMarkerEvent(mStart, mEnd, mUp);
  }

  @Override public LineSymbol getSymbol(int x, int y, int width) {
    return new DiminuendoSymbol(this, x, y, width);
  }

  @Override public Symbol getSymbol(StemDirection stemDirection, int startX, int startY) {
    return null;
  }

  @Override public Event copy(EventAddress eventAddress, int duration) {
    return null;
  }

  @Override public Symbol accept(LineSymbolVisitor visitor, float scale) {
    return visitor.visit(this, scale);
  }

  @Override public int getClearanceUp() {
    return 48;
  }

  @Override public int getClearanceDown() {
    return 16;
  }

  @Override public LineMarkerEventType getType() {
    return LineMarkerEventType.DIMINUENDO;
  }
}
