/*
 * Empty abstract base class that both Coda and Segno extend.
 */
package com.pelvidex.passacaglia.mxml.direction;

public abstract class NavigationXml
{
}
