/*
 * Empty marker that Dynamics writes as the sfz element for SFORZANDO.
 */
package com.pelvidex.passacaglia.mxml.dynamic;

import org.simpleframework.xml.Root;

@Root
public class Sfz extends DynamicType
{
}
