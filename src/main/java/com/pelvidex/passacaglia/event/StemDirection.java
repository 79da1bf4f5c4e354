package com.pelvidex.passacaglia.event;

public enum StemDirection {
    UP, DOWN, UNSPECIFIED, EITHER;

    /**
     * Any value other than UP, including UNSPECIFIED and EITHER, yields UP.
     */
    public StemDirection invert() {
        return this == UP ? DOWN : UP ;
    }
}
