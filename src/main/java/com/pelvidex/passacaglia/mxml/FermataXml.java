package com.pelvidex.passacaglia.mxml;

import org.simpleframework.xml.Root;

/**
 <fermata>
 </fermata>

 */
@Root
public class FermataXml
{
    /*
	"upright" "inverted"
	"(normal / angled / square")*/
}
