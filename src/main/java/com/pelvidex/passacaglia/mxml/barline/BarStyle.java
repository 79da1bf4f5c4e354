/*
 * Wraps a bar-style string that is written as the element's text content.
 */
package com.pelvidex.passacaglia.mxml.barline;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root
public class BarStyle
{
    @Text
    public String style;

    public BarStyle(String style)
    {
        this.style = style;
    }
}
