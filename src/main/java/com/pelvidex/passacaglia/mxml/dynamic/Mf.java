/*
 * Empty marker that Dynamics writes as the mf element for MEZZO_FORTE.
 */
package com.pelvidex.passacaglia.mxml.dynamic;

import org.simpleframework.xml.Root;

@Root
public class Mf extends DynamicType
{
}
