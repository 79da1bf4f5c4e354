/*
 * Line marker that carries a text string and an up/down flag, typed EXPRESSION_DASH. A copy is
 * rebuilt from the same addresses, text and flag. Both getSymbol methods and the address-based
 * copy return null, so building its symbol is left to the visitor reached through accept.
 */
package com.pelvidex.passacaglia.event.linemarker;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.Event;
import com.pelvidex.passacaglia.event.StemDirection;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbol.line.LineSymbol;
import com.pelvidex.passacaglia.symbolcreator.stavetransient.LineSymbolVisitor;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Text followed by a dashed line eg. cresc. ---
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ExpressionDashMarkerEvent extends LineMarkerEvent {

  private static final long serialVersionUID = 8924129920718369612L;

  private String mText;

  private boolean mUp;

  public ExpressionDashMarkerEvent(EventAddress start, EventAddress end, String text, boolean up) {
    super(start, end);
    mText = text;
    mUp = up;
  }

  @Override public LineMarkerEvent copy() {
    return new ExpressionDashMarkerEvent(mStart, mEnd, mText, mUp);
  }

  @Override public LineSymbol getSymbol(int x, int y, int width) {
    return null;
  }

  @Override public Symbol getSymbol(StemDirection stemDirection, int startX, int startY) {
    return null;
  }

  @Override public Event copy(EventAddress eventAddress, int duration) {
    return null;
  }

  /**
   * Overriding accept here lets the compiler pick the visitor's ExpressionDashMarkerEvent overload
   * instead of the LineMarkerEvent one used in the base class.
   */
  @Override public Symbol accept(LineSymbolVisitor visitor, float scale) {
    return visitor.visit(this, scale);
  }

  @Override public LineMarkerEventType getType() {
    return LineMarkerEventType.EXPRESSION_DASH;
  }
}
