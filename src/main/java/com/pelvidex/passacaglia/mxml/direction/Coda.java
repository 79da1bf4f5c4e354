/*
 * Empty coda marker element, set by DirectionType for the CODA navigation type.
 */
package com.pelvidex.passacaglia.mxml.direction;

import org.simpleframework.xml.Root;

@Root
public class Coda extends NavigationXml
{
}
