/*
 * Empty marker written as trill-mark; Ornaments uses it for TRILL.
 */
package com.pelvidex.passacaglia.mxml.ornaments;

import org.simpleframework.xml.Root;

@Root
public class TrillMark extends OrnamentXml
{
}
