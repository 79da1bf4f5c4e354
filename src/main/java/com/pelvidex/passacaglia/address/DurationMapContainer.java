/*
 * Gives access to one address and the DurationEventMap for each of its voices.
 */
package com.pelvidex.passacaglia.address;

public interface DurationMapContainer
{
    public EventAddress getEventAddress();
    public int getNumVoices();
    public DurationEventMap getMap(int voiceNum);
}
