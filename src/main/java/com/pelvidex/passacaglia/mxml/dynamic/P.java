/*
 * Empty marker that Dynamics writes as the p element for PIANO.
 */
package com.pelvidex.passacaglia.mxml.dynamic;

import org.simpleframework.xml.Root;

@Root
public class P extends DynamicType
{
}
