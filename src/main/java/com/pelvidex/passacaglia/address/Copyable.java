package com.pelvidex.passacaglia.address;

/**
 * Something that can be copied.
 */
public interface Copyable {

    /**
     * Returns a copy as Object, so callers must cast it to the concrete type.
     */
    public Object copy();
}
