/*
 * An empty interface that declares no members.
 */
package com.pelvidex.passacaglia.event;

public interface DummyInterface
{
}
