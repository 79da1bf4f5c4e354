/*
 * Empty marker that Dynamics writes as the fp element for FORTE_PIANO.
 */
package com.pelvidex.passacaglia.mxml.dynamic;

import org.simpleframework.xml.Root;

@Root
public class Fp extends DynamicType
{
}
