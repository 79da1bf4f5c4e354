/*
 * Defines a single shared String constant holding the value "Representation".
 */
package com.pelvidex.passacaglia.representation;

public class RepresentationTag 
{
	public static final String TAG = "Representation";

}
