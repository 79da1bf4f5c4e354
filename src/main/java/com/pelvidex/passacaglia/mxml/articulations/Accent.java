/*
 * Marker type written as an empty accent element.
 */
package com.pelvidex.passacaglia.mxml.articulations;

import org.simpleframework.xml.Root;

@Root
public class Accent extends ArticulationXml
{

}
