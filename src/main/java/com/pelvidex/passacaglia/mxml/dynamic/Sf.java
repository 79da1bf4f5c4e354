/*
 * Empty marker that Dynamics writes as the sf element for SFORZANDO_NOZED.
 */
package com.pelvidex.passacaglia.mxml.dynamic;

import org.simpleframework.xml.Root;

@Root
public class Sf extends DynamicType
{
}
