/*
 * Empty marker that Dynamics writes as the pp element for PIANISSIMO.
 */
package com.pelvidex.passacaglia.mxml.dynamic;

import org.simpleframework.xml.Root;

@Root
public class Pp extends DynamicType
{
}
