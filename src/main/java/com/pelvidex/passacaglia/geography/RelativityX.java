package com.pelvidex.passacaglia.geography;

/**
 * Possible Reference points on X Axis
 */
public enum RelativityX {
    /**
     * Each value picks the origin from which Geography.getOffsetX measures the segment start.
     */
    ABSOLUTE,
    STAVE_START,
    BARS_START,
    BAR_START,
    SEGMENTS_START,
    SEGMENT_START
}
