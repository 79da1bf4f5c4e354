/*
 * Marker type written as an empty staccato element.
 */
package com.pelvidex.passacaglia.mxml.articulations;

import org.simpleframework.xml.Root;

@Root
public class Staccato extends ArticulationXml
{

}
