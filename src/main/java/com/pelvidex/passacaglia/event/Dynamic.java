/*
 * A dynamic marking drawn through DynamicSymbol and always positioned below the stave. The up flag
 * is stored separately and does not change that position; getWidth gives a drawing width by type.
 */
package com.pelvidex.passacaglia.event;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.symbol.DynamicSymbol;
import com.pelvidex.passacaglia.symbol.Symbol;

public class Dynamic extends NotelessEvent
{
  private static final long serialVersionUID = -2952547738912436737L;

  private DynamicType mDynamicType;
  private boolean mUp;

  public Dynamic(DynamicType dynamicType, EventAddress address, boolean up)
  {
    super(address);
    this.mDynamicType = dynamicType;
    mPosition = NotelessEvent.Position.BELOW_STAVE;
    mUp = up;
  }

  @Override
  public Symbol getSymbol(StemDirection direction, int x, int y)
  {
    return new DynamicSymbol(x, y, this);
  }

  /**
   * Convenience overload; the overridden getSymbol ignores the direction anyway.
   */
  public Symbol getSymbol(int x, int y)
  {
    return getSymbol(StemDirection.UNSPECIFIED, x, y);
  }

  @Override
  public Event copy(EventAddress address, int duration)
  {
    return null;
  }

  public DynamicType getDynamicType()
  {
    return mDynamicType;
  }

  public boolean isUp()
  {
    return mUp;
  }

  @Override
  public void acceptDelete(DeleteVisitor deleteVisitor)
  {
    deleteVisitor.visit(this);
  }

  /**
   * The copy shares this event's address object rather than a new one.
   */
  @Override
  public Object copy()
  {
    return new Dynamic(mDynamicType, mEventAddress, mUp);
  }

  /**
   * Width depends on type, e.g. FORTISSIMO gives 128, FORTISSIMO_MOLTO gives 192, and PIANO or
   * MEZZO_FORTE falls to the default 64.
   */
  public int getWidth()
  {
    int width;
    switch (mDynamicType)
    {
      case PIANISSIMO:
      case FORTISSIMO:
      case SFORZANDO:
        width = 128;
        break;
      case PIANISSIMO_MOLTO:
      case FORTISSIMO_MOLTO:
        width = 192;
        break;
      default:
        width = 64;
        break;
    }
    return width;
  }
}
