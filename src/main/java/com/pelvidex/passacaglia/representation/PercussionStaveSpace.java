/*
 * A stave space that keeps all StaveSpace behaviour except its symbol creator, which is overridden
 * to return a PercussionStaveSymbolCreator built from the given width and stave space.
 */
package com.pelvidex.passacaglia.representation;

import com.pelvidex.passacaglia.heirarchy.Stave;
import com.pelvidex.passacaglia.symbolcreator.stavepermanent.PercussionStaveSymbolCreator;
import com.pelvidex.passacaglia.symbolcreator.stavepermanent.StaveSymbolCreator;

public class PercussionStaveSpace extends StaveSpace
{
	public PercussionStaveSpace(Stave stave, SystemSpace system, int start, int end) {
		super(stave, system, start, end);
	}

	@Override
	public StaveSymbolCreator getStaveSymbolCreator(int width, StaveSpace staveSpace) {
		return new PercussionStaveSymbolCreator(width, staveSpace);
	}
	
}
