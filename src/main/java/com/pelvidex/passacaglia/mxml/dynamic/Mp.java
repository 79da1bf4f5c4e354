/*
 * Empty marker that Dynamics writes as the mp element for MEZZO_PIANO.
 */
package com.pelvidex.passacaglia.mxml.dynamic;

import org.simpleframework.xml.Root;

@Root
public class Mp extends DynamicType
{
}
