/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.pelvidex.passacaglia;

public class InconsistentStateException extends RuntimeException {
    public InconsistentStateException( String msg)
    {
        super(msg);
    }
}
