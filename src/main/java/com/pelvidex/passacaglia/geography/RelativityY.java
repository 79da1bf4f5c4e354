package com.pelvidex.passacaglia.geography;

/**
 * Possible reference points on the Y axis
 */
public enum RelativityY {
    /**
     * Geography takes these, but its shown methods return the same y for every value.
     */
    ABSOLUTE,
    SYSTEM_TOP,
    STAVE_TOP,
    STAVE_TOP_LINE
}
