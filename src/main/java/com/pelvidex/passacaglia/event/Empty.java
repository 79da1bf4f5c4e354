/*
 * A duration event that fills time but has no symbol to draw.
 */
package com.pelvidex.passacaglia.event;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.symbol.Symbol;

import java.io.Serializable;

public class Empty extends DurationEvent implements Serializable
{
	private static final long serialVersionUID = 1006182493152851927L;

	public Empty(EventAddress the_address, int duration)
	{
		super(the_address, duration);
	}

	@Override
	public Symbol getSymbol(StemDirection the_stem_direction, int the_x, int the_y)
	{
		// Always null, whatever direction and position are given.
		return null;
	}

	@Override
	public Event copy(EventAddress the_address, int duration)
	{
		return new Empty(the_address, duration);
	}

	@Override
	public void acceptDelete(DeleteVisitor the_delete_visitor)
	{
		the_delete_visitor.visit(this);
	}

	/**
	 * Copies keep the same address object and duration, while the two-argument copy takes both
	 * from its arguments.
	 */
	@Override
	public Object copy()
	{
		return new Empty(mEventAddress, mDuration);
	}
}
