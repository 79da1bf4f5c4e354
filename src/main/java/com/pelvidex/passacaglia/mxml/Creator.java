/*
 * Holds a creator element whose text is the given name and whose type attribute defaults to
 * composer.
 */
package com.pelvidex.passacaglia.mxml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/** <creator type="composer">J.S.Bach</creator> */
@Root
public class Creator
{

    @Attribute
    public String type = "composer";

    @Text
    public String name;

    public Creator(String name)
    {
        this.name = name;
    }
}
