/*
 * Empty base class for the dynamic marks that Dynamics can hold.
 */
package com.pelvidex.passacaglia.mxml.dynamic;

public class DynamicType
{

}
