/*
 * Kinds of change a descriptor reports, set by each descriptor's constructor.
 */
package com.pelvidex.passacaglia.store;

public enum ChangeType
{
	BAR_COLUMN,
	ADD_BAR,
	SCORE,
	EVERYTHING,
	STAVE,
	LINE_CACHE,
	OCTAVE,
	LONG_TRILL,
	VOLTA,
	SELECT
}
