/*
 * Empty marker that Dynamics writes as the fff element for FORTISSIMO_MOLTO.
 */
package com.pelvidex.passacaglia.mxml.dynamic;

import org.simpleframework.xml.Root;

@Root
public class Fff extends DynamicType
{
}
