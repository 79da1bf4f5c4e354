/*
 * Common base that lets Ornaments hold its four marker classes in one list.
 */
package com.pelvidex.passacaglia.mxml.ornaments;

public abstract class OrnamentXml
{

}
