/*
 * Maps note durations and stem directions to drawable resource ids for note symbols and other
 * callers.
 */
package com.pelvidex.passacaglia.symbol;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.event.StemDirection;
import com.pelvidex.passacaglia.time.TimeVal;

public abstract class NoteSymbol extends ImageSymbol
{
	public NoteSymbol(int xPos, int yPos)
	{
		super(xPos, yPos);
	}

	public static int getImageForNote(TimeVal timeVal)
	{
		// Uses an upward stem by default.
		return getImageForNote(timeVal, StemDirection.UP);
	}

	public static int getImageForNote(TimeVal timeVal, StemDirection stemDirection)
	{
		// Durations with no stem variant ignore the direction, and any value not listed returns
		// -1.
		boolean stemUp = stemDirection == StemDirection.UP;
		int imageId = -1;
		switch(timeVal)
		{
			case CROTCHET:
				imageId = stemUp ? R.drawable.crotchet_up : R.drawable.crotchet_down;
				break;
			case QUAVER:
				imageId = stemUp ? R.drawable.quaver_up : R.drawable.quaver_down;
				break;
			case SEMIQUAVER:
				imageId = stemUp ? R.drawable.semiquaver_up : R.drawable.semiquaver_down;
				break;
			case DEMISEMIQUAVER:
				imageId = stemUp ? R.drawable.demisemiquaver_up : R.drawable.demisemiquaver_down;
				break;
			case HEMIDEMISEMIQUAVER:
				imageId = stemUp ? R.drawable.hemidemisemiquaver_up : R.drawable
					.hemidemisemiquaver_down;
				break;
			case SEMIHEMIDEMISEMIQUAVER:
				imageId = R.drawable.semihemidemisemiquaver;
				break;
			case MINIM:
				imageId = stemUp ? R.drawable.minim_up : R.drawable.minim_down;
				break;
			case SEMIBREVE:
				imageId = R.drawable.semibreve;
				break;
			case BREVE:
				imageId = R.drawable.breve;
				break;
			case LONGA:
				imageId = R.drawable.longa;
				break;
		}
		return imageId;
	}

	public static int getImageForNoteStandalone(TimeVal timeVal)
	{
		// Semibreve and breve have separate icon images when drawn alone; every other value uses
		// the stem-up image.
		if (timeVal == TimeVal.SEMIBREVE)
		{
			return R.drawable.semibreve_icon;
		}
		else if (timeVal == TimeVal.BREVE)
		{
			return R.drawable.breve_icon;
		}
		else
		{
			return getImageForNote(timeVal);
		}
	}
}
