/*
 * Layered symbol type for a grace group, with fields for the group and its chord symbols.
 */
package com.pelvidex.passacaglia.symbol;

import com.pelvidex.passacaglia.event.StemDirection;
import com.pelvidex.passacaglia.grace.GraceGroup;

import java.util.ArrayList;

public class GraceGroupSymbol extends LayeredSymbol
{
	private GraceGroup mGraceGroup;
	
	private ArrayList<Symbol> mChordSymbols;
	
	public GraceGroupSymbol(GraceGroup graceGroup, StemDirection stemDirection, int startX)
	{
	}
	
}
