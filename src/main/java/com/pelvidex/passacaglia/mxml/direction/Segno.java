/*
 * Empty segno marker element, set by DirectionType for the SEGNO navigation type.
 */
package com.pelvidex.passacaglia.mxml.direction;

import org.simpleframework.xml.Root;

@Root
public class Segno extends NavigationXml
{
}
