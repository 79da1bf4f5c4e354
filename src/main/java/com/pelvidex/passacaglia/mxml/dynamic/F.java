/*
 * Empty marker that Dynamics writes as the f element for FORTE.
 */
package com.pelvidex.passacaglia.mxml.dynamic;

import org.simpleframework.xml.Root;

@Root
public class F extends DynamicType
{
}
