/*
 * Abstract base letting each articulation marker share one list.
 */
package com.pelvidex.passacaglia.mxml.articulations;

public abstract class ArticulationXml
{
}
