package com.pelvidex.passacaglia.event.linemarker;

import com.pelvidex.passacaglia.address.AddressDirectory;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.DeleteVisitor;
import com.pelvidex.passacaglia.event.Event;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbol.line.LineSymbol;
import com.pelvidex.passacaglia.symbolcreator.stavetransient.LineSymbolVisitor;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Base class for line markers such as slur, tie, hairpin, trill, etc.
 */
@Data @EqualsAndHashCode(callSuper = true)
public abstract class LineMarkerEvent extends Event implements LineSymbolAcceptor {

  private static final long serialVersionUID = 1014172307779476356L;

  /**
   * Start of line
   */
  protected EventAddress mStart;

  /**
   * End of line
   */
  protected EventAddress mEnd;

  /**
   * Whether the marker is placed above rather than below
   */
  protected boolean mUp = false;

  /**
   * Fresh addresses are built so the swap and granularity writes below change these objects, not
   * the caller's.
   */
  public LineMarkerEvent(EventAddress start, EventAddress end) {
    super(start);

    mStart = new EventAddress(start);
    mEnd = new EventAddress(end);

    // Ordering is checked before granularity is reduced to segment level.
    sortStartEnd();

    // Start and end are held at segment granularity
    mStart.mGranularity = EventAddress.Granularity.SEGMENT;
    mEnd.mGranularity = EventAddress.Granularity.SEGMENT;
    mEventAddress.mGranularity = EventAddress.Granularity.LINE_EVENT;
  }

  public LineMarkerEvent(EventAddress start, EventAddress end, boolean up) {
    this(start, end);
    mUp = up;
  }

  /**
   * Null clears the start. Unlike the constructor, the setters never reorder start and end.
   */
  public void setStart(EventAddress eventAddress) {
    if (eventAddress == null) {
      mStart = null;
    } else {
      mStart = new EventAddress(eventAddress, EventAddress.Granularity.SEGMENT);
    }
  }

  public void setEnd(EventAddress eventAddress) {
    if (eventAddress == null) {
      mEnd = null;
    } else {
      mEnd = new EventAddress(eventAddress, EventAddress.Granularity.SEGMENT);
    }
  }

  public abstract LineMarkerEventType getType();

  @Override public abstract LineMarkerEvent copy();

  public abstract LineSymbol getSymbol(int x, int y, int width);

  /**
   * No extra clearance by default. Hairpins override both directions.
   */
  public int getClearanceUp() {
    return 0;
  }

  public int getClearanceDown() {
    return 0;
  }

  public int getHeight() {
    return 32;
  }

  /**
   * Base overload, used by subclasses that don't override accept.
   */
  @Override public Symbol accept(LineSymbolVisitor visitor, float scale) {
    return visitor.visit(this, scale);
  }

  @Override public void acceptDelete(DeleteVisitor visitor) {
    visitor.visit(this);
  }

  /**
   * Returns true if this event is no longer valid, i.e. the addresses it references no longer exist
   */
  public boolean expired(Score score) {
    // The marker expires as soon as either end no longer resolves.
    if (!addressExists(mStart, score) || !addressExists(mEnd, score)) {
      return true;
    }
    return false;
  }

  private boolean addressExists(EventAddress eventAddress, Score score) {
    if (eventAddress != null) {
      // Bars are numbered from zero: with 8 bars, valid numbers are 0 to 7.
      if (eventAddress.mBarNum > score.getNumBars() - 1) {
        return false;
      }
    }

    return AddressDirectory.getInstance().getSegment(eventAddress) != null;
  }

  /**
   * Ensure start and end are in correct order
   */
  private void sortStartEnd() {
    // Swaps so that mStart never follows mEnd.
    if (mStart.compareTo(mEnd) > 0) {
      EventAddress ea = mEnd;
      mEnd = mStart;
      mStart = ea;
    }
  }
}
