/*
 * Header item that writes the score title as a work-title element.
 */
package com.pelvidex.passacaglia.mxml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class Work extends ScoreHeaderItem
{
    public Work(String title)
    {
        this.workTitle = title;
    }

    @Element(name="work-title")
    public String workTitle;
}
