/*
 * Holds one chord-symbol degree (number, alteration, type) for XML output; Harmony builds one for
 * each accepted degree number parsed from a chord extension.
 */
package com.pelvidex.passacaglia.mxml.harmony;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class Degree
{
    @Element(name="degree-value")
    public String degreeValue;
    @Element(name="degree-alter")
    public String degreeAlter = "0";
    @Element(name="degree-type", required = false)
    public String degreeType = "add";

    public Degree(String degreeValue, String degreeAlter)
    {
        this.degreeValue = degreeValue;
        this.degreeAlter = degreeAlter;

        // Degrees 3 and 5 are written as alterations and the other listed numbers as additions;
        // any other value keeps the field default, add.
        switch(degreeValue)
        {
            case "13":
            case "11":
            case "9":
            case "7":
            case "6":
            case "4":
            case "2":
                degreeType = "add";
                break;
            case "3":
            case "5":
                degreeType = "alter";
                break;
        }
    }
}
