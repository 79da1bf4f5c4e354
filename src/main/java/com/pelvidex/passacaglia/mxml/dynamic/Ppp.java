/*
 * Empty marker that Dynamics writes as the ppp element for PIANISSIMO_MOLTO.
 */
package com.pelvidex.passacaglia.mxml.dynamic;

import org.simpleframework.xml.Root;

@Root
public class Ppp extends DynamicType
{
}
