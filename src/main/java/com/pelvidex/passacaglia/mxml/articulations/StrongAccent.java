/*
 * Marker type written as an empty strong-accent element.
 */
package com.pelvidex.passacaglia.mxml.articulations;

import org.simpleframework.xml.Root;

@Root
public class StrongAccent extends ArticulationXml
{

}
