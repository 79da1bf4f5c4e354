/*
 * Empty marker that Dynamics writes as the ff element for FORTISSIMO.
 */
package com.pelvidex.passacaglia.mxml.dynamic;

import org.simpleframework.xml.Root;

@Root
public class Ff extends DynamicType
{
}
